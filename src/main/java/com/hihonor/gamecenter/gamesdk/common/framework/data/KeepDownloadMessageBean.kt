/*
 * Wraps a single type string in a Parcelable and defines the two type codes it is expected to
 * carry.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The type value is not checked against the constants below, so any string passes through
 * unchanged.
 */
@Keep
@Parcelize
data class KeepDownloadMessageBean(
    val type: String
) : Parcelable {

    /**
     * Constants of KeepDownloadMessageBean.
     */
    companion object {
        /**
         * no open notification
         */
        const val NO_OPEN_NOTIFICATION_TYPE = "0"

        /**
         * download finish
         */
        const val DOWNLOAD_FINISH_TYPE = "1"
    }
}
