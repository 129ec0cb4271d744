/*
 * Completes one ApiTask with the first result the binder delivers, then clears the reference so
 * any later result is ignored.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Bundle
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException

/**
 * proxy callback, complete apiTask by message result
 */
internal class ApiResultCallback(private var apiCall: ApiTask<*>?) :
    AidlCallback.Stub() {
    override fun onResult(apiException: ApiException, bundle: Bundle) {
        if (apiCall != null) {
            apiCall?.complete(apiException, bundle)
        }
        // Cleared even when already null, so repeat calls do nothing.
        apiCall = null
    }
}
