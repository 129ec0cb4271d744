/*
 * Maps activity and announcement entities to and from rows of the UnionActivities and
 * UnionAnnouncementInfo tables of the shared ActivityDatabaseHelper. Queries filter by id, package
 * and country code (activities also by openId) and build one entity per row. Inserts and updates
 * write the same column set from values(), and updates find their row by autoGrowthId. Each call
 * opens the database itself.
 */
package com.hihonor.gamecenter.fallback.core.database

import android.content.ContentValues
import android.database.Cursor
import com.hihonor.gamecenter.fallback.core.bean.UnionActivityInfoEntity
import com.hihonor.gamecenter.fallback.core.bean.UnionAnnouncementInfoEntity

/**
 * Rows of the activity and announcement tables.
 */
class ActivityDao {
    private val helper = ActivityDatabaseHelper.getInstance()

    /**
     * The sequence ends at the first failed moveToNext, so no match gives an empty list; use
     * closes the cursor once the list is built.
     */
    fun queryActivities(id: String, openId: String, packageName: String, countryCode: String): List<UnionActivityInfoEntity>? =
        helper.openReadableDatabase().query(
            "UnionActivities", null, "id = ? AND openId = ? AND gamePackageName = ? AND countryCode = ?",
            arrayOf(id, openId, packageName, countryCode), null, null, null
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) activity(cursor) else null }.toList() }

    fun insertActivity(entity: UnionActivityInfoEntity) {
        helper.openWritableDatabase().insert("UnionActivities", null, values(entity))
    }

    fun updateActivity(entity: UnionActivityInfoEntity) {
        // The entity must carry its row's autoGrowthId, as query results do. Every other column,
        // the lookup keys included, is rewritten.
        helper.openWritableDatabase().update("UnionActivities", values(entity), "autoGrowthId = ?", arrayOf(entity.autoGrowthId.toString()))
    }

    fun queryAnnouncements(id: String, packageName: String, countryCode: String): List<UnionAnnouncementInfoEntity>? =
        helper.openReadableDatabase().query(
            "UnionAnnouncementInfo", null, "id = ? AND gamePackageName = ? AND countryCode = ?",
            arrayOf(id, packageName, countryCode), null, null, null
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) announcement(cursor) else null }.toList() }

    fun insertAnnouncement(entity: UnionAnnouncementInfoEntity) {
        helper.openWritableDatabase().insert("UnionAnnouncementInfo", null, values(entity))
    }

    fun updateAnnouncement(entity: UnionAnnouncementInfoEntity) {
        helper.openWritableDatabase().update("UnionAnnouncementInfo", values(entity), "autoGrowthId = ?",
            arrayOf(entity.autoGrowthId.toString()))
    }

    /**
     * A null text column becomes "", so the entities get no null strings; a missing column throws.
     */
    private fun Cursor.string(column: String) = getString(getColumnIndexOrThrow(column)).orEmpty()

    private fun Cursor.int(column: String) = getInt(getColumnIndexOrThrow(column))

    private fun Cursor.long(column: String) = getLong(getColumnIndexOrThrow(column))

    /**
     * The arguments are positional, so their order must match the entity constructor's parameters.
     */
    private fun activity(c: Cursor) = UnionActivityInfoEntity(
        c.int("autoGrowthId"), c.string("id"), c.int("shieldLogic"), c.string("lastCheckDay"), c.string("gamePackageName"),
        c.string("openId"), c.string("countryCode"), c.int("totalLimit"), c.int("dailyLimit"), c.long("endTime"),
        c.string("lastShowDay"), c.int("totalTimes"), c.int("dailyTimes")
    )

    private fun announcement(c: Cursor) = UnionAnnouncementInfoEntity(
        c.int("autoGrowthId"), c.string("id"), c.int("shieldLogic"), c.string("lastCheckDay"), c.string("gamePackageName"),
        c.string("countryCode"), c.long("endTime")
    )

    /**
     * autoGrowthId is left out, so inserts do not set it and updates do not change it.
     */
    private fun values(e: UnionActivityInfoEntity) = ContentValues().apply {
        put("id", e.id)
        put("shieldLogic", e.shieldLogic)
        put("lastCheckDay", e.lastCheckDay)
        put("gamePackageName", e.gamePackageName)
        put("openId", e.openId)
        put("countryCode", e.countryCode)
        put("totalLimit", e.totalLimit)
        put("dailyLimit", e.dailyLimit)
        put("endTime", e.endTime)
        put("lastShowDay", e.lastShowDay)
        put("totalTimes", e.totalTimes)
        put("dailyTimes", e.dailyTimes)
    }

    private fun values(e: UnionAnnouncementInfoEntity) = ContentValues().apply {
        put("id", e.id)
        put("shieldLogic", e.shieldLogic)
        put("lastCheckDay", e.lastCheckDay)
        put("gamePackageName", e.gamePackageName)
        put("countryCode", e.countryCode)
        put("endTime", e.endTime)
    }
}
