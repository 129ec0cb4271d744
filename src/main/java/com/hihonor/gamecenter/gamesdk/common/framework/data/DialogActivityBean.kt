package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * 弹窗的activity bean
 * @property packageName 包名
 * @property activityName 弹窗的activity名称
 */
@Keep
@Parcelize
data class DialogActivityBean(
    val packageName: String,
    val activityName: String,
    val taskQueueKey: Int
) : Parcelable
