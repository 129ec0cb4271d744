/*
 * Holds one Boolean flag as a Parcelable data class whose @Parcelize-generated code writes and
 * reads it.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RunInvisibleResultBean(
    val isFinishAll:Boolean //是否全部退出
):Parcelable{

}
