package com.hihonor.gamecenter.gcjointsdk.sdk

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.ChannelManager
import com.hihonor.gamecenter.gamesdk.sdk.GameSdkInitializer
import com.hihonor.gamecenter.gamesdk.sdk.fallback.heartbeat.FallbackDurationCollector
import com.hihonor.gamecenter.gamesdk.sdk.keep.KeepHelper

/**
 * The SDK's entry: started once per process from its provider, before the game's first screen.
 */
object GCJointSdk {
    private var application: Application? = null

    private val statusListener = object : ActivityTracker.StatusListener {
        override fun onForeground() {
            FallbackDurationCollector.instance.onForeground()
        }

        override fun onGameStateChanged(activity: Activity, isDestroyed: Boolean) {
            FallbackDurationCollector.instance.onBackground(if (isDestroyed) 2 else 1)
            if (isDestroyed) {
                KeepHelper.instance.unapplyKeep()
            } else {
                KeepHelper.instance.onEnterBackground(activity)
            }
        }
    }

    /** Starts the SDK for the app; later calls for the same app do nothing. */
    @JvmStatic
    @Synchronized
    fun setApplication(application: Application) {
        if (application === this.application) return
        this.application = application
        ChannelManager.registerChannelGenerator { readChannel(application) }
        application.registerActivityLifecycleCallbacks(ActivityDispatcher.instance)
        GameSdkInitializer.init(application, statusListener)
    }

    /** Makes sure the SDK is started, then checks the core app for keep-alive support. */
    @JvmStatic
    fun initialize() {
        setApplication(AppContextProvider.sAppContext as Application)
        KeepHelper.instance.checkCoreVersion()
    }

    /** The channel the app declares in its meta-data, else the SDK's own. */
    private fun readChannel(application: Application): String {
        val metaData = runCatching {
            application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        }.getOrNull()
        return metaData?.get(Constants.Properties.GAME_CHANNEL)?.toString() ?: Constants.CHANNEL_ID
    }
}
