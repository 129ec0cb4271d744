package com.hihonor.gamecenter.fallback.core.session

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sessions of the connected clients.
 */
class SessionRegistry private constructor() {
    private val sessions = CopyOnWriteArrayList<Session>()

    /** Adds the session, replacing an earlier one of the same client process. */
    fun add(session: Session) {
        sessions.removeAll { it.packageName == session.packageName && it.callingUid == session.callingUid && it.callingPid == session.callingPid }
        sessions.add(session)
    }

    fun find(packageName: String?, callingUid: Int, callingPid: Int): Session? =
        sessions.firstOrNull { it.packageName == packageName && it.callingUid == callingUid && it.callingPid == callingPid }

    fun remove(session: Session) {
        sessions.remove(session)
    }

    companion object {
        private val INSTANCE = SessionRegistry()

        fun getInstance() = INSTANCE
    }
}
