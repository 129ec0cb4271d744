/*
 * Holds an openId and a unionId as Gson-mapped JSON fields; both are mutable and default to empty
 * strings.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CpLoginResultBean (

    @Expose
    @SerializedName("openId")
    var openId: String = "",

    @Expose
    @SerializedName("unionId")
    var unionId: String = "",

)
