/*
 * Bundles init settings, identity tokens and progress flags into one Parcelable value that
 * Parcelize writes to and reads from a Parcel field by field.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to false, zero or an empty string, so a bare instance has nothing set.
 */
@Parcelize
@Keep
data class InitParamsFallbackBean(
    val enableLog: Boolean = false,
    val appId: String = "",
    val sanBoxToken: String = "",
    val showReconfirmLoginDialog: Boolean = false,
    val sdkVersionCode: Int = 0,
    val openId: String = "",
    val unionToken: String = "",
    val welComeHasFinished: Boolean = false,
    val isFirstInit: Boolean = false,
    val hasNotifyFinished: Boolean = false,
    val isGameUpdateCanceled: Boolean = false,
    val mode: Int = 0,
    val isChild: Boolean = false,
    val isNeedProfile: Boolean = false,
): Parcelable
