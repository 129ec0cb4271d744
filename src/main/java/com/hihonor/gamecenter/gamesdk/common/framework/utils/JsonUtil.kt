/*
 * Wraps one shared Gson instance, configured with a year-month-day hours:minutes:seconds date
 * pattern, for converting between JSON strings and objects. The parse overloads return null for
 * empty input or for any parse failure and log the failure message, while jsonToBean and toJson
 * let Gson's exceptions reach the caller.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger
import java.lang.reflect.Type

object JsonUtil {

    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    /**
     * There is no empty check or exception handling here, so malformed JSON throws to the caller.
     */
    fun <T> jsonToBean(data: String?, cls: Class<T>?): T? {
        return gson.fromJson<T>(data, cls)
    }

    fun <T> parse(json: String?, classOfT: Class<T>?): T? {
        if (TextUtils.isEmpty(json)){
            return null
        }
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            e.localizedMessage?.let { IpcLogger.logCaller(it) }
            null
        }
    }

    fun toJson(jsonObject: Any?): String {
        return gson.toJson(jsonObject)
    }

    /**
     * This Type overload serves generic targets such as parameterized lists, which a Class cannot
     * express.
     */
    fun <T> parse(json: String?, classOfT: Type?): T? {
        if (TextUtils.isEmpty(json)){
            return null
        }
        return try {
            gson.fromJson<T>(json, classOfT)
        } catch (e: Exception) {
            e.localizedMessage?.let { IpcLogger.logCaller(it) }
            null
        }
    }
}
