/*
 * Holds the login answer from saveLoginHost until applyLoginHost copies it into the session's
 * account fields and extras and marks the session logged in, so saving alone changes nothing the
 * session shows. Applying with nothing saved returns without touching the session, and applying
 * does not clear the saved data, so a second call writes the same values again. handleLoginError
 * takes the other path: it clears the session and fails init.
 */
package com.hihonor.gamecenter.fallback.core.account

import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.manager.ResourceManager
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * The player's login data from the config/login call, kept in the session.
 */
class LoginDataStore(private val session: Session) {
    /**
     * Null until the first save; saving null makes the next apply do nothing.
     */
    private var pending: GetLoginHostBean.GetLoginHostInfo? = null

    fun saveLoginHost(info: GetLoginHostBean.GetLoginHostInfo?) {
        pending = info
    }

    /** Makes the saved login data the session's. */
    fun applyLoginHost() {
        val info = pending ?: return
        session.defaultOpenId = info.unionToken?.openId.orEmpty()
        // An empty or null displayName falls back to userAccount: displayName "" with userAccount
        // "p1" gives "p1", and both null give "".
        session.defaultName = info.displayName?.takeIf { it.isNotEmpty() } ?: info.userAccount.orEmpty()
        session.unionId = info.unionToken?.unionId.orEmpty()
        session.token = info.unionToken?.token.orEmpty()
        session.loginTraceId = info.loginTraceId.orEmpty()
        session.headPictureUrl = info.headPictureURL.orEmpty()
        session.loginSessionToken = info.loginSessionToken.orEmpty()
        // Extras are kept as strings: "true" only when realInfo exists and says so, and a missing
        // auth mode becomes "0".
        session.extraParams[HAS_REAL_NAME] = (info.realInfo?.hasRealName == true).toString()
        session.extraParams[REAL_NAME_AUTH_MODE] = (info.realNameAuthMode ?: 0).toString()
        session.extraParams[ResourceManager.FIRST_LOGIN] = (info.firstLogin == true).toString()
        session.loggedIn = true
    }

    /** 7008 and 7009: the account may not play now; init ends. */
    fun handleLoginError(code: Int) {
        SDKLog.i("LoginDataStore", "login refused: $code")
        // The session is reset before init's failure is reported.
        session.resetState()
        session.initManager.onInitFailed(ErrorCode.GAME_STATE_NOT_APPROVED.code, "${ErrorCode.GAME_STATE_NOT_APPROVED.message},error code:$code")
    }

    companion object {
        const val HAS_REAL_NAME = "hasRealName"
        const val REAL_NAME_AUTH_MODE = "realNameAuthMode"
    }
}
