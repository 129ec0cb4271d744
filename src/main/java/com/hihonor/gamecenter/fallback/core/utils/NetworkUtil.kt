/*
 * Classifies the active network by its connection state and type.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.net.ConnectivityManager

/** The active network: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
object NetworkUtil {
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
        // No connectivity service, no active network, or a network that is not connected gives 0;
        // a connected Wi-Fi network gives 1, and a connected Ethernet one gives 3.
        return when {
            info == null || !info.isConnected -> 0
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            info.type == ConnectivityManager.TYPE_MOBILE -> 2
            else -> 3
        }
    }
}
