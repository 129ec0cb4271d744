package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil

/** JSON of the fallback core's beans. */
object ExitButtonsCodec {
    fun encode(value: Any?): String = JsonUtil.toJson(value)

    /** null for text that is not such JSON. */
    fun <T> fromJson(json: String, type: Class<T>): T? = JsonUtil.parse(json, type)
}
