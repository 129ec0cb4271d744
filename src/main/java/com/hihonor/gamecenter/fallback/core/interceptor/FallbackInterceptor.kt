/*
 * Answers the SDK's server_* messages inside this process. server_connect registers a Session
 * keyed by the client's package name, calling uid and calling pid, and the session holds the
 * client's binder. Every other message must find that session, or it fails with a disconnected
 * error. Each message first copies its header into the session and is added to the session while
 * it runs. It is then dispatched by type in handle. Answers that come later, such as init, login,
 * the pay hint fetch and the game-over dialog, block the worker thread in await until their first
 * result arrives.
 */
package com.hihonor.gamecenter.fallback.core.interceptor

import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.bean.GetLoginBindDataBean
import com.hihonor.gamecenter.fallback.core.bean.InitResultBean
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.handler.ResultCallback
import com.hihonor.gamecenter.fallback.core.init.intercept.InitCallback
import com.hihonor.gamecenter.fallback.core.login.HonorLoginTask
import com.hihonor.gamecenter.fallback.core.payHint.PayVipAndHintFetcher
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.session.SessionRegistry
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExtendedJsonDataBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginRequestBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JsonStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ReportBangcleInitStatusResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.concurrent.CountDownLatch

/**
 * The in-process core's answers to the SDK's server_* messages: server_connect makes the client's
 * session, and every later message runs against it.
 */
class FallbackInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A chain with no request throws here.
        val request = chain.getRequest()!!
        val header = request.message.header
        // The handshake is the only message handled without an existing session.
        if (request.message.messageType == "server_connect") {
            return connect(request, header)
        }
        // The session is found by package name, calling uid and calling pid, the same keys connect
        // uses.
        val session = SessionRegistry.getInstance().find(header.getString("client_package_name"), request.callingUid, request.callingPid)
            ?: return failure(request, ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED, "no session")
        // Header state is refreshed on every message, before the handler reads it.
        applyHeader(session, header)
        session.addRequest(request)
        try {
            return handle(RequestWithSession(request, session))
        } finally {
            session.removeRequest(request)
        }
    }

    private fun connect(request: Request, header: Bundle): Response {
        val body = request.message.body
        // The client's callback binder comes in the body; without it no session is made.
        val caller = GameBinderCaller.Stub.asInterface(body.getBinder("msg_body_data"))
            ?: return failure(request, ApiException.SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID, "no client binder")
        // A repeated handshake of the same client process keeps its session.
        SessionRegistry.getInstance().find(header.getString("client_package_name"), request.callingUid, request.callingPid)?.let {
            applyHeader(it, header)
            // This is the same reply a new connection gets, so the client sees no difference.
            return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("connected"))
        }
        // A missing package name or channel becomes an empty string.
        val session = Session(header.getString("client_package_name").orEmpty(), request.callingUid, request.callingPid, caller,
            header.getString("channel").orEmpty())
        applyHeader(session, header)
        // The session is registered before the reply, so the client's next message can find it.
        SessionRegistry.getInstance().add(session)
        SDKLog.i(TAG, "session for ${session.packageName}")
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("connected"))
    }

    /** The client's state, which every message carries in its header. */
    private fun applyHeader(session: Session, header: Bundle) {
        session.clientPackageName = header.getString("client_package_name").orEmpty()
        session.clientVersionCode = header.getString("client_version_code").orEmpty()
        session.clientVersionName = header.getString("client_version_name").orEmpty()
        session.sdkVersionName = header.getString("game_sdk_version_name").orEmpty()
        session.sdkVersionCode = header.getString("game_sdk_version_code").orEmpty()
        session.reportSessionId = header.getString("sdk_report_data_session_id").orEmpty()
        // Bundle.getBoolean gives false for a missing key, and getString gives null, which orEmpty
        // turns into an empty string.
        session.userClickInit = header.getBoolean("game_sdk_user_click_init")
        // Example: welcome_has_finished true and isFirstInit false give false, while a missing
        // welcome_has_finished gives true.
        session.isFirstInit = !header.getBoolean("welcome_has_finished") || header.getBoolean("isFirstInit")
        session.welcomeHasFinished = header.getBoolean("welcome_has_finished")
    }

    private fun handle(request: RequestWithSession): Response {
        val session = request.session
        // A body of an unexpected type is handled per message below, by falling back to a default
        // bean or value or by skipping the report.
        val body = MessageUtil.parseRequestBeanFromMessage<Parcelable>(request)
        return when (request.message.messageType) {
            "server_init" -> init(request, body as? InitParamsFallbackBean ?: InitParamsFallbackBean())
            "server_honor_login" -> await { done ->
                val login = (body as? JsonStringBean)?.let { JsonUtil.parse(it.json, HonorLoginRequestBean::class.java) }
                // A body that isn't a JsonStringBean, or that parses to null, still starts the
                // task with an empty request bean.
                HonorLoginTask(request, login ?: HonorLoginRequestBean(), done).start()
            }
            "server_notice_pay_finish" -> {
                val bean = body as? NoticePayFinishBean
                // The payment is reported before the fetch starts; without a bean only the fetch
                // runs, and it is given null.
                bean?.let { session.reporter.reportPayResult(it.errorCode, it.price, it.payOrderNo.orEmpty(), it.payMoney, it.purchaseTime) }
                await { done -> PayVipAndHintFetcher(request, done).startFetch(bean) }
            }
            "server_heartbeat" -> {
                // A missing or mistyped body counts as HEART_UP.
                val type = (body as? HeartBeatCallbackBean)?.type ?: HeartBeatCallbackBean.HEART_UP
                Response(request, ApiException.SUCCESS_RESULT, HeartBeatResultBean(session.isLogin(), type))
            }
            "server_show_game_exit_dialog" -> Response(request, ApiException.SUCCESS_RESULT, ExitResultBean(1))
            "server_check_update" -> Response(request, ApiException.SUCCESS_RESULT, VersionResultBean(if (session.updateChecker.hasUpdate()) "update" else "no update"))
            "server_run_background_invisible" -> {
                val finishAll = (body as? RunInvisibleBean)?.isFinishAll ?: false
                // Posted to the main thread; the reply goes back at once without waiting for it to
                // run.
                TaskExecutor.runOnMain { session.onFinishAll(finishAll, 0) }
                // The reply echoes the finish-all flag that was posted.
                Response(request, ApiException.SUCCESS_RESULT, RunInvisibleResultBean(finishAll))
            }
            "server_report_data" -> {
                (body as? EventBean)?.let { session.reporter.postEvent(it.eventId, it.eventMap, it.alsoReportToMaintenance) }
                Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("reported"))
            }
            "server_sdk_initiate" -> {
                session.reporter.reportStartup()
                Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("initiated"))
            }
            "server_notice_pay_pull_up" -> {
                (body as? PayPullUpBean)?.let {
                    session.reporter.reportPaymentPullUp(it.errorCode, it.from, it.productOrderIntentReq, it.productOrderIntentWithPriceReq)
                }
                Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("reported"))
            }
            "server_download_manager" -> {
                (body as? DownLoadResultBean)?.let { TaskExecutor.runOnMain { session.updateInstaller.onDownloadResult(it) } }
                // Download results are also handed over on the main thread, with an immediate
                // reply.
                Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("received"))
            }
            "server_show_game_over_dialog" -> await { done ->
                session.resourceManager.showGameOverDialog { done.onResult(Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("shown"))) }
            }
            "server_report_bangcle_init_status" -> Response(request, ApiException.SUCCESS_RESULT,
                JsonStringBean("server_report_bangcle_init_status", JsonUtil.toJson(ReportBangcleInitStatusResultBean(0, null))))
            else -> Response(request, ApiException.SUCCESS_RESULT, MessageStringBean(request.message.messageType + " done"))
        }
    }

    private fun init(request: RequestWithSession, params: InitParamsFallbackBean): Response {
        val session = request.session
        // Copies the init parameters onto the session before the chain's steps can read them.
        session.appId = params.appId
        session.sandboxToken = params.sanBoxToken
        session.cloudRealNameAuthMode = params.mode
        session.isChild = params.isChild
        // The SDK asked the core app for its channel before it sent server_init.
        session.markCloseRequested()
        // The reply waits for the whole init chain. A start refused because init is already
        // running answers at once with its error.
        return await { done ->
            session.initManager.start(object : InitCallback {
                override fun onSuccess(result: InitResultBean) {
                    done.onResult(Response(request, ApiException.SUCCESS_RESULT, toSdk(session, result)))
                }

                override fun onFailure(error: Int, msg: String) {
                    done.onResult(failure(request, error, msg))
                }
            })
        }
    }

    /**
     * Adds the account, help-page and security fields to the init result, packed as JSON into the
     * extended data.
     */
    private fun toSdk(session: Session, result: InitResultBean): ResultFallbackBean {
        // Stays 0 when the store reports an error or its data has no bind mode.
        var bindMode = 0
        session.configStore.getBindData(object : DataCallback<GetLoginBindDataBean> {
            override fun onSuccess(data: GetLoginBindDataBean) {
                bindMode = data.data?.bindMode ?: 0
            }

            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
        val extended = ExtendedJsonDataBean(
            gameCenterDownloadUrl = session.gameCenterDownloadUrl,
            helpUrl = session.realAuthHelperUrl,
            loginTraceId = session.loginTraceId,
            loginSessionToken = session.loginSessionToken,
            openId = session.resolveOpenId(),
            unionId = session.unionId,
            displayName = session.resolveName(),
            headPictureURL = session.headPictureUrl,
            riskBangcleSdkSwitch = session.securityGuard.getBangcleRisk(),
            riskBangcleTraceId = session.securityGuard.getTraceRisk(),
            bindMode = bindMode
        )
        // The code here is always SUCCESS_RESULT, since this method is reached only from
        // onSuccess.
        return ResultFallbackBean(
            result.resultMessage, result.remainSeconds, result.frequency, result.token, result.welComeHasFinished,
            result.isFirstInit, result.hasNotifyFinished, result.isGameUpdateCanceled, result.cloudRealNameAuthMode,
            result.mode2IsRealName, result.unionId, JsonUtil.toJson(extended), ApiException.SUCCESS_RESULT,
            result.bangcleSdkSwitch, result.oaid
        )
    }

    /** Runs an answer that comes later, on this dispatcher worker thread. */
    private fun await(start: (ResultCallback) -> Unit): Response {
        // The count is one, so the first result releases the waiting thread.
        val latch = CountDownLatch(1)
        var response: Response? = null
        start(ResultCallback {
            // Only the first result is kept; later calls of the callback are ignored.
            if (response == null) {
                response = it
                latch.countDown()
            }
        })
        latch.await()
        // response is set before countDown, and the latch makes that write visible here, so it is
        // not null.
        return response!!
    }

    /**
     * The error is built from the code and message, and the message is also sent as the body.
     */
    private fun failure(request: Request, code: Int, message: String) =
        Response(request, ApiException.generateApiException(code, message), MessageStringBean(message))

    companion object {
        private const val TAG = "FallbackInterceptor"
    }
}
