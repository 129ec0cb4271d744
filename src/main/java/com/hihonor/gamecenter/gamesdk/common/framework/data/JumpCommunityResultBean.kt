/*
 * Wraps one integer error code as a Parcelable result value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * The code defaults to 0 when not given.
 */
@Parcelize
@Keep
data class JumpCommunityResultBean(
    val errorCode: Int = 0
): Parcelable
