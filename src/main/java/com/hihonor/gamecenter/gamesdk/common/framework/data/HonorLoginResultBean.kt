package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Description 登陆结果Bean
 */
@Keep
@Parcelize
data class HonorLoginResultBean(
    val openId: String = "",
    val authorizationCode: String = "",
    val loginType: String = "",
) : Parcelable
