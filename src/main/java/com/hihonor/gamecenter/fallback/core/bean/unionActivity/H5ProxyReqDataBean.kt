/*
 * Describes a proxied request: method and url, both empty by default, plus a required reqJson
 * string.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

data class H5ProxyReqDataBean(
    var requestMethod:String = "",
    var url:String = "",
    var reqJson:String
)
