/*
 * Records, on a background thread, that an activity or an announcement has been seen, writing to
 * the ActivityDatabaseHelper tables through ActivityDao. Each public save call drops entries that
 * lack a usable id and hands the rest to TaskExecutor's cached pool. The background step looks up
 * an existing row: if it finds one, it only refreshes that row's lastCheckDay, and otherwise it
 * inserts a new row. Background errors are logged and dropped, so callers get no result and cannot
 * tell whether the write happened.
 */
package com.hihonor.gamecenter.fallback.core.database

import com.hihonor.gamecenter.fallback.core.bean.UnionActivities
import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncements
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * description：活动保存回执
 */
class UnionRecordSaver {

    /**
     * Returns at once and the write happens later, so a query made right after this call may not
     * see the row yet.
     */
    fun saveActivity(unionActivity: UnionActivities, session: Session) {
        if (unionActivity.id.isNullOrEmpty()) {
            return
        }
        TaskExecutor.executeCached {
            saveActivityInBackground(unionActivity, session)
        }
    }

    private fun saveActivityInBackground(
        unionActivity: UnionActivities, session: Session
    ) {
        try {
            val dao = ActivityDao()
            // Activity rows are matched on id, openId, package name and issue country together, so
            // the same activity seen under another account or country gets its own row.
            val list = dao.queryActivities(
                unionActivity.id.toString(), session.resolveOpenId(),
                session.packageName, CommonUtils.getIssueCountryCode()
            )
            // Only the first match is touched. Its counters and limits stay as stored, and
            // lastCheckDay becomes the current epoch milliseconds as a string.
            if (!list.isNullOrEmpty()) {
                list[0].lastCheckDay = "${System.currentTimeMillis()}"
                dao.updateActivity(list[0])
            } else {
                insertActivity(dao, unionActivity, session)
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "exception:$e")
        }
    }

    private fun insertActivity(
        dao: ActivityDao, activities: UnionActivities, session: Session
    ) {
        val entity = UnionActivityInfoEntity()
        entity.id = "${activities.id}"
        entity.countryCode = CommonUtils.getIssueCountryCode()
        entity.gamePackageName = session.packageName
        entity.openId = session.resolveOpenId()
        entity.shieldLogic = activities.shieldLogic
        // A missing endTime is stored as 0.
        entity.endTime = activities.endTime ?: 0L
        entity.lastCheckDay = "${System.currentTimeMillis()}"
        entity.totalLimit = activities.totalLimit
        entity.dailyLimit = activities.dailyLimit
        // A new row starts with both counters at 1, and lastShowDay gets the same kind of
        // current-time string as lastCheckDay.
        entity.totalTimes = 1
        entity.dailyTimes = 1
        entity.lastShowDay = "${System.currentTimeMillis()}"
        dao.insertActivity(entity)
    }

    fun saveAnnouncement(
        shieldLogic: Int,
        announcement: UnionAnnouncements,
        session: Session
    ) {
        // Both null and 0 count as no id, so an announcement with id 0 is never saved.
        if (announcement.id == null || announcement.id == 0L) {
            return
        }
        TaskExecutor.executeCached {
            saveAnnouncementInBackground(announcement, session, shieldLogic)
        }
    }

    private fun saveAnnouncementInBackground(
        announcement: UnionAnnouncements,
        session: Session,
        shieldLogic: Int
    ) {
        try {
            val dao = ActivityDao()
            // Unlike activities, announcements are matched without openId, so one row serves every
            // account for a given package and country.
            val list = dao.queryAnnouncements(
                announcement.id.toString(), session.packageName,
                CommonUtils.getIssueCountryCode()
            )
            if (!list.isNullOrEmpty()) {
                list[0].lastCheckDay = "${System.currentTimeMillis()}"
                dao.updateAnnouncement(list[0])
            } else {
                insertAnnouncement(dao, shieldLogic, announcement, session)
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "exception:$e")
        }
    }

    private fun insertAnnouncement(
        dao: ActivityDao,
        shieldLogic: Int,
        announcements: UnionAnnouncements,
        session: Session
    ) {

        val entity = UnionAnnouncementInfoEntity()
        // The Long id is stored as its decimal text, so 42 becomes "42". This matches the toString
        // form the background lookup uses.
        entity.id = "${announcements.id}"
        entity.countryCode = CommonUtils.getIssueCountryCode()
        entity.gamePackageName = session.packageName
        entity.shieldLogic = shieldLogic
        entity.endTime = announcements.endTime
        entity.lastCheckDay = "${System.currentTimeMillis()}"
        dao.insertAnnouncement(entity)

    }

    companion object {
        private const val TAG = "BSRDB"
    }
}
