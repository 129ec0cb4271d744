/*
 * Wraps one message string in a Parcelable and defines two code values it may carry.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * 实名认证信息通知消息Bean
 *
 * @property message :String
 */
@Keep
@Parcelize
data class MessageStringBean(
    val message: String,
) : Parcelable {
    /**
     * MessageStringBean类的静态常量
     *
     */
    companion object {
        /**
         * Code for any message that is not the real-name case.
         */
        const val OTHER = "0"
        /**
         * Code for the real-name case; the class itself does not check message against either
         * code.
         */
        const val REAL_NAME = "1"
    }
}
