/*
 * Describes one announcement decoded from JSON by Gson. Each annotated property reads the JSON key
 * of the same name, while isCheck has no @Expose, so a Gson built to require @Expose neither reads
 * nor writes it.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the no-argument constructor and keys missing from
 * the JSON keep these defaults; an explicit JSON null still clears the nullable ones.
 */
data class UnionAnnouncements(
    @Expose
    @SerializedName("shieldLogic")
    var shieldLogic: Int = 0,
    @Expose
    @SerializedName("authCheck")
    var authCheck: Boolean? = false,
    @Expose
    @SerializedName("beginTime")
    var beginTime: Long? = 0,
    @Expose
    @SerializedName("contentName")
    var contentName: String? = null,
    @Expose
    @SerializedName("contentType")
    var contentType: Int? = 0,
    @Expose
    @SerializedName("displayRedPoint")
    var displayRedPoint: Boolean? = false,
    @Expose
    @SerializedName("endTime")
    var endTime: Long? = 0,
    @Expose
    @SerializedName("id")
    var id: Long? = 0,
    @Expose
    @SerializedName("imageURL")
    var imageURL: String? = null,
    @Expose
    @SerializedName("linkURL")
    var linkURL: String? = null,
    @Expose
    @SerializedName("managerSmallImageUrl")
    var managerSmallImageUrl: String? = null,
    @Expose
    @SerializedName("subTitle")
    var subTitle: String? = null,
    @Expose
    @SerializedName("horizonImageURL")
    var horizonImageURL: String? = null,
    @Expose
    @SerializedName("jumpType")
    var jumpType: Int = 0,
    var isCheck: Boolean = false
)
