package com.hihonor.gamecenter.gamesdk.sdk.utils

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants

/** The guard SDK's switch, trace id and re-init count from the fallback init. */
object GlobalConfig {
    var riskBangcleSdkSwitch = false
    var riskBangcleTraceId: String? = null
    var bangcleReInitCount = Constants.BangcleInitStatus.DEFAULT_RETRY_INIT_COUNT
}
