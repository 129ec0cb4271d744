package com.hihonor.gamecenter.fallback.core.dialog.coupon

import android.content.Context
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.s_c_51hnr

/** The coupon banner's layout: one horizontal row. */
class CouponLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    s_c_51hnr(context, orientation, reverseLayout)
