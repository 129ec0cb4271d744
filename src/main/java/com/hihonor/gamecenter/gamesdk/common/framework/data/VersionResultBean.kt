/*
 * Carries a single result message string as a Parcelable, so it can travel inside a Bundle across
 * processes.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class VersionResultBean(
    val resultMessage: String
) : Parcelable
