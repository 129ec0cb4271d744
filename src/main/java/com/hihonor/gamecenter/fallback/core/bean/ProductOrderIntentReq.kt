package com.hihonor.gamecenter.fallback.core.bean

/** The order of a pay flow, as the billing SDK sends it. */
data class ProductOrderIntentReq(
    var productType: Int = 0,
    var productId: String? = null,
    var bizOrderNo: String? = null,
    var developerPayload: String? = null,
    var needSandboxTest: Int = 0
)
