package com.hihonor.gamecenter.fallback.core.init.intercept

import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * One step of the init chain. A step calls [InterceptCallback.proceed] once it is done; ending init
 * early goes through the session's InitController.
 */
open class InitInterceptor(private val session: Session) {

    interface InterceptCallback {
        fun proceed()
    }

    open fun intercept(callback: InterceptCallback?) {
    }

    /** Stops the step when the account is removed while it runs. */
    open fun cancel() {
    }
}
