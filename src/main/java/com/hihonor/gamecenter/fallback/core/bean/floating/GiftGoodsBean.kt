/*
 * Gson-mapped gift merchandise entry holding an icon URL, a name, and whether the gift was
 * received, which defaults to false.
 */
package com.hihonor.gamecenter.fallback.core.bean.floating

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GiftGoodsBean(
    @Expose
    @SerializedName("merchIconUrl")
    var merchIconUrl: String?,
    @Expose
    @SerializedName("merchName")
    var merchName: String?,
    @Expose
    @SerializedName("giftReceived")
    var giftReceived: Boolean = false

)
