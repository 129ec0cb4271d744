package com.hihonor.gamecenter.fallback.core.utils.cookie

import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.utils.StringResources
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.Locale

/**
 * Holds the marketing-intercept string resource and validates URLs.
 */
internal object MarketingInterceptor {

    /**
     * Read once when the object is initialized and never reassigned here, so later resource or
     * locale changes are not picked up.
     */
    private var marketingIntercept: String = StringResources.getString(
        "game_sdk_MARKETING_INTERCEPT",
        R.string.game_sdk_MARKETING_INTERCEPT
    )

    private var defaultUrl: String = CommonUtils.getCountryCode()

    fun getMarketingIntercept() = marketingIntercept

    /**
     * Checks the lower-cased url with [CommonUtils.isHttpUrl].
     *
     * @param url the url to check, may be null.
     *
     * @return the check result, or false if the check failed with an error.
     */
    fun isValid(
        url: String?
    ): Boolean = runCatching {
        // A null url stays null and is passed to isHttpUrl as null.
        val newUrl = url?.lowercase(Locale.getDefault())
        CommonUtils.isHttpUrl(newUrl)
    }.onFailure {
        // Any exception from the check is logged and turned into false.
        SDKLog.e("isValid", "onFailure: ${it.message}")
    }.getOrElse { false }
}
