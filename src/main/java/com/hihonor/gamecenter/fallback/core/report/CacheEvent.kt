package com.hihonor.gamecenter.fallback.core.report

/** An event kept until it can be sent. */
class CacheEvent(val eventId: String, val data: LinkedHashMap<String, String>, val isMaintenance: Boolean)
