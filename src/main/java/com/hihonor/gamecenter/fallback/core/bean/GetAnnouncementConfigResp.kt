package com.hihonor.gamecenter.fallback.core.bean

/**
 * @FileName: com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
 */
data class GetAnnouncementConfigResp(var data: AnnouncementsConfig? = null) : BaseRespBean()
