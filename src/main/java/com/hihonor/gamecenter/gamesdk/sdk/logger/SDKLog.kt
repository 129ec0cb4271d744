/*
 * Forwards log calls to android.util.Log under a GCSDK_ tag prefix, gated by one process-wide
 * switch that starts on; a null message is logged as an empty string.
 */
package com.hihonor.gamecenter.gamesdk.sdk.logger

import android.util.Log
import com.hihonor.gamecenter.gamesdk.common.framework.utils.SdkConfig

object SDKLog {

    private var LOG = true  // 默认显示

    fun setLogEnable(enable: Boolean) {
        LOG = enable
    }

    fun v(tag: String, msg: String?) {
        // Verbose and debug need both the switch and a test environment, so outside test they stay
        // silent even when logging is enabled.
        if (LOG && SdkConfig.INSTANCE.isTestEnvironment()) Log.v("GCSDK_$tag", msg ?: "")
    }

    fun d(tag: String, msg: String?) {
        if (LOG && SdkConfig.INSTANCE.isTestEnvironment()) Log.d("GCSDK_$tag", msg ?: "")
    }

    fun w(tag: String, msg: String?) {
        if (LOG) Log.w("GCSDK_$tag", msg ?: "")
    }

    fun e(tag: String, msg: String?) {
        if (LOG) Log.e("GCSDK_$tag", msg ?: "")
    }

    fun i(tag: String, msg: String?) {
        if (LOG) Log.i("GCSDK_$tag", msg ?: "")
    }

}
