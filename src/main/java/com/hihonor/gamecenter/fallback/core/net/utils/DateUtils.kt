package com.hihonor.gamecenter.fallback.core.net.utils

import java.util.Calendar

/**
 * 日期工具类
 */
object DateUtils {
    /**
     * 计算日期距离当前时间的天数
     *
     * @param timestamp 时间戳（毫秒）
     * @return 距离天数
     */
    fun getDaysSince(timestamp: Long): Int {
        return getDaysBetween(timestamp, System.currentTimeMillis())
    }

    /**
     * 计算两个日期之间的天数
     *
     * @param startTime 起始日期（毫秒）
     * @param endTime   结束时间（毫秒）
     * @return 天数
     */
    fun getDaysBetween(startTime: Long, endTime: Long): Int {
        // A timestamp of 0 means "never" and returns the sentinel 10000 rather than a real
        // distance.
        if (startTime == 0L) {
            return 10000
        }
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = startTime
        val endCalendar = Calendar.getInstance()
        endCalendar.timeInMillis = endTime
        // Counts calendar days, not 24-hour spans, so 23:00 to 01:00 on the next day is 1. The
        // result is negative when start is after end.
        val r1 = startCalendar[Calendar.DAY_OF_YEAR]
        val r2 = endCalendar[Calendar.DAY_OF_YEAR]
        val y1 = startCalendar[Calendar.YEAR]
        val y2 = endCalendar[Calendar.YEAR]
        fun daysIn(y: Int) = if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) 366 else 365
        return if (y1 != y2) {
            var leaps = 0
            // Each whole year from y1 up to, but not including, y2 adds 365 or 366 days, and then
            // the day-of-year difference is added. Example: 2023-12-31 (day 365) to 2024-01-01
            // (day 1) gives 365 + (1 - 365) = 1.
            for (y in y1 until y2) {
                leaps += daysIn(y)
            }
            // A start in a later year counts those years back.
            for (y in y2 until y1) {
                leaps -= daysIn(y)
            }
            leaps + (r2 - r1)
        } else {
            r2 - r1
        }
    }
}
