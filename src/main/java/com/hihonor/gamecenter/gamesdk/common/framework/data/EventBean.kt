package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 事件记录类
 *
 * @property eventId  点位id
 * @property eventMap 点位属性集合
 * @property alsoReportToMaintenance 是否同时上报运维
 */
@Parcelize
data class EventBean constructor(
    val eventId: String,
    val eventMap: LinkedHashMap<String,String> = LinkedHashMap(),
    val alsoReportToMaintenance: Boolean = true
): Parcelable
