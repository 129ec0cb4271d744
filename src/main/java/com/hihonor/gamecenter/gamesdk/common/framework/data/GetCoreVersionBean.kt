/*
 * Parcelable pair of version code and name, which default to -1 and an empty string when omitted.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GetCoreVersionBean constructor(
    val versionCode: Int = -1,
    val versionName: String = "",
) : Parcelable
