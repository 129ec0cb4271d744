/*
 * Request body carrying an ID number and a real name.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs

/**
 * Both fields are non-null and default to empty strings.
 */
data class GetRealNameReq(
    @Expose @SerializedName("idNumber") var idNumber: String = "",
    @Expose @SerializedName("realName") var realName: String = ""
) : BaseReqs()
