package com.hihonor.gamecenter.fallback.core.activity

import com.hihonor.gamecenter.fallback.core.session.Session
import java.util.concurrent.ConcurrentHashMap

/**
 * The web pages open per client package.
 */
object ActivityTracker {
    private val records = ConcurrentHashMap<String, ActivityRecord>()

    /** The new page's record takes over the package's pages still open. */
    fun register(packageName: String, record: ActivityRecord) {
        records[packageName]?.let { record.add(it.getCount()) }
        records[packageName] = record
    }

    /** The page is on screen. */
    fun activate(packageName: String) {
        records[packageName]?.add(1)
    }

    fun getRecord(packageName: String): ActivityRecord? = records[packageName]

    fun hasRecord(packageName: String): Boolean = records.containsKey(packageName)

    fun removeRecord(packageName: String) {
        records.remove(packageName)
    }

    /** A page closed; the record goes with the last one. */
    fun releaseRecord(packageName: String) {
        val record = records[packageName] ?: return
        if (record.add(-1) <= 0) records.remove(packageName, record)
    }

    fun remove(session: Session) {
        records.entries.removeIf { it.value.getSession() == session }
    }
}
