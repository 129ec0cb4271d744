/*
 * Parcelable holder of a single timeout flag, false unless set.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DisconnectBean(
    val timeout : Boolean = false
) : Parcelable
