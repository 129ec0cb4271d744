/*
 * Handles a one-shot binding to the MMS service. Once connected, it asks the service for channel
 * info through the IMmsService interface, saves the returned string through CloudGameSettings, and
 * then unbinds itself from the application context.
 */
package com.hihonor.gamecenter.gamesdk.sdk.obtainmms

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.hihonor.cloudservice.android.mms.ppskit.IMmsService
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.CloudGameSettings

open class MmsServiceConnection: ServiceConnection {

    companion object {
        private const val TAG = "ObtainMMSUtils"
    }

    override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
        SDKLog.i(TAG, "mms service connected")
        try {
            val mmsService: IMmsService = IMmsService.Stub.asInterface(iBinder)
            val result: String = mmsService.getChannelInfo(0)
            CloudGameSettings.saveChannelInfo(result)
            SDKLog.i(TAG, "mms get result")
        }catch (e: Exception){
            SDKLog.i(TAG, "getChannelInfo Exception:${e.message}")
        }finally {
            // Unbinding in finally releases the binding whether or not the remote call throws, so
            // one connection serves a single query. If the call throws, nothing is saved and only
            // the message is logged.
            AppContextProvider.sAppContext.unbindService(this)
            SDKLog.i(TAG, "unbind mms service")
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        SDKLog.i(TAG, "mms service disconnected")
    }
}
