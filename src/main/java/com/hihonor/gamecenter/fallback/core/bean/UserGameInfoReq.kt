package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean

/**
 * 用户游戏信息(request)
 *
 * @property roleId 角色ID
 * @property roleName 角色昵称
 * @property roleLevel 角色等级
 * @property realmId 大区id
 * @property realmName 大区名称
 * @property chapter 章节、关卡
 * @property ext 扩展信息
 */
data class UserGameInfoReq(
    //角色ID
    @Expose
    @SerializedName("roleId")
    val roleId: String,
    //角色昵称
    @Expose
    @SerializedName("roleName")
    val roleName: String,
    //角色等级
    @Expose
    @SerializedName("roleLevel")
    val roleLevel: Int,
    //大区id
    @Expose
    @SerializedName("realmId")
    val realmId: String,
    //大区名称
    @Expose
    @SerializedName("realmName")
    val realmName: String,
    //章节、关卡
    @Expose
    @SerializedName("chapter")
    val chapter: String,
    //扩展信息
    @Expose
    @SerializedName("ext")
    val ext: Map<String, String> = emptyMap()
) : BaseReqs() {

    companion object {
        /**
         * Extension on UserGameInfoBean declared inside the companion, so callers need
         * UserGameInfoReq.Companion in scope. Arguments are positional and must follow constructor
         * order; ext is passed through, so the empty-map default applies only to direct
         * construction.
         */
        fun UserGameInfoBean.generateUserGameInfoReq(): UserGameInfoReq {
            return UserGameInfoReq(
                this.roleId,
                this.roleName,
                this.roleLevel,
                this.realmId,
                this.realmName,
                this.chapter,
                this.ext
            )
        }
    }
}
