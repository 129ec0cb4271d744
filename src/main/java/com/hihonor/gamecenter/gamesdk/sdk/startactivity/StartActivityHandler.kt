/*
 * Handles a request to open an activity. It reads a DialogActivityBean from the message body under
 * msg_body_data, asks ActivityLauncher to launch the activity the bean names, and answers with a
 * Response. A missing body, or one of another type, yields a parse-error result. Success only
 * means the launch was requested, because ActivityLauncher only logs a failed startActivity.
 */
package com.hihonor.gamecenter.gamesdk.sdk.startactivity

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler

class StartActivityHandler : RequestHandler {
    override fun handle(request: Request): Response {
        // The Bundle needs a class loader that can find DialogActivityBean before getParcelable
        // can unmarshal it; this uses the loader of MessageUtil.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>(
            "msg_body_data"
        ) as? DialogActivityBean
        // 判断传过来的内容是否为空
        if (bean == null) {
            return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("starting activity")
            )
        }
        // 启动目标 Activity
        ActivityLauncher(bean.packageName, bean.activityName, bean.taskQueueKey).launch()
        return Response(request, ApiException.SUCCESS_RESULT,  MessageStringBean("starting activity"))
    }

}
