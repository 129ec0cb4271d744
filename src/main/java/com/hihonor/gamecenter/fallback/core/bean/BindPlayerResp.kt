/*
 * Response that pairs an optional data string with the inherited error code and message.
 */
package com.hihonor.gamecenter.fallback.core.bean

data class BindPlayerResp(
    var data: String? = null
) : BaseRespBean()
