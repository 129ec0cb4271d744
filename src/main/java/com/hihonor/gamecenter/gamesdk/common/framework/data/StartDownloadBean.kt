/*
 * Parcelable holder of three strings; each defaults to empty, so any subset can be set by name.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StartDownloadBean(
   val downLoadState: String = "",
   val packageName: String = "",
   val url: String = "",
):Parcelable
