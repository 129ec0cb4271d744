/*
 * Starts an activity from an Intent sent in the message body. URI grant flags are stripped first.
 * The Intent is then launched on an activity supplied by ActivityDispatcher, unless it resolves to
 * a non-exported activity of this app. The success response only means the Intent was accepted;
 * launch errors and skipped targets are logged, not returned.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityDispatcher
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Intent Start Activity Handlers
 */
class StartActivityHandler : RequestHandler {
    private val tag = "IntentStartActivityHandler"

    override fun handle(request: Request): Response {
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data")
        if (bean is Intent) {
            SDKLog.d(tag, "startActivity bean =$bean")
            // Removing these flags keeps the Intent from passing this app's access to its URIs on
            // to the started activity.
            bean.removeFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            )
            ActivityDispatcher.instance.runOnActivity { ac ->
                kotlin.runCatching {
                    if (isLaunchable(ac, bean)) {
                        ac.startActivity(bean)
                    } else {
                        SDKLog.d(tag, "startActivity target is not exported")
                    }
                }
                    .onFailure { SDKLog.d(tag, "startActivity Exception  ${it.message}") }
            }
        } else {
            return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("Failed intent start activity ")
            )
        }
        return Response(
            request,
            ApiException.SUCCESS_RESULT,
            MessageStringBean("Success intent start activity")
        )
    }

    /**
     * An Intent that resolves to nothing returns true, leaving startActivity to fail inside
     * runCatching. An activity in another package is allowed, and one in this package only if it
     * is exported; for example, an own-package target with exported false gives false.
     */
    private fun isLaunchable(context: Context, intent: Intent): Boolean {
        val info = context.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return true
        return info.packageName != context.packageName || info.exported
    }
}
