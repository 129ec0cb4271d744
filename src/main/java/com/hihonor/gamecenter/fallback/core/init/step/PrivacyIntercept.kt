/*
 * Runs the privacy step of init. It either accepts an agreement already recorded on the session or
 * hands the check to privacyManager, whose PrivacyCallback may come back through the companion
 * helpers to show a dialog. Dialogs are shown through TaskExecutor on the main thread. Each choice
 * is reported through session.reporter, and then the step either resets privacyManager and
 * proceeds or ends init with PROTOCOL_INIT_FAILED. Cancelling marks the session cancelled,
 * releases resourceManager and ends init with REMOVE_ACCOUNT.
 */
package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyDialogListener
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.IOException

class PrivacyIntercept(private val session: Session) : InitInterceptor(session) {
    @Throws(IOException::class)
    override fun intercept(callback: InterceptCallback?) {
        super.intercept(callback)
        // bound is set to false at the start of every run, whichever path follows.
        session.bound = false
        SDKLog.i("sdkInit", "UPIntercept start,click agree:" + session.privacyAgreed)
        // When privacyAgreed is set, the agree choice is reported without showing a dialog.
        if (session.privacyAgreed) {
            // In this file the first argument of reportClickChoice is true only in the update
            // dialog branch, and the second is true only for agree or got it. So false,true
            // matches an agree on the plain dialog.
            session.reporter.reportClickChoice(false, true)
            finishPrivacyStep(callback)
            return
        }
        // Nothing proceeds here; the chain continues only when PrivacyCallback or a dialog
        // listener calls proceed.
        session.privacyManager.checkPrivacy(PrivacyCallback(callback, this))
    }

    override fun cancel() {
        SDKLog.i("sdkInit", "UPIntercept cancel")
        session.cancelled = true
        // Unlike the other cancel paths in this package, this one also releases resourceManager,
        // the object that shows this step's dialogs.
        session.resourceManager.release()
        session.initManager.onInitFailed(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }

    /**
     * Every path that finishes this step resets privacyManager before proceeding: already agreed,
     * agree and got it.
     */
    private fun finishPrivacyStep(callback: InterceptCallback?) {
        session.privacyManager.reset()
        callback?.proceed()
    }

    private fun showPrivacyDialog(
        callback: InterceptCallback?, publishTime: String?, updateInfo: String?,
        isSignInUpdate: Boolean
    ) {
        // The dialog is shown through TaskExecutor.runOnMain; the chosen listener, not this
        // method, decides whether the step proceeds.
        TaskExecutor.runOnMain { showDialog(isSignInUpdate, this, publishTime, updateInfo, callback) }
    }

    /**
     * These helpers take the instance so PrivacyCallback, a separate class, can reach private
     * members.
     */
    companion object {
        fun getSession(step:PrivacyIntercept):Session{
            return step.session
        }
        fun finishPrivacyStep(step:PrivacyIntercept, callback: InterceptCallback?) {
            step.finishPrivacyStep(callback)
        }

        fun showDialog(
            isSignInUpdate: Boolean, step:PrivacyIntercept, publishTime:String ?,
            updateInfo:String ?, callback: InterceptCallback?
        ) {
            // isSignInUpdate picks between two dialogs. The update dialog carries publishTime and
            // updateInfo and also offers got it; the plain privacy dialog receives neither.
            if (isSignInUpdate) {
                step.session
                    .resourceManager
                    .showUpdateDialog(
                        publishTime,
                        updateInfo,
                        object : PrivacyDialogListener {
                            override fun onAgree() {
                                SDKLog.i("sdkInit", "UPIntercept update dialog,agree")
                                step.session.reporter.reportClickChoice(true, true)
                                finishPrivacyStep(step, callback)
                            }

                            override fun onDisagree(type: Int) {
                                SDKLog.i("sdkInit", "UPIntercept update dialog,disagree")
                                // Only a dismiss of type 1 is reported as a refusal; any other
                                // type still fails init, but without a report.
                                if (type == 1) {
                                    step.session.reporter.reportClickChoice(
                                        true, false
                                    )
                                }
                                // callback is never called on disagree, so the chain stops here
                                // and init ends with PROTOCOL_INIT_FAILED.
                                step.session.initManager.onInitFailed(
                                    ErrorCode.PROTOCOL_INIT_FAILED.code,
                                    "account privacy is onDisagree"
                                )
                            }

                            override fun onGotIt() {
                                SDKLog.i("sdkInit", "UPIntercept update dialog,got it")
                                step.session.reporter.reportClickChoice(true, true)
                                finishPrivacyStep(step, callback)
                            }
                        })
            } else {
                step.session.resourceManager.showPrivacyDialog(object : PrivacyListener {
                    override fun onAgree() {
                        SDKLog.i("sdkInit", "UPIntercept dialog,agree")
                        step.session.reporter.reportClickChoice(false, true)
                        finishPrivacyStep(step, callback)
                    }

                    override fun onDisagree(type: Int) {
                        SDKLog.i(
                            "sdkInit", "UPIntercept dialog,disagree" +
                                    ",dismiss type:" + type
                        )
                        // As in the update dialog, only type 1 is reported, here with false as the
                        // first argument.
                        if (type == 1) {
                            step.session.reporter.reportClickChoice(false, false)
                        }
                        step.session.initManager.onInitFailed(
                            ErrorCode.PROTOCOL_INIT_FAILED.code,
                            "account privacy is onDisagree"
                        )
                    }
                })
            }
        }

        fun showPrivacyDialog(
            step:PrivacyIntercept, callback: InterceptCallback?, publishTime: String?, updateInfo: String?,
            isSignInUpdate: Boolean
        ) {
            step.showPrivacyDialog(callback, publishTime, updateInfo, isSignInUpdate)
        }

    }
}
