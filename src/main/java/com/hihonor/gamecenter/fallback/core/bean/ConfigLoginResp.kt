package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * @FileName: com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
 */
data class ConfigLoginResp(
    @Expose
    @SerializedName("activity")
    var activity: GetActivitiesConfigResp? = null,
    @Expose
    @SerializedName("announcement")
    var announcement: GetAnnouncementConfigResp? = null,
    @Expose
    @SerializedName("antiAddictionData")
    var antiAddictionData: GetRemainSeBean? = null,
    @Expose
    @SerializedName("appUpdate")
    var appUpdate: GetAppsUpdateResp? = null,
    @Expose
    @SerializedName("loginData")
    var loginData: GetLoginHostBean? = null,
    @Expose
    @SerializedName("touristAmsCheck")
    var touristAmsCheck: QuerySignByUdidResp? = null,
    @Expose
    @SerializedName("userAmsCheck")
    var userAmsCheck: QuerySignByUidResp? = null,
    @Expose
    @SerializedName("sysConfig")
    var sysConfig: SysConfigResp? = null,
    @Expose
    @SerializedName("bindData")
    var bindData: GetLoginBindDataBean? = null,
    ) : BaseRespBean()
