/*
 * Opens and closes the dialogs and web pages one session needs during init and play. Dialogs go
 * through DialogTask objects queued on the session, and the tasks that may need closing later are
 * kept in fields. Pages open through WebViewActivity with a request listener. Agreement answers
 * are recorded in the privacy manager before the caller hears them. The login dialog lives in a
 * UnionDialogHelper that onDialogFinished replaces.
 */
package com.hihonor.gamecenter.fallback.core.manager

import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.GetAnnouncementConfigResp
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp.ActivityInfo
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.database.UnionRecordSaver
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyAgreementDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.CnPrivacyUpdateDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.ConfirmDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.CouponDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.RealNameNotificationDialog
import com.hihonor.gamecenter.fallback.core.dialog.business.UnionDialogHelper
import com.hihonor.gamecenter.fallback.core.dialog.listener.ConfirmListener
import com.hihonor.gamecenter.fallback.core.dialog.listener.DialogListener
import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.dialog.listener.UnionDialogListener
import com.hihonor.gamecenter.fallback.core.net.utils.ServerUrls
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyDialogListener
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyListener
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * Opens the fallback core's dialogs and pages for a session and closes them again.
 */
class ResourceManager(private val session: Session) {
    /**
     * Holds the latest agreement task, first or update; dismissPrivacy cancels only this one.
     */
    private var privacyTask: DialogTask<*>? = null
    /**
     * Kept so the permission page can reopen the first agreement with the same listener.
     */
    private var privacyListener: PrivacyListener? = null
    private var networkTask: DialogTask<*>? = null
    private var realNameTask: DialogTask<*>? = null
    /**
     * Replaced by onDialogFinished, which drops any state the old helper held.
     */
    private var unionDialogHelper = UnionDialogHelper(session)

    /**
     * Queues the task on the session and returns it, so callers can keep it for a later cancel.
     */
    private fun <T : DialogTask<*>> enqueue(task: T): T = task.also { it.enqueue(session) }

    /** The first agreement; agreeing is recorded before the listener hears it. */
    fun showPrivacyDialog(listener: PrivacyListener) {
        privacyListener = listener
        privacyTask = enqueue(CnPrivacyAgreementDialog.CnPrivacyAgreementDialogFactory(session, object : PrivacyListener {
            override fun onAgree() {
                // Recorded before the listener runs, so whatever it starts already finds the
                // agreement recorded.
                session.privacyManager.markAgreed()
                listener.onAgree()
            }

            // A refusal is only passed on; nothing is recorded.
            override fun onDisagree(type: Int) = listener.onDisagree(type)
        }))
    }

    /** The agreement's change logs; taking them in is recorded before the listener hears it. */
    fun showUpdateDialog(agreementLog: String?, privacyLog: String?, listener: PrivacyDialogListener) {
        privacyTask = enqueue(CnPrivacyUpdateDialog.Builder(session, agreementLog, privacyLog, object : PrivacyDialogListener {
            override fun onAgree() {
                // Agree, got-it and updated all record agreement; disagree does not.
                session.privacyManager.markAgreed()
                listener.onAgree()
            }

            override fun onDisagree(type: Int) = listener.onDisagree(type)

            override fun onGotIt() {
                session.privacyManager.markAgreed()
                listener.onGotIt()
            }

            override fun onUpdated() {
                session.privacyManager.markAgreed()
                listener.onUpdated()
            }
        }))
    }

    fun dismissPrivacy() {
        privacyTask?.cancel()
    }

    /** The no-network dialog. */
    fun showDialog(listener: DialogListener) {
        // Kept in networkTask so that closeDialogs can cancel it.
        networkTask = enqueue(ConfirmDialog.Task(session, "网络不可用，请检查网络设置", "设置", "取消", listener::onSettings, listener::onCancel))
    }

    fun closeDialogs() {
        networkTask?.cancel()
    }

    fun showRetryLoginDialog(listener: ConfirmListener) {
        // This task is not kept in a field, unlike the no-network task.
        enqueue(ConfirmDialog.Task(session, "登录未完成，是否重新登录？", "重新登录", "取消", listener::onConfirm, listener::cancel))
    }

    /** Play time is up: the notice with one button that ends the game; onShown runs once it is on screen. */
    fun showGameOverDialog(onShown: () -> Unit) {
        // The confirm button kills the client's process. The cancel label is empty and its action
        // does nothing. onShown lets the server_show_game_over_dialog reply go out once the dialog
        // is up.
        enqueue(ConfirmDialog.Task(session, "今日游戏时间已用完，请注意休息", "退出游戏", "", session.clientBridge::killProcess, {}, onShown))
    }

    /** The authorization page, on a first login; the listener hears when it closes. */
    fun requestAuth(session: Session, listener: RequestListener) {
        // Only an extra param of exactly "true" opens the page; a missing or other value answers
        // false.
        if (session.extraParams[FIRST_LOGIN] != "true") {
            listener.onFinish(false)
            return
        }
        WebViewActivity.openWithListener(AUTH_PAGE, ServerUrls.getGcUrl() + "page/auth.html", null, session = session,
            requestListener = listener, lastDialog = true, dialogHostType = 0)
        // Answered right after the page is opened; the same listener is also handed to the page.
        listener.onFinish(true)
    }

    /** The first notice of the config, when there is one; the listener hears when it closes. */
    fun requestNotice(session: Session, listener: RequestListener) {
        session.configStore.getAnnouncementConfig(object : DataCallback<GetAnnouncementConfigResp> {
            override fun onSuccess(result: GetAnnouncementConfigResp) {
                val config = result.data
                // Announcements without a link are skipped: for example, [no link, link A, link B]
                // picks A, and if none is left the answer is false.
                val notice = config?.announcements?.firstOrNull { !it.linkURL.isNullOrEmpty() }
                if (notice == null) {
                    listener.onFinish(false)
                    return
                }
                // The chosen announcement is saved with the config's shieldLogic before the page
                // opens.
                UnionRecordSaver().saveAnnouncement(config.shieldLogic, notice, session)
                WebViewActivity.openWithListener(NOTICE_PAGE, notice.linkURL, notice.contentName, session = session,
                    requestListener = listener, lastDialog = true, dialogHostType = 0)
                listener.onFinish(true)
            }

            // Store errors pass straight to the listener.
            override fun onError(errorCode: Int, errorMessage: String) = listener.onError(errorCode, errorMessage)
        })
    }

    fun showRealNameNotice(listener: ConfirmListener) {
        realNameTask = enqueue(RealNameNotificationDialog.Builder(session, listener))
    }

    /** The real-name page (the config's helper URL); the listener hears when it closes. */
    fun openRealNamePage(listener: RequestListener) {
        // An empty helper URL falls back to the realname page under the game-center base URL.
        val url = session.realAuthHelperUrl.ifEmpty { ServerUrls.getGcUrl() + "page/realname.html" }
        WebViewActivity.openWithListener(REAL_NAME_PAGE, url, null, session = session, requestListener = listener,
            lastDialog = true, dialogHostType = 0)
    }

    fun dismissRealName() {
        realNameTask?.cancel()
    }

    fun showLoadingDialog() {
        unionDialogHelper.showLoading()
    }

    fun dismissDialog() {
        unionDialogHelper.dismissUnionDialog()
    }

    /** After a sign-in that showed the loading dialog: the player's avatar and name, closing by itself. */
    fun showLoginSuccess(avatar: String?, name: String?) {
        // If the loading dialog is not on screen, a sign-in shows nothing here.
        if (unionDialogHelper.isLoadingShowing) {
            unionDialogHelper.showLoginSuccess(avatar, name, object : UnionDialogListener {
                override fun onTimeout() {
                }
            })
        }
    }

    /** The login dialog is over; the next login starts afresh. */
    fun onDialogFinished() {
        unionDialogHelper = UnionDialogHelper(session)
    }

    fun dismissCurrent() {
        session.dialogController.dismiss(false)
    }

    /** The permission page, opened from the agreement; when it closes, the agreement shows again with its listener. */
    fun showPermission() {
        WebViewActivity.openWithListener(PERMISSION_PAGE, ServerUrls.getGcUrl() + "page/permission.html", null, session = session,
            requestListener = object : RequestListener {
                override fun onStart() {
                    // When the permission page reports onStart, the first agreement is queued
                    // again. Before any showPrivacyDialog call no listener is stored, so nothing
                    // shows.
                    privacyListener?.let { showPrivacyDialog(it) }
                }

                override fun onError(code: Int, error: String?) {
                }

                override fun onFinish(canJump: Boolean) {
                }
            }, lastDialog = true, dialogHostType = 0)
    }

    fun showCouponDialog(coupons: ArrayList<ActivityInfo>, onDismiss: () -> Unit) {
        enqueue(CouponDialog.CouponDialogBuilder(session, coupons, onDismiss))
    }

    fun reset() {
        session.dialogController.reset()
    }

    fun clear() {
        session.dialogController.clear()
    }

    fun release() {
        // The login dialog is closed first, then the session's dialog queue is cleared.
        dismissDialog()
        clear()
    }

    companion object {
        const val FIRST_LOGIN = "firstLogin"
        /**
         * Page type ids passed to WebViewActivity.openWithListener.
         */
        private const val PERMISSION_PAGE = 5
        private const val AUTH_PAGE = 7
        private const val REAL_NAME_PAGE = 8
        private const val NOTICE_PAGE = 6
    }
}
