/*
 * Shows a toast requested in the message body. A ToastBean gets a success response and its toast
 * is posted to the UI thread to run later; any other body gets a parse error.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.CustomToast
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.utils.ToastUtil

/**
 * show message Handlers
 */
class ShowToastHandler : RequestHandler {

    override fun handle(request: Request): Response {
        // Set so the Bundle can rebuild the ToastBean when unparcelling.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        val bodyData = request.message.body.getParcelable<Parcelable>("msg_body_data")
        return if (bodyData is ToastBean) {
            // The response goes back before the posted toast runs, so success means the toast was
            // queued, not that it was shown.
            MultipleExecutor.runOnUiThread { showToast(bodyData) }
            Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("Success showToast"))
        } else {
            Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("Failed showToast")
            )
        }
    }

    // 1：自定义 RemoteViews 提示，0：普通文本提示
    private fun showToast(bean: ToastBean) {
        // Any other toastType, or a null remoteView or content, shows nothing, even though the
        // response has already reported success.
        if (bean.toastType == 1) {
            val remoteView = bean.remoteView
            if (remoteView != null) {
                CustomToast(AppContextProvider.sAppContext)
                    .showRemoteViews(remoteView)
            }
        } else if (bean.toastType == 0) {
            val content = bean.content
            if (content != null) {
                ToastUtil.show(content)
            }
        }
    }
}
