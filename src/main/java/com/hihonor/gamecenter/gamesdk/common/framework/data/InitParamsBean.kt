package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep

/**
 * The init request of the cloud channel, sent as JSON: the fields of InitParamsFallbackBean in
 * the same order, and the core version the SDK is built for.
 */
@Keep
data class InitParamsBean(
    val enableLog: Boolean = false,
    val appId: String = "",
    val sanBoxToken: String = "",
    val showReconfirmLoginDialog: Boolean = false,
    val sdkVersionCode: Int = 0,
    val openId: String = "",
    val unionToken: String = "",
    val welComeHasFinished: Boolean = false,
    val isFirstInit: Boolean = false,
    val hasNotifyFinished: Boolean = false,
    val isGameUpdateCanceled: Boolean = false,
    val mode: Int = 0,
    val isChild: Boolean = false,
    val isNeedProfile: Boolean = false,
    val coreVersionCode: Int = 0,
)
