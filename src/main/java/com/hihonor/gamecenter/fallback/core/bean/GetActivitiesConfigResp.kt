package com.hihonor.gamecenter.fallback.core.bean

/**
 * @FileName: com.hihonor.gamecenter.fallback.core.bean.GetActivitiesConfigResp
 */
data class GetActivitiesConfigResp(var data: ActivitiesConfig? = null) : BaseRespBean()
