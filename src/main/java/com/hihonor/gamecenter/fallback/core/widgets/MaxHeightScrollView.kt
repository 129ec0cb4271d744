/*
 * A ScrollView that caps its own height. readAttributes picks the cap from the game_sdk_max_height
 * attribute, or falls back to 140dp, and registers a global layout listener. After every layout
 * pass that listener runs adjustLayoutHeight, which pins the layout params at the cap or switches
 * them back to wrap_content. onMeasure clamps the height spec to the cap only after
 * setMeasureMaxHeight(true) has been called. updateMaxHeight recomputes the cap from the screen
 * size and device type, and an optional OnScrollListener is told about scroll offsets, reaching
 * the bottom, and whether content remains below after each layout.
 */
package com.hihonor.gamecenter.fallback.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.FoldDeviceUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/**
 * 带最大高度的ScrollView
 */
class MaxHeightScrollView : ScrollView {

    /**
     * 逻辑上的最大高度，MaxHeightScrollView将在measure这个高度
     */
    private var maxHeight = 0
    /**
     * Fallback cap of 140dp, set in readAttributes; maxHeight takes this value when the attribute
     * is absent, has no resource id, or cannot be resolved.
     */
    private var defaultMaxHeight = 0

    /**
     * measure时，是否将高度限制在[maxHeight]以内
     */
    private var measureMaxHeight = false
    /**
     * While this is null, every scroll and layout callback is skipped.
     */
    private var scrollListener: OnScrollListener? = null

    constructor(context: Context?) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    /**
     * 初始化
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // The default is computed first so that each branch below can fall back to it.
        defaultMaxHeight = CommonUtils.dpToPx(140)
        if (attrs == null) {
            maxHeight = defaultMaxHeight
        } else {
            maxHeight =
                if (ResourceUtil.isUseDefaultResId()) {
                    // Styleable path; a null context leaves typedArray null, and the elvis then
                    // yields defaultMaxHeight.
                    val typedArray =
                        context?.obtainStyledAttributes(attrs, R.styleable.GcJoinSdkMaxHeightScrollView)
                    val typedHeight = typedArray?.getDimensionPixelSize(
                        R.styleable.GcJoinSdkMaxHeightScrollView_game_sdk_max_height,
                        defaultMaxHeight
                    ) ?: defaultMaxHeight
                    typedArray?.recycle()
                    typedHeight
                } else {
                    // Raw-attribute path: reads the resource id from the app namespace and gets 0
                    // when the attribute is absent, so tempHeight keeps the default.
                    val resId =
                        attrs.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto",
                            "game_sdk_max_height", 0
                        );
                    var tempHeight = defaultMaxHeight
                    if (resId > 0) {
                        tempHeight = try {
                            // A lookup failure is logged and replaced by the default, so
                            // construction does not throw.
                            context?.resources?.getDimensionPixelSize(resId) ?: defaultMaxHeight
                        } catch (e: Exception) {
                            SDKLog.e(TAG, "init getDimensionPixelSize msg=${e.message}")
                            defaultMaxHeight
                        }
                    }
                    tempHeight
                }
        }
        // Runs after every global layout of the tree, which makes the height adjustment follow
        // each content change.
        viewTreeObserver.addOnGlobalLayoutListener {
            adjustLayoutHeight()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // canScrollVertically(1) is true when content extends below the visible area; the state is
        // reported on every layout, even when it has not changed.
        if (canScrollVertically(1)) {
            scrollListener?.onScrollableChanged(true)
        } else {
            scrollListener?.onScrollableChanged(false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec, if (measureMaxHeight) {
                // AT_MOST lets shorter content wrap: with maxHeight 400 and a child that needs
                // 250, the view measures 250; with a child that needs 900, it measures 400.
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            } else {
                heightMeasureSpec
            }
        )
    }

    /**
     * 滑动监听
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Bottom is reached only on exact equality: with height 400 and a child of 1000, that is
        // scrollY 600. Every other offset goes to onScrolled.
        if (scrollY + height == getChildAt(0).measuredHeight) {
            scrollListener?.onScrollToBottom()
        } else {
            scrollListener?.onScrolled(t)
        }
    }

    /**
     * No layout is requested here, so the new cap applies at the next measure or global layout.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    /**
     * 设置是否要限制高度
     */
    fun setMeasureMaxHeight(measureMaxHeight: Boolean) {
        this.measureMaxHeight = measureMaxHeight
    }

    /**
     * 添加滑动监听
     */
    fun setOnScrollListener(scrollListener: OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    interface OnScrollListener {
        fun onScrolled(scrollY: Int)
        fun onScrollToBottom()
        fun onScrollableChanged(scrollable: Boolean)
    }

    /**
     * 布局变化时，调整布局高度<br></br>
     *
     *  1. 如果实际高度大于等于[maxHeight]，将当前高度设置为[maxHeight]<br></br>
     *  1. 如果实际高度小于[maxHeight]，将当前高度设置为wrap_content
     *
     */
    private fun adjustLayoutHeight() {
        val layoutParams = layoutParams
        // setLayoutParams triggers another layout and therefore another call to this listener. The
        // inequality checks stop that cycle once the params already hold the target value.
        if (height >= maxHeight) {
            if (layoutParams.height != maxHeight) {
                SDKLog.d(TAG, "onLayoutChange above maxHeight")
                layoutParams.height = maxHeight
                setLayoutParams(layoutParams)
            }
        } else {
            // 设置为wrap_content
            if (layoutParams.height != LayoutParams.WRAP_CONTENT) {
                layoutParams.height = LayoutParams.WRAP_CONTENT
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * 根据配置更新最大高度
     */
    fun updateMaxHeight(isDialog: Boolean, subtractDp: Int = -1) {
        // Sizes come from the application context rather than this view's context.
        val screenHeight = CommonUtils.getScreenHeight(AppContextProvider.sAppContext).toFloat()
        val screenWidth = CommonUtils.getScreenWidth(AppContextProvider.sAppContext).toFloat()
        val shortEdge = if (screenHeight >= screenWidth) screenWidth else screenHeight
        val dialogMaxHeight = computeDialogMaxHeight(isDialog, screenHeight, screenWidth, shortEdge)
        // The default of -1 means 96dp is subtracted. For example, a phone dialog with
        // screenHeight 2400 at density 3 gives 1920 - 288 = 1632 px.
        val dynamicMaxHeight: Float = dialogMaxHeight - if (subtractDp >= 0) {
            CommonUtils.dpToPx(subtractDp)
        } else {
            CommonUtils.dpToPx(96)
        }
        val tempMaxHeight: Int = dynamicMaxHeight.toInt()
        // A result of zero or less is dropped, so the previous cap stays in effect.
        if (tempMaxHeight > 0) {
            setMaxHeight(tempMaxHeight)
        }
    }

    /**
     * 按比例获取弹窗高度
     */
    private fun computeDialogMaxHeight(
        isDialog: Boolean,
        screenHeight: Float,
        screenWidth: Float,
        shortEdge: Float
    ): Float {
        // Branch order matters: a device that reports as a tablet takes the tablet ratio even if
        // it is also a fold device. For example, a tablet with a 1600 px short edge gets 768.
        return when {
            DeviceUtils.isTablet() -> {
                // 平板场景下使用短边长度计算最大高度
                val dialogMaxHeight = shortEdge * 48 / 100
                SDKLog.d(
                    TAG,
                    "TABLET -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
                )
                dialogMaxHeight
            }
            DeviceUtils.isFoldDevice() && !FoldDeviceUtils.isFoldExpanded() -> {
                // 折叠屏未展开状态下使用短边长度计算最大高度
                val dialogMaxHeight = shortEdge * 40 / 100
                SDKLog.d(
                    TAG,
                    "FOLD_DEVICE -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
                )
                dialogMaxHeight
            }
            else -> {
                // Phones use the full screen height: 80% for a dialog and 60% otherwise.
                val dialogMaxHeight = screenHeight * (if (isDialog) 80 else 60) / 100
                SDKLog.d(
                    TAG,
                    "phone -> screenHeight:$screenHeight,screenWidth:$screenWidth,shortEdge:$shortEdge,dialogMaxHeight:$dialogMaxHeight"
                )
                dialogMaxHeight
            }
        }
    }

    companion object {
        private const val TAG: String = "MaxHeightScrollView"
    }
}
