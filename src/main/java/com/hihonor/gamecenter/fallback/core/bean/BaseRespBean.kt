/*
 * Base for response beans, where an error code of zero means success.
 */
package com.hihonor.gamecenter.fallback.core.bean

open class BaseRespBean {
    var errorCode = 0
    var errorMessage = ""
    val isSuccess get() = errorCode == 0
}
