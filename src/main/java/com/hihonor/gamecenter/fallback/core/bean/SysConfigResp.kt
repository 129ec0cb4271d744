/*
 * Response bean whose data holds UnionPluginSysConfig entries, null when absent.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class SysConfigResp(
    var data: MutableList<UnionPluginSysConfig>? = null
) : BaseRespBean()
