/*
 * Parcelable wrapper around a single appid string, which is empty when the constructor receives no
 * value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GetLoginResultBean constructor(
    val appid: String = ""
    ) : Parcelable
