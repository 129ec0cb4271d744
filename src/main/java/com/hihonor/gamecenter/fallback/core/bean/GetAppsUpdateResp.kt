/*
 * Response carrying a single AppInfoBtoBean in data, which defaults to null.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class GetAppsUpdateResp (
    var data: AppInfoBtoBean? = null,
): BaseRespBean()
