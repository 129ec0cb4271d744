/*
 * Pairs a type label with JSON text as a Parcelable value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Neither field has a default, so both must be given.
 */
@Parcelize
@Keep
data class JsonStringBean(
    val type: String,
    val json: String,
): Parcelable
