/*
 * Supplies device identifiers: an advertising ID from AdvertisingIdClient, a system UDID read by
 * reflection, and a random UUID kept through SettingsUtil. The oaid and udid properties are
 * delegated to cachedLazy, with the fetch functions as their initializers. prefetch reads both
 * properties on cached-pool threads, so the fetching runs off the caller's thread. Each fetch
 * calls itself again through its retry function, at once and with no delay, whenever it gets a
 * missing or empty result or catches any Throwable.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.text.TextUtils
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.hihonor.cloudclient.utils.SettingsUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.UUID

object DeviceIds {

    val oaid by cachedLazy(100, "") {
        return@cachedLazy fetchOaid()
    }

    val udid by cachedLazy(100, "") {
        return@cachedLazy fetchUdid()
    }

    private var oaidRetryCount = 0
    private var udidRetryCount = 0

    private fun fetchUdid(): String {
        // Non-Honor devices return an empty UDID at once, without counting an attempt.
        if (CommonUtils.isHonorDevice().not()) return ""
        try {
            udidRetryCount++
            // 通过反射读取系统 UDID
            val buildClass = ReflectUtil.forName("com.hihonor.android.os.Build")
            val getUdidMethod = ReflectUtil.getMethod(buildClass, "getUDID")
            val udid = ReflectUtil.invoke(getUdidMethod, null) as String
            if (udid.isEmpty()) {
                return retryUdid()
            }
            return udid
        } catch (e: Throwable) {
            SDKLog.d("DU", "ud exception:" + e.message)
            return retryUdid()
        }
    }

    private fun prefetchOaid() {
        oaid
    }

    private fun prefetchUdid() {
        udid
    }


    /**
     * The counter rises before each attempt, so counts 1 and 2 lead to a retry and the third
     * failed attempt returns "".
     */
    private fun retryOaid(): String {
        if (oaidRetryCount < 3) {
            SDKLog.d("DU", "retry oa")
            return fetchOaid()
        }
        return ""
    }

    private fun retryUdid(): String {
        if (udidRetryCount < 3) {
            SDKLog.d("DU", "retry ud")
            return fetchUdid()
        }
        return ""
    }

    fun prefetch() {
        TaskExecutor.executeCached {
            prefetchOaid()
        }
        TaskExecutor.executeCached {
            prefetchUdid()
        }
    }

    private fun fetchOaid(): String {
        try {
            oaidRetryCount++
            val info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextProvider.sAppContext)
            SDKLog.d("DU", "get oa:" + oaidRetryCount)
            if (info == null) {
                return retryOaid()
            }
            val oaid = info.id
            if (oaid.isNullOrEmpty()) {
                return retryOaid()
            }
            SDKLog.d("DU", "get oa result $oaid")
            return oaid
        } catch (e: Throwable) {
            SDKLog.i("DU", "oa exception:" + e.message)
            return retryOaid()
        }
    }

    private var uuid: String? = null
    /**
     * Lookup order is the in-memory value, then the "KYE_UUID" setting, then a new random UUID
     * that is stored under that key.
     */
    fun getOrCreateUuid(context: Context?): String {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid ?: ""
        }
        // With no context, the new UUID is kept only in memory, and later calls return it even
        // when they pass a context.
        if (context == null) {
            uuid = UUID.randomUUID().toString()
            return uuid!!
        }
        val settingsUtil = SettingsUtil(context)
        uuid = settingsUtil.getString("KYE_UUID", null)
        if (!TextUtils.isEmpty(uuid)) {
            return uuid ?: ""
        }
        uuid = UUID.randomUUID().toString()
        settingsUtil.putString("KYE_UUID", uuid)
        return uuid ?: ""
    }

}
