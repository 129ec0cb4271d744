/*
 * Configuration content with two tip strings that default to empty and two optional image URLs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConfigContent(

    @Expose
    @SerializedName("cancelLoginTips")
    var cancelLoginTips: String = "",
    @Expose
    @SerializedName("cancelRealauthTips")
    var cancelRealauthTips: String = "",
    @Expose
    @SerializedName("imageUrl")
    var imageUrl: String? = null,


    @Expose
    @SerializedName("horizonImageURL")
    var horizonImageURL: String? = null
)
