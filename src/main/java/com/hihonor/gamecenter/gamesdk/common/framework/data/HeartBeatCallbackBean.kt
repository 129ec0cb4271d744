/*
 * Parcelable carrying one integer type, 0 by default, a value that matches none of the companion's
 * three codes.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeartBeatCallbackBean(
    val type: Int = 0,
): Parcelable {
    companion object {
        const val HEART_UP = 1
        const val IN_VALID = 2
        const val OFFICIAL_HEART_UP = 3
    }
}
