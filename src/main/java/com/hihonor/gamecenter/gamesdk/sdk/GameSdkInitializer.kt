/*
 * Runs SDK startup only once: later calls log and return, and both the check and the setup run
 * under the object lock.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Application
import com.hihonor.gamecenter.fallback.core.utils.FallbackManager
import com.hihonor.gamecenter.gamesdk.sdk.download.OkDownloadHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * SDK startup initializer.
 *
 * <p>Initializes app context, registers activity lifecycle listener,
 * and performs base environment initialization.</p>
 */
object GameSdkInitializer {

    @Volatile
    private var initialized = false

    @Synchronized
    fun init(
        application: Application,
        statusListener: ActivityTracker.StatusListener
    ) {
        if (initialized) {
            SDKLog.d("GameSDK", "has initialized")
            return
        }

        AppContextProvider.setAppContext(application.applicationContext)
        ActivityTracker.registerListener(application, statusListener)
        CoreApiManager.init()
        OkDownloadHelper.init(application)
        FallbackManager.init()
        // Set only after every step returns, so if one throws, a later call runs the whole
        // sequence again.
        initialized = true
    }
}
