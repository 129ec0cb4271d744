package com.hihonor.gamecenter.fallback.core.init.step

import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor.InterceptCallback
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyCheckListener
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class PrivacyCallback(private val callback: InterceptCallback?, private val owner: PrivacyIntercept) :
    PrivacyCheckListener {
    override fun onNotAgreed() {
        SDKLog.i("sdkInit", "UPIntercept no agreed")
        // With loginSource 1, the chain continues without agreement only on the first
        // init. Otherwise nothing is called here.
        if (PrivacyIntercept.getSession(owner).loginSource == 1) {
            if (PrivacyIntercept.getSession(owner).isFirstInit) {
                SDKLog.i("sdkInit", "UPIntercept user not agreed to sign")
                PrivacyIntercept.getSession(owner).privacyManager.reset()
                callback?.proceed()
            }
        } else if (PrivacyIntercept.getSession(owner).loginSource == 2) {
            // With loginSource 2, the plain privacy dialog is shown with empty publish time and
            // update info.
            PrivacyIntercept.showPrivacyDialog(
                owner,
                callback,
                "",
                "",
                false
            )
        } else {
            // Any other loginSource ends init as not logged in.
            PrivacyIntercept.getSession(owner).initManager.onInitFailed(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
        }
    }

    override fun onFinish() {
        SDKLog.i("sdkInit", "UPIntercept finish")
        // Proceeds without resetting privacyManager, unlike the dialog paths.
        callback?.proceed()
    }

    override fun onUserUpdated(publishTime: String?, updateInfo: String?) {
        SDKLog.i("sdkInit", "UPIntercept user has update")
        PrivacyIntercept.showPrivacyDialog(owner, callback, publishTime, updateInfo, true)
    }
}
