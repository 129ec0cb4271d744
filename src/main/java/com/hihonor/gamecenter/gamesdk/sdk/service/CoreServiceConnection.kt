/*
 * Binds to a service named by package and class name, and reports the outcome to one
 * ConnectionCallback. The caller calls bind, which stores the callback and asks the system to bind
 * with BIND_AUTO_CREATE. If the system accepts the request, a five-second timer starts on the main
 * looper. If it rejects the request or throws, onError is called at once. When the system calls
 * onServiceConnected or onNullBinding, the timer is cancelled and the event is passed to the
 * callback; if the timer fires first, onError reports a timeout. onServiceDisconnected passes the
 * event on and then drops the callback and the handler, and unbind releases the binding.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkInstaller

class CoreServiceConnection(
    private val mContext: Context,
    private val packageName: String,
    private val serviceName: String
) : ServiceConnection {

    /**
     * Null until the first startTimeout, and null again after cancelTimeout or
     * onServiceDisconnected.
     */
    private var timeoutHandler: Handler? = null
    /**
     * Set by bind and cleared on disconnect; every notification reads it with a null-checked call,
     * so events that come after it is cleared reach no one.
     */
    private var callback: ConnectionCallback? = null

    private fun createIntent(): Intent {
        val intent = Intent()
        SDKLog.d("Service", "service:$packageName $serviceName")
        intent.component = ComponentName(packageName, serviceName)
        ApkInstaller.setPackageSafely(intent, packageName)
        return intent
    }

    interface ConnectionCallback {
        fun onServiceConnected(name: ComponentName?, service: IBinder?)

        fun onServiceDisconnected(name: ComponentName?)

        fun onNullBinding(name: ComponentName?)

        fun onError(error: ApiException)
    }

    /**
     * Must run before any system callback can arrive, because every notification path reads the
     * stored callback; calling it again replaces the earlier callback.
     */
    fun bind(callBack: ConnectionCallback) {
        this.callback = callBack
        try {
            doBind()
        } catch (e: Exception) {
            SDKLog.e(
                "Service",
                "bind core service Exception: ${e.message}"
            )
            notifyError(
                ApiException.generateApiException(
                    ApiException.SERVICE_ERROR_BIND_SERVICE,
                    "bind core service Exception: ${e.message}"
                )
            )
        }
    }

    /**
     * Exceptions are only logged, for example when this connection was never registered and
     * unbindService throws IllegalArgumentException.
     */
    fun unbind() {
        try {
            SDKLog.i(
                "Service",
                "unbind service from $this"
            )
            mContext.unbindService(this)
        } catch (e: Exception) {
            SDKLog.e(
                "Service",
                "unbind service exception:${e.message}"
            )
        }
    }

    /**
     * The system calls this when the service's onBind returns null; after the timer is cancelled,
     * the callback decides what happens next.
     */
    override fun onNullBinding(componentName: ComponentName) {
        SDKLog.e(
            "Service",
            "enter onNullBinding, than unBind."
        )
        cancelTimeout()
        callback?.onNullBinding(componentName)
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        SDKLog.i(
            "Service",
            "enter onServiceConnected."
        )
        cancelTimeout()
        callback?.onServiceConnected(componentName, iBinder)
    }

    /**
     * The callback is told before it is cleared, and this path does not remove the pending timeout
     * message, so a timeout that fires afterwards has no callback to reach.
     */
    override fun onServiceDisconnected(componentName: ComponentName) {
        SDKLog.i(
            "Service",
            "enter onServiceDisconnected."
        )
        callback?.onServiceDisconnected(componentName)
        timeoutHandler = null
        callback = null
    }

    private fun doBind() {
        val intent = createIntent()
        // lock lives in the companion object, so binds and timer cancellations are serialized
        // across all instances, not just this one.
        synchronized(lock) {
            SDKLog.i(
                "Service",
                "startService"
            )
            val bindServiceStatus = mContext.bindService(
                intent,
                this,
                Context.BIND_AUTO_CREATE
            )
            SDKLog.i(
                "Service",
                "bindServiceStatus = $bindServiceStatus"
            )
            // Only a request the system accepted starts the timer; a rejected one is reported at
            // once with no timer.
            if (bindServiceStatus) {
                startTimeout()
                return
            }
            SDKLog.e("Service", "bindServiceStatus fail")
            notifyError(
                ApiException.generateApiException(
                    ApiException.SERVICE_ERROR_BIND_SERVICE,
                    "bind core service Exception: bindServiceStatus fail"
                )
            )
        }
    }

    private fun notifyError(e: ApiException) {
        callback?.onError(e)
    }

    // 消息 1001 表示绑定超时，5 秒后触发
    private fun startTimeout() {
        // If a handler already exists, any pending 1001 is removed first, so repeated binds leave
        // at most one timeout pending on it.
        if (timeoutHandler != null) {
            timeoutHandler!!.removeMessages(1001)
        } else {
            timeoutHandler = Handler(
                Looper.getMainLooper(),
                Handler.Callback { message: Message? ->
                    if (message == null || message.what != 1001) {
                        return@Callback false
                    }
                    SDKLog.e(
                        "Service",
                        "bind core service time out"
                    )
                    notifyError(
                        ApiException.generateApiException(
                            ApiException.SERVICE_ERROR_SERVICE_TIME_OUT,
                            "bind core service Exception: bind core service time out"
                        )
                    )
                    true
                }
            )
        }
        // If bind runs at t=0 and nothing connects, the error fires at t=5000 ms on the main
        // thread; a connection at t=3000 ms removes the message before it fires.
        timeoutHandler!!.sendEmptyMessageDelayed(1001, 5000L)
    }

    /**
     * Called from both connect paths; because the handler is set to null here, the next
     * startTimeout builds a new one.
     */
    private fun cancelTimeout() {
        synchronized(lock) {
            if (timeoutHandler != null) {
                timeoutHandler!!.removeMessages(1001)
                timeoutHandler = null
            }
        }
    }

    companion object {
        private val lock = Object()
    }

}
