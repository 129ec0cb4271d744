/*
 * Gson-mapped result telling whether agreement is recorded for a UID and for the latest terms,
 * carrying agreement and privacy update texts and the latest agreement date.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the UDID variant, both content texts are nullable and have no defaults, so readers must
 * handle null.
 */
data class QuerySignByUidBean(
    @Expose
    @SerializedName("hasUIDAgreed")
    var hasUIDAgreed: Boolean,

    @Expose
    @SerializedName("hasUIDAgreedLatest")
    var hasUIDAgreedLatest: Boolean,

    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String?,

    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String?,

    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String
)
