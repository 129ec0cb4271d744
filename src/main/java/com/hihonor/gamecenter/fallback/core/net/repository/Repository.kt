/*
 * Sends the game server's config, login, refresh, VIP pay hint and cancel event calls through one
 * Retrofit API built on first use. Each public method stamps the request with the session's
 * terminal info and gives it a fresh trace id. It then hands the Retrofit call to RequestWrapper,
 * which enqueues it and reports to the given ApiCallback. Calls are asynchronous, and the methods
 * return whatever enqueue returns.
 */
package com.hihonor.gamecenter.fallback.core.net.repository

import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginReq
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.ConfigReq
import com.hihonor.gamecenter.fallback.core.bean.LoginDataReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventReq
import com.hihonor.gamecenter.fallback.core.bean.ReportCancelEventResp
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.hihonor.gamecenter.fallback.core.bean.beanBase.SenderDataProviders
import com.hihonor.gamecenter.fallback.core.net.utils.ApiCallback
import com.hihonor.gamecenter.fallback.core.net.utils.RequestWrapper
import com.hihonor.gamecenter.fallback.core.net.utils.ServerUrls
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.cookie.DeviceInfo
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.util.UUID

/**
 * The game server's calls for a session, each request carrying the terminal info of the player.
 */
class Repository(private val session: Session) {

    /**
     * Each endpoint is a POST with a JSON body, and its path is relative to the game server base
     * URL, so "config/login" is resolved under it.
     */
    interface GameServerApi {
        @POST("config")
        fun config(@Header("x-ra-traceid") traceId: String, @Body req: ConfigReq): Call<ConfigLoginResp>

        @POST("config/login")
        fun configLogin(@Header("x-ra-traceid") traceId: String, @Body req: LoginDataReq): Call<ConfigLoginResp>

        @POST("config/refresh")
        fun configRefresh(@Header("x-ra-traceid") traceId: String, @Body req: ConfigLoginReq): Call<ConfigLoginResp>

        @POST("vip/quickPayHint")
        fun quickPayVipHint(@Header("x-ra-traceid") traceId: String, @Body req: QuickPayVipHintReq): Call<QuickPayVipHintResp>

        @POST("event/cancel")
        fun reportCancelEvent(@Header("x-ra-traceid") traceId: String, @Body req: ReportCancelEventReq): Call<ReportCancelEventResp>
    }

    /**
     * The API is built once, on the first call, so ServerUrls.getGcUrl() is read then and not
     * again for this Repository; Retrofit needs that base URL to end in a slash.
     */
    private val api: GameServerApi by lazy {
        Retrofit.Builder().baseUrl(ServerUrls.getGcUrl()).addConverterFactory(GsonConverterFactory.create()).build()
            .create(GameServerApi::class.java)
    }

    /**
     * Sets terminalInfo on the given request and returns the same object, so the body sent carries
     * the session's open id, token, package name and device cookie data as they are at call time.
     */
    private fun <R : BaseReqs> sign(req: R): R {
        req.terminalInfo = SenderDataProviders.createTerminalInfo(session.resolveOpenId(), session.token, session.packageName,
            DeviceInfo.fromSession(session).toCookieData())
        return req
    }

    /**
     * A random UUID is made for each call and sent in the x-ra-traceid header, so each call gets
     * its own id.
     */
    private fun traceId() = UUID.randomUUID().toString()

    fun config(req: ConfigReq, callback: ApiCallback<ConfigLoginResp>) =
        RequestWrapper(api.config(traceId(), sign(req))).enqueue(callback)

    fun configLogin(req: LoginDataReq, callback: ApiCallback<ConfigLoginResp>) =
        RequestWrapper(api.configLogin(traceId(), sign(req))).enqueue(callback)

    fun configRefresh(req: ConfigLoginReq, callback: ApiCallback<ConfigLoginResp>) =
        RequestWrapper(api.configRefresh(traceId(), sign(req))).enqueue(callback)

    fun requestQuickPayVipHint(req: QuickPayVipHintReq, callback: ApiCallback<QuickPayVipHintResp>) =
        RequestWrapper(api.quickPayVipHint(traceId(), sign(req))).enqueue(callback)

    fun reportCancelEvent(req: ReportCancelEventReq, callback: ApiCallback<ReportCancelEventResp>) =
        RequestWrapper(api.reportCancelEvent(traceId(), sign(req))).enqueue(callback)
}
