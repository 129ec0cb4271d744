/*
 * Holds an initialization result as a Gson-mapped pair, a success code that defaults to 1 and an
 * optional failure reason that defaults to null.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * @FileName: com.hihonor.gamecenter.fallback.core.bean.EventData
 */
data class EventData (
    @Expose
    @SerializedName("success")
    var success: Int = 1, //0 失败，1成功
    @Expose
    @SerializedName("failedReason")
    var failedReason: String? = null //错误信息
){
    /**
     * Assign these constants to success rather than raw numbers; the default of 1 equals
     * INIT_STATUS_SUCCESS.
     */
    companion object {
        const val INIT_STATUS_SUCCESS = 1 //初始化成功
        const val INIT_STATUS_FAIL = 0 //初始化失败
    }
}
