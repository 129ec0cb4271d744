/*
 * Holds a package name, a jump resource string, an optional URL and an auto-download flag as a
 * Parcelable, so they can travel in a Bundle or Intent.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Every argument has a default, so isAutoDownload is true unless set and url may be empty or null.
 */
@Keep
@Parcelize
data class JumpMarketDetailBean(
    val jumpResource: String = "",
    val packageName: String = "",
    val isAutoDownload: Boolean = true,
    val url: String? = ""
) : Parcelable
