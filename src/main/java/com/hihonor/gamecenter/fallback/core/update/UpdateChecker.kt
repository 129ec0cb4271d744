/*
 * Asks the session's config store for the apps update config and reports whether it held update
 * data.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.GetAppsUpdateResp
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * Whether the config call announced an update of the game.
 */
class UpdateChecker(private val session: Session) {
    fun hasUpdate(): Boolean {
        // Set only inside onSuccess; the method returns what it holds when getAppsUpdateConfig
        // returns, so onError leaves it false.
        var update = false
        session.configStore.getAppsUpdateConfig(object : DataCallback<GetAppsUpdateResp> {
            override fun onSuccess(result: GetAppsUpdateResp) {
                update = result.data != null
            }

            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
        return update
    }
}
