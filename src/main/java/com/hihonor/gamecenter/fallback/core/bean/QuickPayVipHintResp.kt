/*
 * Gson response model whose optional data block holds grade upgrade figures and a list of coupon
 * activity entries. Every field is marked @Expose and mapped to a fixed JSON key, and the outer
 * wrapper extends BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class QuickPayVipHintResp(
    @Expose
    @SerializedName("data")
    var data: Data? = null
) : BaseRespBean() {
    /**
     * Both parts default to null, so a payload lacking either key leaves that field null and
     * callers must check before reading.
     */
    data class Data(
        @Expose
        @SerializedName("upgradeInfo")
        var upgradeInfo: UpGradeInfo? = null,
        @Expose
        @SerializedName("activities")
        var activities: ArrayList<ActivityInfo>? = null
    )

    /**
     * The Int and Long fields are non-null primitives with no defaults, so a key missing from the
     * JSON reads as 0 rather than null.
     */
    data class UpGradeInfo(
        @Expose
        @SerializedName("upgraded")
        var upgraded: Int,
        @Expose
        @SerializedName("currentGrade")
        var currentGrade: Int,
        @Expose
        @SerializedName("growVal")
        var growVal: Long,
        @Expose
        @SerializedName("totalGrowVal")
        var totalGrowVal: Long
    )

    /**
     * Amounts, targets and conditions stay as strings exactly as received, while startTime and
     * endTime are Long values that read as 0 when absent.
     */
    data class ActivityInfo(
        @Expose
        @SerializedName("targetMoney")
        var targetMoney: String? = null,
        @Expose
        @SerializedName("couponName")
        var couponName: String? = null,
        @Expose
        @SerializedName("couponType")
        var couponType: String? = null,
        @Expose
        @SerializedName("startTime")
        var startTime: Long,
        @Expose
        @SerializedName("endTime")
        var endTime: Long,
        @Expose
        @SerializedName("couponAmount")
        var couponAmount: String? = null,
        @Expose
        @SerializedName("couponDesc")
        var couponDesc: String? = null,
        @Expose
        @SerializedName("faceAmountPattern")
        var faceAmountPattern: String? = null,
        @Expose
        @SerializedName("validCondition")
        var validCondition: String? = null,
        @Expose
        @SerializedName("taskCode")
        var taskCode: String? = null,
        @Expose
        @SerializedName("couponId")
        var couponId: String? = null
    )
}
