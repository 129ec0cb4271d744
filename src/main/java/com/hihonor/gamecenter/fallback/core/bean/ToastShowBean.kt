/*
 * Serializable flag and tip text pair; both default to empty strings.
 */
package com.hihonor.gamecenter.fallback.core.bean

import java.io.Serializable

data class ToastShowBean(
    var flag: String? = "",
    var tips: String? = "" //提示文案
) : Serializable
