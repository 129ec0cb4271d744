package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson6.annotations.Expose
import com.google.gson6.annotations.SerializedName

import java.util.ArrayList

data class ActivitiesConfig(
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic: Int,
    var unionActivities: ArrayList<UnionActivities>
)
