/*
 * Parcelable snapshot of a player's role, server and progress, with an optional string map for
 * extra fields that defaults to empty.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserGameInfoBean(
    val roleId:String,// 角色ID
    val roleName:String,// 角色名称
    val roleLevel:Int,// 角色等级
    val realmId:String,//服务器ID
    val realmName:String,//服务器名
    val chapter:String,//关卡
    val ext:Map<String,String> = emptyMap() //拓展字段
    ):Parcelable
