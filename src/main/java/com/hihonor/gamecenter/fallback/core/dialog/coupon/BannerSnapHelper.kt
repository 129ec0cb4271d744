package com.hihonor.gamecenter.fallback.core.dialog.coupon

import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the banner to whole pages; subclasses pick the page a fling ends on.
 */
open class BannerSnapHelper {
    var recyclerView: RecyclerView? = null
        private set

    open fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int = -1

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
}
