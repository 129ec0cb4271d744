/*
 * Models one activity entry that Gson reads from or writes to JSON, each annotated property bound
 * to the key of the same name. Because every constructor parameter has a default, Kotlin adds a
 * no-argument constructor, so any key missing from the JSON keeps its default here; note that
 * shieldLogic starts at 1 while the other numbers start at 0.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnionActivities(
    @SerializedName("shieldLogic")
    @Expose
    var shieldLogic: Int = 1,
    @SerializedName("totalLimit")
    @Expose
    var totalLimit: Int = 0,
    @SerializedName("dailyLimit")
    @Expose
    var dailyLimit: Int = 0,
    @SerializedName("authCheck")
    @Expose
    var authCheck: Boolean? = false,
    @SerializedName("beginTime")
    @Expose
    var beginTime: Long? = 0,
    @SerializedName("contentName")
    @Expose
    var contentName: String? = null,
    @SerializedName("contentType")
    @Expose
    var contentType: Int? = 0,
    @SerializedName("displayRedPoint")
    @Expose
    var displayRedPoint: Boolean? = false,
    @SerializedName("endTime")
    @Expose
    var endTime: Long? = 0,
    @SerializedName("id")
    @Expose
    var id: String? = "",
    @SerializedName("imageURL")
    @Expose
    var imageURL: String? = null,
    @SerializedName("linkURL")
    @Expose
    var linkURL: String? = null,
    @SerializedName("managerSmallImageUrl")
    @Expose
    var managerSmallImageUrl: String? = null,
    @SerializedName("subTitle")
    @Expose
    var subTitle: String? = null,
    @SerializedName("customButton")
    @Expose
    var customButton: Int = 0,
    @SerializedName("customButtonLinkUrl")
    @Expose
    var customButtonLinkUrl: String? = null,
    @SerializedName("customButtonName")
    @Expose
    var customButtonName: String? = null,
    @SerializedName("horizonImageURL")
    @Expose
    var horizonImageURL: String? = null,
    @SerializedName("jumpType")
    @Expose
    var jumpType: Int = 0,
    var isCheck: Boolean = false,
)
