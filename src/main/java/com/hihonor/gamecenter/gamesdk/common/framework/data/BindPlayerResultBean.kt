package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson6.annotations.Expose
import com.google.gson6.annotations.SerializedName

data class BindPlayerResultBean(

    @Expose
    @SerializedName("result")
    val result: String? = null,

)
