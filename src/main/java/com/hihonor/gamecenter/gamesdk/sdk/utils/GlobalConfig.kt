package com.hihonor.gamecenter.gamesdk.sdk.utils

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants

/** The guard SDK's switch, trace id and retry guard from the fallback init. */
object GlobalConfig {
    var isEnabled = false
    var label: String? = null
    var timeoutMs = Constants.BangcleInitStatus.DEFAULT_RETRY_INIT_COUNT
}
