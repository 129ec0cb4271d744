/*
 * Gson-mapped announcements configuration that pairs an integer shield flag with the list of union
 * announcements.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class AnnouncementsConfig(
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic: Int,
    var announcements: ArrayList<UnionAnnouncements>
)
