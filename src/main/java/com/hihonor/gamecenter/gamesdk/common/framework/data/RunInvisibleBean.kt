/*
 * Wraps one Boolean flag in a Parcelable class; @Parcelize generates the parceling code.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RunInvisibleBean (
    val isFinishAll:Boolean //是否全部退出
 ):Parcelable
