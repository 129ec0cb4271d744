/*
 * Sends a cancel-event report of a given type through the session's repository and resends it from
 * the failure callback. The retry counter is an instance field that is never reset. So every
 * report made through one instance shares the same three retries.
 */
package com.hihonor.gamecenter.fallback.core.dialog.event

import android.content.Context
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventReq
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventResp
import com.hihonor.gamecenter.fallback.core.net.utils.ApiCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class ReportDetainmentDialogEvent {

    val TAG = "ReportDetainmentDialogEvent"

    private var retryCount: Int = 0

    private val maxRetryCount: Int = 3

    fun reportCancelEvent(context: Context?, session: Session, type: String) {
        // Without a context nothing is sent and no retry is counted.
        if (context == null) {
            SDKLog.e(TAG, "$type reportCancelEvent context is null")
            return
        }
        session.repository.reportCancelEvent(ReportCancelEventReq(type),
            object : ApiCallback<ReportCancelEventResp> {
                override fun onSuccess(data: ReportCancelEventResp) {
                    SDKLog.i(TAG, "$type report cancel event success")
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    SDKLog.i(TAG, "$type  report cancel event failed message=${errorMsg}")
                    if (context == null) {
                        SDKLog.e(TAG, "$type reportCancelEvent failed context is null")
                        return
                    }
                    // The counter rises before the check. Failures 1 to 3 resend and the fourth
                    // stops, so a fresh instance makes at most four attempts.
                    retryCount++
                    if (retryCount <= maxRetryCount) {
                        reportCancelEvent(context, session, type)
                    }
                }
            })
    }
}
