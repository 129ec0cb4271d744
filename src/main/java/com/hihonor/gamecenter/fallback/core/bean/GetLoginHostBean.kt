/*
 * Holds Gson models for a login response: the outer bean adds a nullable data payload to
 * BaseRespBean, and that payload nests a union token and real-name info. Each field has @Expose,
 * so Gson keeps it even when built to skip fields without that annotation.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * key missing from the JSON then keeps its default, while an explicit JSON null overwrites it.
 */
data class GetLoginHostBean(
    @Expose
    @SerializedName("data")
    var data: GetLoginHostInfo? = null
) : BaseRespBean() {
    /**
     * A missing displayName or headPictureURL stays an empty string, while the id and token fields
     * stay null.
     */
    data class GetLoginHostInfo(
        @Expose
        @SerializedName("appId")
        var appId: String? = null,
        @Expose
        @SerializedName("country")
        var country: String? = null,
        @Expose
        @SerializedName("userAccount")
        var userAccount: String? = null,
        @Expose
        @SerializedName("displayName")
        var displayName: String? = "",
        @Expose
        @SerializedName("headPictureURL")
        var headPictureURL: String? = "",
        @Expose
        @SerializedName("unionToken")
        var unionToken: GetUnionToken? = null,
        @Expose
        @SerializedName("realInfo")
        var realInfo: GetRelInfo? = null,
        @Expose
        @SerializedName("firstLogin")
        var firstLogin: Boolean? = false,
        @Expose
        @SerializedName("realNameAuthMode")
        var realNameAuthMode: Int? = 0,
        @Expose
        @SerializedName("loginTraceId")
        var loginTraceId: String? = null,
        @Expose
        @SerializedName("loginSessionToken")
        var loginSessionToken: String? = null
    )

    /**
     * Both flags read false when absent.
     */
    data class GetRelInfo(
        @Expose
        @SerializedName("hasRealName")
        var hasRealName: Boolean? = false,
        @Expose
        @SerializedName("isAdult")
        var isAdult: Boolean? = false
    )

    /**
     * expireTimeout defaults to 0L when the key is absent.
     */
    data class GetUnionToken(
        @Expose
        @SerializedName("openId")
        var openId: String? = null,
        @Expose
        @SerializedName("token")
        var token: String? = null,
        @Expose
        @SerializedName("unionId")
        var unionId: String? = null,
        @Expose
        @SerializedName("expireTimeout")
        var expireTimeout: Long? = 0L
    )
}
