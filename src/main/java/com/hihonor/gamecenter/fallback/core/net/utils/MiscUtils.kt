/*
 * Small shared helpers in a singleton: the application context from AppContextProvider, random
 * UUID strings, Gson serialization and the UTF-8 charset.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

import java.nio.charset.Charset
import java.util.UUID

object MiscUtils {

    /**
     * Read on each access, so it reflects whatever AppContextProvider holds at that moment.
     */
    val context : Context
        get() = AppContextProvider.sAppContext

    /**
     * 生成 UUID
     *
     * @return uuid
     */
    fun generateUuid(): String = UUID.randomUUID().toString()

    fun String.isEmpty(): Boolean = TextUtils.isEmpty(this)

    /**
     * 将数据 转换为Json
     * @receiver Any
     * @return String
     */
    fun Any.toJson(): String = Gson().toJson(this)

    /**
     * 返回utf8字符集
     * @return Charset
     */
    fun getUtf8Charset(): Charset = Charset.forName("UTF-8")
}
