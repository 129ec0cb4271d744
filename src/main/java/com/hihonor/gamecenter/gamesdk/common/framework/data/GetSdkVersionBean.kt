/*
 * Parcelable version code and name pair with the same -1 and empty-string defaults as the core
 * version bean.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class GetSdkVersionBean constructor(
    val versionCode: Int = -1,
    val versionName: String = "",
) : Parcelable
