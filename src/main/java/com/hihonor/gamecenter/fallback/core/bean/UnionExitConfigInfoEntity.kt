/*
 * Holds one exit-dialog configuration tied to a single user and game package, stored as flat
 * strings and numbers. The secondary constructor copies display content from an ExitDataBean and
 * adds the configuration index, user, package and validity time given by the caller. The empty
 * constructor leaves every field at its default, for code that fills the fields one by one.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil

class UnionExitConfigInfoEntity() {
    /**
     * Neither constructor sets this value, so it stays 0 until it is assigned elsewhere.
     */
    var autoGrowthId = 0

    // 背景图
    var backgroundImage:String = ""

    // 资源链接
    var link:String = ""

    var id:String = ""

    // 当前版本
    var version:String = ""

    // 按钮具体内容
    var buttons:String = ""

    // 当前配置适用的游戏包名
    var gamePackageName:String = ""

    // 当前配置适用的用户
    var openId:String = ""

    // 扩展信息
    var extendData:String = ""

    // 曝光次数
    var exposeCount = 0

    // 当前是第几种配置
    var configIndex = 0

    // 剩余曝光次数
    var remainCount = 0

    // 配置有效期
    var validTime: Long = 0

    //跳转类型
    var jumpType = 0

    /**
     * Prints all fourteen fields and quotes the string ones, in an order that differs from the
     * declaration order.
     */
    override fun toString(): String {
        return "UnionExitConfigInfoEntity(" +
                "autoGrowthId=$autoGrowthId, " +
                "backgroundImage='$backgroundImage', " +
                "link='$link', " +
                "id='$id', " +
                "exposeCount=$exposeCount, " +
                "version='$version', " +
                "buttons='$buttons', " +
                "jumpType=$jumpType, "+
                "configIndex=$configIndex, " +
                "remainCount=$remainCount, " +
                "gamePackageName='$gamePackageName', " +
                "openId='$openId', " +
                "validTime=$validTime, " +
                "extendData='$extendData')"
    }

    constructor(
        configIndex: Int,
        openId: String,
        gamePackageName: String,
        validTime: Long,
        exitConfigBean: ExitDataBean
    ) : this() {
        backgroundImage = exitConfigBean.backgroundImage
        link = exitConfigBean.link
        id = exitConfigBean.id
        exposeCount = exitConfigBean.exposeCount
        version = exitConfigBean.version
        // buttons is kept as the single string returned by JsonUtil.toJson, not as the
        // bean's button objects.
        buttons = JsonUtil.toJson(exitConfigBean.buttons)
        this.configIndex = configIndex
        // The remaining count starts equal to the exposure count, so a bean with exposeCount 3
        // gives a configuration that begins with remainCount 3.
        this.remainCount = exitConfigBean.exposeCount
        this.gamePackageName = gamePackageName
        this.openId = openId
        this.validTime = validTime
        extendData = exitConfigBean.extendData
        jumpType = exitConfigBean.jumpType
    }
}
