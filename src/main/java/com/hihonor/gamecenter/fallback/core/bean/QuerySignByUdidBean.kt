/*
 * Gson-mapped result telling whether agreement is recorded for a UDID and for the latest terms,
 * carrying agreement and privacy update texts and the latest agreement date.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Empty-string defaults for the two content texts apply when this is built from Kotlin code.
 */
data class QuerySignByUdidBean(
    @Expose
    @SerializedName("hasUUIDAgreed")
    var hasUUIDAgreed: Boolean,

    @Expose
    @SerializedName("hasUUIDAgreedLatest")
    var hasUUIDAgreedLatest: Boolean,

    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String = "",

    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String = "",

    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String
)
