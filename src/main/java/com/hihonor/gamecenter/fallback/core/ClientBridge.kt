package com.hihonor.gamecenter.fallback.core

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.interfaces.ResultCallback
import com.hihonor.gamecenter.fallback.core.service.ServiceClient
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PNAuthResponseBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil

/**
 * What the in-process core asks of its client (the game's SDK): sign-in, screens, stored values
 * and toasts, each one client_* message.
 */
class ClientBridge(private val serviceClient: ServiceClient) {
    private var session: Session? = null

    fun attach(session: Session) {
        this.session = session
    }

    private fun body(bundle: Bundle): Parcelable? {
        bundle.classLoader = javaClass.classLoader
        return bundle.getParcelable("msg_body_data")
    }

    /** The player's phone-number auth from the client: the JSON of its answer, or the error. */
    fun send(json: String, success: (JsonStringBean) -> Unit, onFail: (ApiException) -> Unit) {
        serviceClient.call("client_get_p_n_auth", JsonStringBean("client_get_p_n_auth", json)) { e, bundle ->
            val answer = body(bundle)
            if (e.errorCode == ApiException.SUCCESS && answer is JsonStringBean) success(answer) else onFail(e)
        }
    }

    /** Signs the player in through the client and hands over openid, authorization code and login type. */
    fun getLoginResult(bean: GetLoginResultBean, callback: ResultCallback) {
        send(JsonUtil.toJson(PNAuthRequestBean(bean.appid)), { answer ->
            val auth = JsonUtil.parse(answer.json, PNAuthResponseBean::class.java)
            if (auth == null || auth.openId.isEmpty()) {
                callback.onError(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
            } else {
                callback.onSuccess(auth.openId, auth.authCode, auth.loginType)
            }
        }) { callback.onError(it.errorCode, it.message) }
    }

    /** The player gave up signing in: init ends. */
    fun onLoginCancel(type: String) {
        session?.initManager?.onInitFailed(ErrorCode.GAME_CANCEL_LOGIN.code, "${ErrorCode.GAME_CANCEL_LOGIN.message}:$type")
    }

    /** A boolean the client keeps; the default when it has none. */
    fun readBoolean(key: String, default: Boolean, result: (Boolean) -> Unit) {
        serviceClient.call("client_get_sp", PreferenceBean(key, defaultBoolean = default)) { _, bundle ->
            result((body(bundle) as? PreferenceBean)?.valueBoolean ?: default)
        }
    }

    /** Opens the dialog host activity in the client's process for a dialog queue. */
    fun startDialogActivity(packageName: String, activityName: String, taskQueueKey: Int) {
        serviceClient.call("client_start_dialog_activity", DialogActivityBean(packageName, activityName, taskQueueKey)) { _, _ -> }
    }

    fun startActivity(intent: Intent) {
        serviceClient.call("client_intent_start_activity", intent) { _, _ -> }
    }

    fun showToast(bean: ToastBean, shown: () -> Unit) {
        serviceClient.call("client_show_toast", bean) { _, _ -> shown() }
    }

    /** The player cancelled the update download. */
    fun cancelDownload() {
        serviceClient.call("client_start_download", StartDownloadBean("download_cancel")) { _, _ -> }
    }

    /** Ends the game. */
    fun killProcess() {
        serviceClient.call("client_kill_process", MessageStringBean("")) { _, _ -> }
    }

    /** The update package is downloaded: the client installs it. */
    fun installPackage(filePath: String) {
        serviceClient.call("client_install_package_normal", InstallPackageBean(filePath)) { _, _ -> }
    }
}
