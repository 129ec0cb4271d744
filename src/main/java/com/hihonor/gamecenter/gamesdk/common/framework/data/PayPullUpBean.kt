/*
 * Carries errorCode and from, plus two optional order-request strings that default to empty, as a
 * Parcelable implemented by Parcelize.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PayPullUpBean(
    val errorCode: String,
    val from: String,
    val productOrderIntentReq: String? = "",
    val productOrderIntentWithPriceReq: String? = ""
) : Parcelable
