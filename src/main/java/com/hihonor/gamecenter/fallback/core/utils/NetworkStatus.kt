/*
 * Reports whether any network listed by ConnectivityManager is in the CONNECTED state, using the
 * application context from AppContextProvider.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

object NetworkStatus {
    fun isNetworkConnected(): Boolean {
        val systemService = AppContextProvider.sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        // If the service is missing or is not a ConnectivityManager, the check falls through to
        // false.
        if (systemService is ConnectivityManager) {
            @Suppress("DEPRECATION")
            for (individualNetworkInfo in systemService.allNetworkInfo) {
                if (individualNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        }
        return false
    }
}
