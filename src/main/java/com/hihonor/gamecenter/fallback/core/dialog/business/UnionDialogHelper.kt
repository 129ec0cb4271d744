/*
 * Drives one union dialog through a login: first a loading state, then a login-success card that
 * closes itself after three seconds. A single DialogTask field serves both stages and is enqueued
 * on the Session. The session asks checkDialogShow before showing the dialog and calls
 * onDialogDismiss when it goes. A main-looper Handler carries the delayed finish message and the
 * posts that keep a minimum loading time. The listener's timeout fires at most once per helper and
 * not after a change-account click. Both the handler's finish and onDialogDismiss notify the
 * session's resource manager.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.listener.UnionDialogListener
import com.hihonor.gamecenter.fallback.core.interfaces.ChangeAccountCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

class UnionDialogHelper(private val session: Session) {
    /**
     * The one dialog task for both stages; null means none is active, and clearing it makes a
     * later finish message do nothing.
     */
    private var toastDialogTask: DialogTask<UnionDialog>? = null
    private var unionDialogListener: UnionDialogListener? = null
    /**
     * Set by the first doTimeoutCallBack and never reset in this class, so onTimeout fires at most
     * once in this helper's life.
     */
    private var transactionFinished: Boolean = false
    private var changeAccountBtnClick: Boolean = false
    /**
     * Start time in ms of the latest loading; showLoginSuccess overwrites it with the elapsed
     * duration.
     */
    private var loadingStartTime: Long = 0
    /**
     * login框是否正在显示
     *
     * @return boolean
     */
    var isLoadingShowing: Boolean = false
        private set

    /**
     * Bound to the main looper, so finish messages and login-success posts run on the UI thread
     * whichever thread called in.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            SDKLog.i(
                TAG,
                "handleMessage timeout what " + msg.what + " listener=" + (unionDialogListener == null) + " dialog=" + (toastDialogTask == null)
            )
            when (msg.what) {
                // Acts only while a task is still held; if onDialogDismiss or a change-account
                // click has already cleared it, the message is ignored.
                MESSAGE_AM_DIALOG_FINISH -> {
                    if (toastDialogTask != null) {
                        toastDialogTask?.cancel()
                        doTimeoutCallBack()
                        toastDialogTask = null
                        session.resourceManager.onDialogFinished()
                    }
                }
            }
        }
    }

    private fun onDialogDismiss() {
        SDKLog.i(TAG, "onDialogDismiss")
        // Drops any pending auto-close so the handler does not report the timeout or notify the
        // resource manager a second time for this dialog.
        handler.removeMessages(MESSAGE_AM_DIALOG_FINISH)
        doTimeoutCallBack()
        toastDialogTask = null
        isLoadingShowing = false
        session.resourceManager.onDialogFinished()
    }

    /**
     * 显示loading
     */
    fun showLoading() {
        SDKLog.i(TAG, "showLoading")
        loadingStartTime = System.currentTimeMillis()
        // A finish message left over from an earlier dialog would otherwise close the new loading
        // dialog.
        handler.removeMessages(MESSAGE_AM_DIALOG_FINISH)
        val task = UnionDialog.UnionDialogTask(
            session,
            {
                checkDialogShow(
                    SHOW_TYPE_LOADING
                )
            },
            { onDialogDismiss() })
        {
            // Runs once the task's dialog exists and fills in the loading text, looked up by name
            // through ResourceUtil with the bundled resource id also passed.
            if (toastDialogTask != null && toastDialogTask?.getDialog() != null) {
                val context = AppContextProvider.sAppContext
                toastDialogTask?.getDialog()?.setLoadingText(
                    context.resources.getString(
                        ResourceUtil.getStringId(
                            context,
                            "game_sdk_login_loading",
                            R.string.game_sdk_login_loading
                        )
                    ), null
                )
            }
        }
        toastDialogTask = task
        toastDialogTask?.enqueue(session)
        // Set as soon as the task is enqueued, which may be before the dialog is on screen.
        isLoadingShowing = true
    }

    private fun doTimeoutCallBack() {
        SDKLog.i(
            TAG,
            "doTimeoutCallBack transactionFinished=$transactionFinished changeAccountBtnClick=$changeAccountBtnClick"
        )
        // The flag is set even when a change-account click holds back the callback, so no later
        // finish can fire onTimeout either.
        if (!transactionFinished) {
            transactionFinished = true
            // 切换账号不需要调取超时回调
            if (!changeAccountBtnClick) {
                unionDialogListener?.onTimeout()
            }
        }
    }

    /**
     * Asked by UnionDialog.show, which holds the dialog back on true.
     * For loading, returns true (held back) when the welcome has finished and the held
     * task's dialog is not on screen yet.
     * For login success, it arms the 3 s auto-close and returns false (shown).
     */
    private fun checkDialogShow(showType: Int): Boolean {
        SDKLog.i(
            TAG,
            "onDialogShow type=$showType welComeHasFinished=${session.welcomeHasFinished}"
        )
        when (showType) {
            SHOW_TYPE_LOADING -> {
                //判断welcome页dismiss，dialog是未显示状态下，不显示
                if (session.welcomeHasFinished && toastDialogTask?.getDialog()?.isShowing != true) {
                    SDKLog.i(
                        TAG,
                        "onDialogShow toastDialogTask is null"
                    )
                    return true
                }
            }

            SHOW_TYPE_LOGIN_SUCCESS -> {
                // 3秒后超时关闭弹框
                handler.removeMessages(MESSAGE_AM_DIALOG_FINISH)
                // Removing first leaves only one pending finish, so the three seconds count from
                // this show.
                handler.sendEmptyMessageDelayed(MESSAGE_AM_DIALOG_FINISH, 3 * 1000L)
            }
        }
        return false
    }


    /**
     * 登录显示success
     */
    fun showLoginSuccess(
        avatar: String?,
        nickName: String?,
        unionDialogListener: UnionDialogListener,
    ) {
        // The elapsed time overwrites the start time, so the later log prints a duration. For
        // example, loading started at 10,000 ms and success at 10,200 ms gives 200 ms elapsed and
        // a 300 ms delay. A zero or negative value, from the same millisecond or a clock set back,
        // waits the whole minimum.
        var loadingTime = System.currentTimeMillis() - loadingStartTime
        loadingStartTime = loadingTime
        if (loadingTime > 0) {
            if (loadingTime < MIN_LOADING_TIME) {
                val delayTime = MIN_LOADING_TIME - loadingTime
                SDKLog.d(
                    TAG,
                    "showLoginSuccess delayTime=$delayTime"
                )
                // The remaining wait runs on the handler, so dismissUnionDialog clears it along
                // with everything else queued there.
                handler.postDelayed(
                    { handleLoginSuccess(avatar, nickName, unionDialogListener) },
                    delayTime
                )
            } else {
                // The caller may be a network thread: the views change on the main thread.
                handler.post { handleLoginSuccess(avatar, nickName, unionDialogListener) }
            }
        } else {
            // The value logged here is the overwritten one, that is, the non-positive elapsed
            // time.
            SDKLog.i(
                TAG,
                "showLoginSuccess loading time=$loadingStartTime"
            )
            handler.postDelayed({ handleLoginSuccess(avatar, nickName, unionDialogListener) }, MIN_LOADING_TIME)
        }
    }

    private fun handleLoginSuccess(
        avatar: String?,
        nickName: String?,
        listener: UnionDialogListener,
    ) {
        //防止有挂起msg
        handler.removeMessages(MESSAGE_AM_DIALOG_FINISH)
        // Stored only here, so until this runs, onTimeout goes to any listener stored earlier or
        // to none.
        unionDialogListener = listener
        SDKLog.d(
            TAG,
            "loginSuccess toastDialogTask=" + (toastDialogTask == null)
        )
        // There are three cases. With no task, a success dialog is built and enqueued, and it
        // shows the user card when it appears. A task already on screen turns into the card in
        // place. A task that is held but not on screen is finished at once, which cancels it and
        // reports a timeout.
        if (toastDialogTask == null) {
            toastDialogTask = UnionDialog.UnionDialogTask(
                session,
                {
                    checkDialogShow(
                        SHOW_TYPE_LOGIN_SUCCESS
                    )
                },
                { onDialogDismiss() }
            )
            { showToastDialogTask(avatar, nickName, listener) }
            toastDialogTask?.enqueue(session)
        } else {
            if (toastDialogTask?.isShowing() == true) {
                showToastDialogTask(avatar, nickName, listener)
            } else {
                handler.removeMessages(MESSAGE_AM_DIALOG_FINISH)
                // Sent at once instead of after three seconds, and the return skips the schedule
                // below. The handler then cancels the task, calls doTimeoutCallBack and notifies
                // the resource manager.
                handler.sendEmptyMessage(MESSAGE_AM_DIALOG_FINISH)
                return
            }
        }

        // Armed at once in both the new-task and in-place cases; for a new task, checkDialogShow
        // replaces this message when the dialog shows, which restarts the three seconds.
        handler.sendEmptyMessageDelayed(MESSAGE_AM_DIALOG_FINISH, 3 * 1000L)
    }

    private fun showToastDialogTask(
        avatar: String?,
        nickName: String?,
        listener: UnionDialogListener,
    ) {
        // The change-account callback records the click and drops the task. onDialogDismiss then
        // skips onTimeout, and the pending finish message finds no task and does nothing.
        toastDialogTask?.getDialog()?.showUserInfo(nickName, avatar, listener, object : ChangeAccountCallback {
            override fun onChangeAccountClick() {
                changeAccountBtnClick = true
                toastDialogTask = null
            }
        })
    }

    /**
     * dismiss dialog
     */
    fun dismissUnionDialog() {
        // This does not reset transactionFinished or changeAccountBtnClick. A delayed
        // login-success post goes too.
        handler.removeCallbacksAndMessages(null)
        toastDialogTask?.cancel()
        isLoadingShowing = false
        toastDialogTask = null
        // With the listener gone, a later doTimeoutCallBack reaches no one until
        // handleLoginSuccess stores a new one.
        unionDialogListener = null
    }

    companion object {
        private const val TAG: String = "UnionDialogHelper"
        /**
         * The only message this handler acts on; removeMessages with this value cancels the
         * pending auto-close.
         */
        private const val MESSAGE_AM_DIALOG_FINISH: Int = 1
        /**
         * Passed to checkDialogShow to choose the loading rule or the login-success rule.
         */
        private const val SHOW_TYPE_LOADING: Int = 1
        private const val SHOW_TYPE_LOGIN_SUCCESS: Int = 2
        // loading最短显示时间，毫秒
        private const val MIN_LOADING_TIME: Long = 500L
    }
}
