/*
 * Stores, for one user and game package, whether the exit dialog's checkbox was ticked and when
 * that dialog was last shown; the secondary constructor sets every field except autoGrowthId.
 */
package com.hihonor.gamecenter.fallback.core.bean

class UnionExitReminderEntity() {
    var autoGrowthId = 0
    // 当前适用的游戏包名
    var gamePackageName: String = ""
    // 当前适用的用户
    var openId: String = ""
    // 复选框勾选状态
    var isCheckBoxChecked = false
    // 退出弹框最后一次显示时间
    var exitDialogLastShowTime: Long = 0L

    constructor(openId: String, gamePackageName: String, isCheckBoxChecked: Boolean, exitDialogLastShowTime: Long) : this() {
        this.gamePackageName = gamePackageName
        this.openId = openId
        this.isCheckBoxChecked = isCheckBoxChecked
        this.exitDialogLastShowTime = exitDialogLastShowTime
    }
}
