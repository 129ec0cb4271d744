package com.hihonor.gamecenter.fallback.core.dialog.coupon

import android.content.Context
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.LinearLayoutManager

/** The coupon banner's layout: one horizontal row. */
class CouponLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
