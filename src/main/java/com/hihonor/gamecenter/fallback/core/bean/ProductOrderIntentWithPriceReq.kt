package com.hihonor.gamecenter.fallback.core.bean

/** The order of a pay flow with its own price, as the billing SDK sends it. */
data class ProductOrderIntentWithPriceReq(
    var productType: Int = 0,
    var productId: String? = null,
    var currency: String? = null,
    var price: Long = 0,
    var productName: String? = null,
    var productDesc: String? = null,
    var bizOrderNo: String? = null,
    var developerPayload: String? = null,
    var needSandboxTest: Int = 0
)
