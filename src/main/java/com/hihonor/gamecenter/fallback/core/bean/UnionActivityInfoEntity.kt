package com.hihonor.gamecenter.fallback.core.bean

/**
 * 联运活动信息数据类
 * 用于存储联运游戏活动的各种参数信息，包括活动时间、显示限制等
 * 
 * @property autoGrowthId 自增ID，默认为0
 * @property id 联运活动ID
 * @property shieldLogic 屏蔽逻辑，默认为-1
 * @property lastCheckDay 最后检查日期
 * @property gamePackageName 游戏包名，关联到具体的游戏应用
 * @property openId 开放ID
 * @property countryCode 国家代码
 * @property totalLimit 总显示次数限制
 * @property dailyLimit 每日显示次数限制
 * @property endTime 活动结束时间
 * @property lastShowDay 最后显示日期，记录活动最后一次显示的日期
 * @property totalTimes 总显示次数，记录活动累计显示的次数
 * @property dailyTimes 每日显示次数，记录活动当天已显示的次数
 */
data class UnionActivityInfoEntity(
    /**
     * 自增ID，默认为0
     */
    var autoGrowthId:Int = 0,
    
    /**
     * 联运活动ID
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
     * 开放ID
     */
    var openId:String = "",
    
    /**
     * 国家代码
     */
    var countryCode:String = "",
    
    /**
     * 总显示次数限制
     */
    var totalLimit:Int = 0,
    
    /**
     * 每日显示次数限制
     */
    var dailyLimit:Int = 0,
    
    /**
     * 活动结束时间
     */
    var endTime:Long = 0L,
    
    /**
     * 最后显示日期，记录活动最后一次显示的日期
     */
    var lastShowDay:String = "",
    
    /**
     * 总显示次数，记录活动累计显示的次数
     */
    var totalTimes:Int = 0,
    
    /**
     * 每日显示次数，记录活动当天已显示的次数
     */
    var dailyTimes:Int = 0,
)
