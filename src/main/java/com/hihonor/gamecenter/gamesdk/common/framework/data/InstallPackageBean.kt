/*
 * Carries a file path and one flag as a Parcelable value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Defaults give a blank path and a false flag.
 */
@Parcelize
@Keep
data class InstallPackageBean(
    val filePath: String = "",
    val isHonorService: Boolean = false,
): Parcelable
