/*
 * Asks the session's config store for the activities config, opens the first activity that has a
 * link in a web page with the given listener, and saves a record of it. The Boolean result comes
 * from the callback. It is true only if onSuccess ran before getActivitiesConfig returned. A later
 * success still opens the page, but the method has already returned false.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.bean.GetActivitiesConfigResp
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.database.UnionRecordSaver
import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * The game's activities from the config: the first one with a page is shown, and recorded.
 */
class DialogBusiness(private val listener: RequestListener) {

    /** Whether an activity page was opened. */
    fun showActivities(session: Session): Boolean {
        var shown = false
        session.configStore.getActivitiesConfig(object : DataCallback<GetActivitiesConfigResp> {
            override fun onSuccess(result: GetActivitiesConfigResp) {
                // No activity with a non-empty linkURL: nothing is opened or saved.
                val activity = result.data?.unionActivities?.firstOrNull { !it.linkURL.isNullOrEmpty() } ?: return
                WebViewActivity.openWithListener(ACTIVITY_PAGE, activity.linkURL, activity.contentName, session = session,
                    requestListener = listener, dialogHostType = 0)
                UnionRecordSaver().saveActivity(activity, session)
                shown = true
            }

            // An error opens nothing and leaves the result false.
            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
        return shown
    }

    companion object {
        /**
         * The page type handed to openWithListener.
         */
        const val ACTIVITY_PAGE = 9
    }
}
