/*
 * Holds the init chain at this step until the device has a network connection. intercept checks
 * connectivity once: when online it passes straight on; otherwise it registers NetworkReceiver
 * through the session and posts a dialog to the main thread. The first connected broadcast closes
 * the dialog, unregisters the receiver and proceeds. Cancelling the dialog before then unregisters
 * the receiver and fails init with NO_NETWORK_FAILED, while the settings button only opens system
 * settings and leaves the wait running. The two flags are reset on each offline intercept and
 * shared by the receiver and the dialog listener.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.hihonor.gamecenter.fallback.core.dialog.listener.DialogListener
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.NetworkStatus
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 网络检测流程，网络不可用时触发
 */
class NetworkAvailableIntercept constructor(private val session: Session) : InitInterceptor(session) {

    /**
     * Set once onNetworkAvailable has run, so later connected broadcasts in the same wait neither
     * close dialogs nor call proceed again.
     */
    private var availableNotified = false
    /**
     * Set by the receiver when it sees a connection; onCancel reads it so a dialog cancelled after
     * the network returned does not report a failure once the chain has already moved on.
     */
    private var networkAvailable = false
    private var receiver: NetworkReceiver? = null

    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        SDKLog.i("sdkInit", "NIntercept intercept -> ${NetworkStatus.isNetworkConnected()}")
        if (!NetworkStatus.isNetworkConnected()) {
            availableNotified = false
            networkAvailable = false
            val networkReceiver = NetworkReceiver(callback)
            receiver = networkReceiver
            session.registerNetStateReceiver(networkReceiver)
            TaskExecutor.runOnMain {
                session.resourceManager.showDialog(object : DialogListener {
                    override fun onCancel() {
                        // receiver is assigned just before this dialog is shown, so it is non-null
                        // here whenever the dialog came from this intercept.
                        if (receiver != null) {
                            // 取消注册的网络监听广播
                            session.unregisterNetStateReceiver()
                        }
                        // 取消网络检测流程，上报流程终止
                        if (!networkAvailable) {
                            session.initManager.onInitFailed(
                                ErrorCode.NO_NETWORK_FAILED.code,
                                ErrorCode.NO_NETWORK_FAILED.message
                            )
                        }
                    }

                    override fun onSettings() {
                        SDKLog.i("sdkInit", "NIntercept goSetting")
                        openSettings()
                    }
                })
            }
        } else {
            // Already online: no receiver is registered and no dialog is shown, so the chain moves
            // on at once.
            callback?.proceed()
        }
    }

    /**
     * Ends the wait from outside whatever state it is in: it unregisters the receiver, marks the
     * session cancelled, closes dialogs and fails init with REMOVE_ACCOUNT.
     */
    override fun cancel() {
        SDKLog.i("sdkInit", "NIntercept cancel")
        session.unregisterNetStateReceiver()
        session.cancelled = true
        session.resourceManager.closeDialogs()
        session.initManager.onInitFailed(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }

    /**
     * 打开设置
     */
    private fun openSettings() {
        val packageIntent = Intent(Settings.ACTION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no activity handles ACTION_SETTINGS, the ActivityNotFoundException is swallowed and
        // the dialog stays as it was.
        try {
            session.clientBridge.startActivity(packageIntent)
        } catch (e: ActivityNotFoundException) {
            // ignore
        }
    }

    private fun onNetworkAvailable(callback: InterceptCallback?) {
        if (availableNotified) {
            SDKLog.i("sdkInit", "NIntercept available notified")
            return
        }
        availableNotified = true
        // Closing the dialog is posted to the main thread, but unregistering and proceed run right
        // away on the caller's thread, so proceed can run before the dialog is gone.
        TaskExecutor.runOnMain { session.resourceManager.closeDialogs() }
        session.unregisterNetStateReceiver()
        callback?.proceed()
    }

    inner class NetworkReceiver(private val callback: InterceptCallback?) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast with no connection is ignored, and the wait goes on until a later
            // broadcast reports connected.
            if (NetworkStatus.isNetworkConnected()) {
                SDKLog.i("sdkInit", "NIntercept receive network available")
                networkAvailable = true
                onNetworkAvailable(callback)
            }
        }
    }
}
