package com.hihonor.gamecenter.fallback.core.config

import com.hihonor.gamecenter.fallback.core.account.LoginDataStore
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginReq
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.ConfigReq
import com.hihonor.gamecenter.fallback.core.bean.LoginDataReq
import com.hihonor.gamecenter.fallback.core.net.utils.ApiCallback
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * The config/login server calls of the init chain; each stores its answer in the session's
 * config store.
 */
class ConfigLoader(private val session: Session) {

    private fun callback(store: (ConfigLoginResp) -> Unit, callback: FallbackCallback) = object : ApiCallback<ConfigLoginResp> {
        override fun onSuccess(data: ConfigLoginResp) {
            store(data)
            callback.onComplete()
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            callback.onError(errorCode, errorMsg)
        }
    }

    private fun versionCode(): Int = session.clientVersionCode.toIntOrNull() ?: 0

    /** The config before sign-in: notices, update, device sign check and system config. */
    fun load(callback: FallbackCallback) {
        session.repository.config(ConfigReq(session.packageName, versionCode()),
            callback(session.configStore::updateFromLoginResp, callback))
    }

    /** Refreshes a cached login. */
    fun reload(callback: FallbackCallback) {
        val mode = session.extraParams[LoginDataStore.REAL_NAME_AUTH_MODE]?.toIntOrNull() ?: session.cloudRealNameAuthMode
        session.repository.configRefresh(ConfigLoginReq(session.packageName, versionCode(), mode, 1, session.traceId),
            callback(session.configStore::storeTouristConfig, callback))
    }

    /** Signs in with the authorization code and loads the whole config. */
    fun loadConfig(callback: FallbackCallback, authCode: String?) {
        session.repository.configLogin(
            LoginDataReq(session.packageName, session.appId, authCode.orEmpty(), session.cloudRealNameAuthMode, 0, session.traceId),
            callback(session.configStore::storeLoginConfig, callback))
    }
}
