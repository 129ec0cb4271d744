package com.hihonor.gamecenter.fallback.core.activity

import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * A web page opened for a client: its session, how many pages are open, and who hears when it closes.
 */
class ActivityRecord(
    private val packageName: String,
    private val session: Session,
    private var count: Int,
    private val listener: RequestListener?
) {
    fun getListener(): RequestListener? = listener

    fun getSession(): Session = session

    fun getCount(): Int = count

    fun getPackageName(): String = packageName

    internal fun add(delta: Int): Int {
        count += delta
        return count
    }
}
