package com.hihonor.gamecenter.fallback.core.bean

/**
 * 联运公告信息数据类
 * 用于存储联运游戏公告的各种参数信息，包括公告ID、屏蔽逻辑、结束时间等
 * 
 * @property autoGrowthId 自增ID，默认为0
 * @property id 公告ID
 * @property shieldLogic 屏蔽逻辑，默认为-1
 * @property lastCheckDay 最后检查日期
 * @property gamePackageName 游戏包名，关联到具体的游戏应用
 * @property countryCode 国家代码
 * @property endTime 公告结束时间
 */
data class UnionAnnouncementInfoEntity (
    /**
     * 自增ID，默认为0
     */
    val autoGrowthId:Int = 0,
    
    /**
     * 公告ID
     */
    var id: String = "",
    
    /**
     * 屏蔽逻辑，默认为-1
     */
    var shieldLogic:Int = -1,
    
    /**
     * 最后检查日期
     */
    var lastCheckDay:String = "",
    
    /**
     * 游戏包名，关联到具体的游戏应用
     */
    var gamePackageName:String = "",
    
    /**
     * 国家代码
     */
    var countryCode:String = "",
    
    /**
     * 公告结束时间
     */
    var endTime: Long?=0L,
)
