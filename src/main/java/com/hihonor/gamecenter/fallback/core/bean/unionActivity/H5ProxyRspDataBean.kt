/*
 * Carries a result string, empty by default, with isSuccess kept as a string defaulting to 0.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class H5ProxyRspDataBean(
    var result: String = "",
    var isSuccess:String = "0"
)
