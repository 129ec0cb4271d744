/*
 * Response adding a nullable string data field to BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class ReportCancelEventResp(
    var data: String? = null
) : BaseRespBean()
