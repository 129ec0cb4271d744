/*
 * Drives one init at a time through a fixed chain of steps stored on the session. It moves to the
 * next step only when the current step calls proceed. initState guards the run: start sets it,
 * finish clears it, and a second start while it is set is refused at once. The stored callback
 * hears the result only once. It is either a failure from onInitFailed or finishAll, or a success
 * built from session fields after the last step.
 */
package com.hihonor.gamecenter.fallback.core.init

import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean
import com.hihonor.gamecenter.fallback.core.bean.InitResultBean
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.step.AuthIntercept
import com.hihonor.gamecenter.fallback.core.init.step.CloudLoginIntercept
import com.hihonor.gamecenter.fallback.core.init.step.CuIntercept
import com.hihonor.gamecenter.fallback.core.init.step.GcJointInitIntercept
import com.hihonor.gamecenter.fallback.core.init.step.LoginIntercept
import com.hihonor.gamecenter.fallback.core.init.step.ModeIntercept
import com.hihonor.gamecenter.fallback.core.init.step.NetworkAvailableIntercept
import com.hihonor.gamecenter.fallback.core.init.step.NoticeIntercept
import com.hihonor.gamecenter.fallback.core.init.step.PrivacyIntercept
import com.hihonor.gamecenter.fallback.core.init.step.PrivacyUpdateIntercept
import com.hihonor.gamecenter.fallback.core.init.step.RealNameIntercept
import com.hihonor.gamecenter.fallback.core.init.step.SbIntercept
import com.hihonor.gamecenter.fallback.core.init.step.ToastIntercept
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.DeviceIds
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a session's init steps in order: network, cached login, config, login, privacy (the user's,
 * then the device's, which ask by how the player logged in), sandbox code, real name, auth, notices, H5 and frequency config, SDK init and
 * the toast. The callback hears one result.
 */
class InitController(private val session: Session) {
    /** Whether an init is running. */
    val initState = AtomicBoolean(false)
    /**
     * Held only while a run is active, and cleared in finish so the result can't be delivered
     * twice.
     */
    private var callback: InitCallback? = null
    /**
     * The step now running; a proceed from any other step is ignored.
     */
    private var current: InitInterceptor? = null
    private var index = 0

    fun start(callback: InitCallback) {
        // A concurrent start is refused without touching the running chain or its callback.
        if (!initState.compareAndSet(false, true)) {
            callback.onFailure(ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code, "init is running")
            return
        }
        this.callback = callback
        // There are thirteen steps. The list is replaced and index reset on each start, so every
        // run begins at the network check.
        session.interceptors = listOf(
            NetworkAvailableIntercept(session), CloudLoginIntercept(session), ModeIntercept(session),
            LoginIntercept(session), PrivacyUpdateIntercept(session), PrivacyIntercept(session), SbIntercept(session),
            RealNameIntercept(session), AuthIntercept(session), NoticeIntercept(session), CuIntercept(session),
            GcJointInitIntercept(session), ToastIntercept(session)
        )
        index = 0
        runStep()
    }

    private fun runStep() {
        // A finish between steps, from a failure or finishAll, stops the walk here.
        if (!initState.get()) return
        val steps = session.interceptors
        // For example, after ToastIntercept proceeds, index becomes 13, equal to the list size, so
        // the run ends with success.
        if (index >= steps.size) {
            finish(null)
            return
        }
        val step = steps[index]
        current = step
        val done = AtomicBoolean(false)
        SDKLog.i(TAG, "step ${step.javaClass.simpleName}")
        step.intercept(object : InitInterceptor.InterceptCallback {
            override fun proceed() {
                // done drops a second proceed from the same step, and the identity check drops a
                // proceed from a step that is no longer current.
                if (done.compareAndSet(false, true) && current === step) {
                    index++
                    runStep()
                }
            }
        })
    }

    /** Stops the running step, as when the account is removed. */
    fun cancel() {
        // Only the step is told; cancel by itself neither clears initState nor delivers a result.
        if (initState.get()) current?.cancel()
    }

    /** Ends a running init with the error. */
    fun onInitFailed(code: Int, message: String?) {
        finish(code to (message ?: ""))
    }

    /** Ends init and closes the session's dialogs. */
    fun finishAll(code: Int, message: String) {
        session.dialogController.clear()
        session.clearDialogControllers()
        onInitFailed(code, message)
    }

    private fun finish(error: Pair<Int, String>?) {
        // Only the first finish of a run passes; later ones, or one with no run active, do
        // nothing.
        if (!initState.compareAndSet(true, false)) return
        current = null
        val result = callback ?: return
        callback = null
        if (error != null) {
            SDKLog.i(TAG, "init failed ${error.first} ${error.second}")
            result.onFailure(error.first, error.second)
            return
        }
        // Stays 0 when the store reports an error or its data has no remaining seconds.
        var remainSeconds = 0L
        session.configStore.getAntiAddictionData(object : DataCallback<GetRemainSeBean> {
            override fun onSuccess(data: GetRemainSeBean) {
                remainSeconds = data.data?.remainSeconds ?: 0L
            }

            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
        // resultMessage is a JSON object holding openid and displayName; welComeHasFinished is
        // always true and isGameUpdateCanceled always false.
        result.onSuccess(
            InitResultBean(
                resultMessage = JSONObject().put("openid", session.resolveOpenId()).put("displayName", session.resolveName()).toString(),
                remainSeconds = remainSeconds,
                frequency = session.heartbeatFrequency,
                token = session.token,
                welComeHasFinished = true,
                isFirstInit = session.isFirstInit,
                hasNotifyFinished = session.noticeFinished,
                isGameUpdateCanceled = false,
                cloudRealNameAuthMode = session.cloudRealNameAuthMode,
                unionId = session.unionId,
                bangcleSdkSwitch = session.bangcleSdkSwitch,
                oaid = DeviceIds.oaid
            )
        )
    }

    companion object {
        private const val TAG = "InitController"
    }
}
