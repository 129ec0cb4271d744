/*
 * Wraps one Boolean message in a Parcelable so it can be passed through a Bundle or Intent.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class MessageBooleanBean(val message: Boolean) : Parcelable
