/*
 * Data holder pairing a request method and its JSON info with a success flag.
 */
package com.hihonor.gamecenter.fallback.core.bean.unionActivity

/**
 * All fields are mutable and defaulted, and isSuccess is the string "0" rather than a Boolean.
 */
data class JsBridgeRspDataBean(
    var requestMethod: String = "",
    var requestInfoJson: String = "",
    var isSuccess: String = "0"
)
