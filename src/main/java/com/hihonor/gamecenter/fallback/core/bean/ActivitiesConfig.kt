/*
 * Gson-mapped activities configuration that pairs an integer shield flag with the list of union
 * activities.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ActivitiesConfig(
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic: Int,
    var unionActivities: ArrayList<UnionActivities>
)
