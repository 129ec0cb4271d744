package com.hihonor.gamecenter.fallback.core.bangcle

import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * The risk-control switch of the guard SDK from the system config, with its trace id.
 */
class SecurityGuard(private val session: Session) {
    private var bangcleRisk: Boolean? = null
    private var traceRisk: String? = null

    /** "1" or "true" turns risk control on. */
    fun parseRiskFlag(flag: String?): Boolean = flag == "1" || flag.toBoolean()

    fun setBangcleRisk(risk: Boolean?) {
        bangcleRisk = risk
    }

    fun getBangcleRisk(): Boolean? = bangcleRisk

    fun setTraceRisk(traceId: String?) {
        traceRisk = traceId
    }

    fun getTraceRisk(): String? = traceRisk
}
