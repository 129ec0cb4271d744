/*
 * Shows activity items as a horizontal banner that loops without end, moves forward on a timer,
 * and keeps a row of indicator dots and a PageListener told which real item is showing.
 * attachRecyclerView sets up the layout manager, a snap helper that records where a fling lands,
 * and a scroll listener that stops the timer during scrolls and restarts it when scrolling goes
 * idle. setItems sets page 0, rebinds the list and starts the timer. Until a RecyclerView is
 * attached, scheduling posts nothing. Subclasses give getDataSize and bindItem, which fill each
 * page.
 */
package com.hihonor.gamecenter.fallback.core.dialog.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.dialog.coupon.BannerSnapHelper
import com.hihonor.gamecenter.fallback.core.dialog.coupon.CouponLayoutManager
import com.hihonor.gamecenter.fallback.core.dialog.coupon.RecyclerViewUtils
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointsdk.androidx.core.view.AccessibilityDelegateCompat
import com.hihonor.gamecenter.gcjointsdk.androidx.core.view.ViewCompat
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView

abstract class BaseBannerAdapter<T> : com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView.Adapter<BaseBannerAdapter.BannerViewHolder>() {
    private var recyclerView: com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView? = null
    /**
     * An adapter position, not an item index. The snap helper and advancePage move it and setItems
     * resets it. Listeners get it reduced modulo the item count.
     */
    private var currentPosition = 0
    private var items: List<QuickPayVipHintResp.ActivityInfo>? = null
    private var autoScrollRunnable: Runnable? = null
    private var pageListener: PageListener? = null
    private var darkTheme = false
    private val TAG = "BaseBannerAdapter"
    /**
     * Delay in milliseconds before each automatic advance. It is also the first delay after any
     * reschedule.
     */
    private var intervalMillis = 5000
    /**
     * Starts true, so no timer runs until setItems or startAutoScroll clears it.
     */
    private var paused = true

    override fun getItemCount(): Int {
        return getLoopCount()
    }

    private fun getLoopCount(): Int {
        if (items == null || items!!.isEmpty()) {
            return 0
        }
        // Two or more items report Int.MAX_VALUE positions so the banner seems endless. One item
        // reports 1 and does not loop. With 3 items, adapter position 7 shows item 7 % 3 = 1.
        return if (items!!.size > 1) Int.MAX_VALUE else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // The theme is read when a holder is created, so setDarkTheme changes only holders
        // inflated after the call.
        val itemView = if (darkTheme)
            LayoutInflater.from(parent.context).inflate(
                ResourceUtil.getLayoutId(
                    parent.context,
                    "gcjoint_sdk_coupon_item_dark",
                    R.layout.gcjoint_sdk_coupon_item_dark
                ), null
            )
        else LayoutInflater.from(parent.context).inflate(
            ResourceUtil.getLayoutId(
                parent.context,
                "gcjoint_sdk_coupon_item_light",
                R.layout.gcjoint_sdk_coupon_item_light
            ), null
        )
        // The view was inflated with no parent, so its layout params are set here to fill the
        // page.
        itemView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(itemView)
    }

    fun setDarkTheme(darkTheme: Boolean) {
        this.darkTheme = darkTheme
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        if (items == null) return
        val actualPosition = toRealPosition(position)
        // The listener is set before the range check below, so it captures the real index even for
        // holders that are then left unbound.
        holder.itemView.setOnClickListener { onItemClicked(actualPosition, it) }
        if (actualPosition < 0 || actualPosition >= (items?.size ?: 0)) {
            return
        }
        bindItem(holder, (items ?: return)[actualPosition], actualPosition)
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateIndicatorSelection(position: Int, pointView: LinearLayout) {
        for (i in 0 until pointView.childCount) {
            val child = pointView.getChildAt(i) as ImageView
            if (i == position) {
                if (darkTheme) {
                    child.setImageDrawable(
                        AppContextProvider.sAppContext.resources.getDrawable(
                            ResourceUtil.getDrawableId(
                                AppContextProvider.sAppContext, "game_sdk_banner_indicator_focused_dark",
                                R.drawable.game_sdk_banner_indicator_focused_dark
                            )
                        )
                    )
                } else {
                    child.setImageDrawable(
                        AppContextProvider.sAppContext.resources.getDrawable(
                            ResourceUtil.getDrawableId(
                                AppContextProvider.sAppContext,
                                "game_sdk_banner_indicator_focused_light", R.drawable.game_sdk_banner_indicator_focused_light
                            )
                        )
                    )
                }
            } else {
                if (darkTheme) {
                    child.setImageDrawable(
                        AppContextProvider.sAppContext.resources.getDrawable(
                            ResourceUtil.getDrawableId(
                                AppContextProvider.sAppContext, "game_sdk_banner_indicator_unfocused_dark", R.drawable.game_sdk_banner_indicator_unfocused_dark
                            )
                        )
                    )
                } else {
                    child.setImageDrawable(
                        AppContextProvider.sAppContext.resources.getDrawable(
                            ResourceUtil.getDrawableId(
                                AppContextProvider.sAppContext, "game_sdk_banner_indicator_unfocused_light", R.drawable.game_sdk_banner_indicator_unfocused_light
                            )
                        )
                    )
                }
            }
            // Asks for a new layout after the drawable swap, in case the focused and unfocused
            // images differ in size.
            pointView.getChildAt(i).requestLayout()
        }
    }

    /**
     * Only startAutoScroll or setItems clears the flag again. Until then, an idle scroll state
     * reaches scheduleAutoScroll, which returns at once.
     */
    fun pauseAutoScroll() {
        paused = true
        recyclerView?.removeCallbacks(autoScrollRunnable)
    }

    private fun onItemClicked(position: Int, v: View) {
        val aClass: Class<out BaseBannerAdapter<*>> = javaClass
    }

    fun buildIndicators(count: Int, pointView: LinearLayout) {
        val dataSize: Int = getDataSize()
        pointView.visibility = if (dataSize == 1) View.VISIBLE else View.GONE
        // Old dots are removed first. A count of 0 or 1 leaves the row empty.
        pointView.removeAllViews()
        if (count <= 1) {
            return
        }
        // 3 dp on each side puts 6 dp between neighbouring dots.
        val margin: Int = CommonUtils.dpToPx(3f)
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        params.setMargins(margin, 0, margin, 0)
        // Every dot starts unfocused. Call updateIndicatorSelection to highlight one.
        for (i in 0 until count) {
            val imageView: ImageView = ImageView(pointView.getContext())
            imageView.setLayoutParams(params)
            if (darkTheme) {
                imageView.setImageResource(
                    ResourceUtil.getDrawableId(
                        pointView.context, "game_sdk_banner_indicator_unfocused_dark",
                        R.drawable.game_sdk_banner_indicator_unfocused_dark
                    )
                )
            } else {
                imageView.setImageResource(
                    ResourceUtil.getDrawableId(
                        pointView.context, "game_sdk_banner_indicator_unfocused_light",
                        R.drawable.game_sdk_banner_indicator_unfocused_light
                    )
                )
            }
            // The dots are ornamental, so screen readers skip them.
            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            pointView.addView(imageView)
        }
    }

    /**
     * Maps an adapter position to an item index by modulo. With null items it divides by 1 and
     * gives 0. Subclasses may override it.
     */
    open fun toRealPosition(pos: Int): Int {
        return pos % (if (items != null) (items!!.size) else 1)
    }

    fun attachRecyclerView(recyclerView: com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView) {
        SDKLog.d(TAG, "bindingRecyclerView")
        this.recyclerView = recyclerView
        recyclerView.setAdapter(this)
        // The RecyclerView is stored before setting the adapter and layout manager, so timer posts
        // and removals from here on go through it.
        recyclerView.setLayoutManager(
            CouponLayoutManager(
                recyclerView.getContext(),
                // horizontal orientation
                0, false
            )
        )
        // Each fling's snap target becomes currentPosition. The timer then goes on from the page
        // the user chose, and the listener gets that page's real index.
        val snapHelper = object : BannerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                this@BaseBannerAdapter.currentPosition =
                    super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                pageListener?.onPageChanged(
                    this@BaseBannerAdapter.items?.size ?: 0,
                    this@BaseBannerAdapter.currentPosition % (this@BaseBannerAdapter.items?.size
                        ?: 1)
                )
                return this@BaseBannerAdapter.currentPosition
            }
        }
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visiblePositions = RecyclerViewUtils.getVisiblePositions(recyclerView, false)
                    ?: return
                // Fires on every scroll callback while the current page is visible and maps to
                // item 0, so listeners can get it many times in one scroll.
                if (visiblePositions.contains(this@BaseBannerAdapter.currentPosition)) {
                    if (this@BaseBannerAdapter.currentPosition % (this@BaseBannerAdapter.items?.size
                            ?: 1) == 0
                    ) {
                        pageListener?.firstViewisVisable()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 0 is the idle scroll state
                if (newState != 0) {
                    recyclerView.removeCallbacks(autoScrollRunnable)
                    return
                }
                scheduleAutoScroll()
            }
        })
        ViewCompat.setAccessibilityDelegate(recyclerView, object : AccessibilityDelegateCompat() {
            override fun onRequestSendAccessibilityEvent(
                host: ViewGroup?, child: View?, event: AccessibilityEvent?,
            ): Boolean {
                // Hover events and accessibility focus pause the timer. Scrolled events return
                // false, so they are not sent. Every other event restarts the timer.
                when (event!!.eventType) {
                    AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT -> pauseAutoScroll()
                    AccessibilityEvent.TYPE_VIEW_SCROLLED -> return false
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> pauseAutoScroll()
                    else -> startAutoScroll()
                }
                return super.onRequestSendAccessibilityEvent(host, child, event)
            }
        })
    }

    /**
     * Clears any earlier pause, so new data always starts the timer. It resets to page 0, rebinds
     * everything and reports page 0 to the listener.
     */
    fun setItems(items: List<QuickPayVipHintResp.ActivityInfo>?) {
        paused = false
        this.items = items
        this.currentPosition = 0
        notifyDataSetChanged()
        SDKLog.d(TAG, "dataSize: " + items?.size)
        scheduleAutoScroll()
        pageListener?.onPageChanged(items?.size ?: 0, 0)
    }

    fun setPageListener(pageListener: PageListener?) {
        this.pageListener = pageListener
    }

    class BannerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast is unchecked. A view of the wrong type fails only where the caller uses the
         * result as V.
         */
        fun <V : View?> findView(id: Int): V {
            return view.findViewById<View>(id) as V
        }
    }


    abstract fun getDataSize(): Int
    abstract fun bindItem(holder: BannerViewHolder, data: QuickPayVipHintResp.ActivityInfo, position: Int)

    private fun advancePage() {
        // Pre-increments, so the scroll and the report both use the new page. With 3 items, going
        // from 5 to 6 reports pageIndex 0.
        recyclerView?.smoothScrollToPosition(++this.currentPosition)
        if (pageListener != null) {
            pageListener?.onPageChanged(
                items?.size ?: 0, currentPosition % (items?.size ?: 1)
            )
        }
    }

    private fun scheduleAutoScroll() {
        // Removing first keeps at most one post pending. The runnable is created once and reused,
        // so this removal cancels both an outside post and the runnable's own repost.
        recyclerView?.removeCallbacks(autoScrollRunnable)
        if (paused) {
            return
        }
        // Only a looping list, meaning at least two items, gets a timer.
        if (getLoopCount() > 1) {
            if (autoScrollRunnable == null) {
                autoScrollRunnable = Runnable {
                    // Rechecks at run time so a pause that came after posting stops the chain.
                    // Without it the runnable would repost itself forever.
                    if (recyclerView == null || autoScrollRunnable == null || paused) return@Runnable
                    advancePage()
                    recyclerView?.postDelayed(autoScrollRunnable, intervalMillis.toLong())
                }
            }
            autoScrollRunnable?.let { recyclerView?.postDelayed(it, intervalMillis.toLong()) }
        }
    }

    /**
     * Acts only when paused, so repeated calls from accessibility events do not stack posts.
     */
    fun startAutoScroll() {
        if (paused) {
            paused = false
            scheduleAutoScroll()
        }
    }

    /**
     * totalCount is the real item count and pageIndex is a real item index from 0 to totalCount -
     * 1. With no items, both are 0.
     */
    interface PageListener {
        fun firstViewisVisable(position: Int = 0)

        fun onPageChanged(totalCount: Int, pageIndex: Int)
    }
}
