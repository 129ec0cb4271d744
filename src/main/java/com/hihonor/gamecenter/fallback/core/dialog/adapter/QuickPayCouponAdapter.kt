/*
 * Fills one coupon banner page from an ActivityInfo. Each view is found by passing its resource
 * name and its generated R.id value to ResourceUtil. The page shows the face amount, coupon
 * amount, usage condition, coupon type and validity range. A description string is also shown, and
 * its wording depends on whether the parsed threshold amount is positive. The page count comes
 * from CouponMode, not from the bound data.
 */
package com.hihonor.gamecenter.fallback.core.dialog.adapter

import android.widget.TextView
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp.ActivityInfo
import com.hihonor.gamecenter.fallback.core.dialog.coupon.CouponMode
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

class QuickPayCouponAdapter : BaseBannerAdapter<ActivityInfo>() {
    override fun bindItem(
        holder: BaseBannerAdapter.BannerViewHolder,
        data: ActivityInfo,
        position: Int
    ) {
        val tvPrice =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_price", R.id.tv_price)
            )
        val tvMoney =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_money", R.id.tv_money)
            )
        val tvDec =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_dec", R.id.tv_dec)
            )
        val tvDiscountName =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_discount_name", R.id.tv_discount_name)
            )
        val tvDate =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_date", R.id.tv_date)
            )
        val tvDescribe =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_describe", R.id.tv_describe)
            )
        val tvUsageCondition =
            holder.findView<TextView>(
                ResourceUtil.getIdId(AppContextProvider.sAppContext, "tv_usage_condition", R.id.tv_usage_condition)
            )
        data.run {
            tvPrice.text = faceAmountPattern
            tvMoney.text = couponAmount
            // Null or empty clears what a recycled view showed for an earlier coupon.
            if (!validCondition.isNullOrEmpty()) {
                tvUsageCondition.text = validCondition
            } else {
                tvUsageCondition.text = ""
            }
            tvDiscountName.text = couponType
            // Both ends go through formatDate. For example, start 0 in a UTC time zone prints
            // "1970/01/01 00:00". The two ends are joined by a plain hyphen.
            tvDate.text = "${formatDate(startTime)}-${formatDate(endTime)}"
            // A null targetMoney becomes an empty string. BigDecimal rejects that, so parseAmount
            // returns 0.0 and the zero-threshold text is chosen.
            val amount = parseAmount(targetMoney.orEmpty())
            // With a positive threshold, the string is formatted with the scaled amount first and
            // couponAmount second. For example, targetMoney "500000" gives 5.0.
            if (amount.isPositive()) {
                tvDescribe.text =
                    AppContextProvider.sAppContext
                        .resources
                        .getString(
                            ResourceUtil.getStringId(
                                AppContextProvider.sAppContext,
                                "game_sdk_union_coupon_get_coupon",
                                R.string.game_sdk_union_coupon_get_coupon
                            )
                        )
                        .format(amount, couponAmount)
            } else {
                // Zero, negative or unparsable thresholds use the one-argument text, which takes
                // only couponAmount.
                tvDescribe.text =
                    AppContextProvider.sAppContext
                        .resources.getString(
                            ResourceUtil.getStringId(
                                AppContextProvider.sAppContext,
                                "game_sdk_get_coupon_zero_target",
                                R.string.game_sdk_get_coupon_zero_target
                            )
                        )
                        .format(
                            couponAmount
                        )
            }
        }
    }

    /**
     * The count comes from CouponMode rather than from the bound list, so it can differ from the
     * number of items.
     */
    override fun getDataSize(): Int {
        return CouponMode.INSTANCE.getMode()
    }

    /**
     * Divides the raw value by 100000, keeping two decimals with half-up rounding. For example,
     * "123456" gives 1.23456, which rounds to 1.23, and "150000" gives 1.5. Any parse failure is
     * logged and yields 0.0.
     */
    private fun parseAmount(costPrice: String): Double {
        val width = "100000"
        return try {
            val price = BigDecimal(costPrice)
            price.divide(BigDecimal(width), 2, BigDecimal.ROUND_HALF_UP).toDouble()
        } catch (e: Exception) {
            SDKLog.e("BannerItemAdapter", e.toString())
            0.0
        }
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone.
     * timeStamp is read as milliseconds since the epoch.
     */
    private fun formatDate(timeStamp: Long): String {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        return dateFormat.format(Date(timeStamp))
    }

    /**
     * The test is strictly greater than zero, so the 0.0 returned by a failed parse counts as not
     * positive.
     */
    private fun Double.isPositive() = this > 0
}
