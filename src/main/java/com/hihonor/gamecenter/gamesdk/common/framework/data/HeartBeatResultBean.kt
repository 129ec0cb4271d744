/*
 * Parcelable pairing a login flag, false by default, with a type that has no default and must
 * always be supplied.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class HeartBeatResultBean (
    val isLogin: Boolean = false,
    val type: Int
): Parcelable {
    /**
     * These codes have the same values as those in the heartbeat callback bean, so a type value
     * means the same in both.
     */
    companion object {
        const val HEART_UP = 1
        const val IN_VALID = 2
        const val OFFICIAL_HEART_UP = 3
    }
}
