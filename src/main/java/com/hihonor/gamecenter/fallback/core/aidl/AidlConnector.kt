package com.hihonor.gamecenter.fallback.core.aidl

/**
 * The session's message link; the session talks to its client through ClientBridge.
 */
class AidlConnector
