/*
 * Shows a dialog window whose width and gravity depend on orientation and device type, with a
 * scale-and-fade animation when it opens and closes. show() sizes the window and records the
 * screen size in pixels. onConfigurationChanged compares the new size with that record and, only
 * when it differs, resizes the window through onScreenSizeChanged. Orientation is checked two
 * ways, from display metrics and from the configuration, and the metrics win when the two
 * disagree. Dismissal runs an animation and then doDismiss, or closes at once when the owning
 * Activity is finishing or the context is not an Activity.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.hihonor.gamecenter.fallback.core.base.animation.SpringInterpolator
import com.hihonor.gamecenter.fallback.core.dialog.FallbackDialog
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

open class BaseDialog(private val context: Context) : FallbackDialog(context) {

    /**
     * When true, setupWindow keeps the window's current attribute width, or -1 (MATCH_PARENT) if
     * there are no attributes, and leaves gravity unchanged.
     */
    open var useCustomWidth: Boolean = false
    /**
     * Width in dp for tablets and landscape phones, capped at the screen width minus 48 dp; e.g.
     * if dpToPx(336) is 1008 and the screen is 1000 px with dpToPx(48) at 144, the width becomes
     * 856.
     */
    open var horizontalWidth: Int = 336

    companion object {
        private const val TAG = "BaseDialog"
        private const val DEFAULT_DURATION = 200L
    }

    /**
     * Internal so ShowAnimationListener can clear it when the show animation ends or is cancelled.
     */
    internal var showAnimSet: AnimatorSet? = null

    private var dismissAnimSet: AnimatorSet? = null
    /**
     * Set when a dismiss animation is cancelled and never reset, so from then on doDismiss skips
     * cancelling the dismiss set.
     */
    private var isCancel = false

    /**
     * When both orientation checks agree, the width comes from the stored configuration's
     * screenWidthDp; otherwise it falls back to the display's raw pixel width.
     */
    open fun getScreenWidth(): Int {
        val judgeResult = isLandscapeByMetrics(context) == isLandscapeByConfiguration()
        return if (judgeResult) {
            SDKLog.d(TAG, "configuration width," + CommonUtils.dpToPx(configuration.screenWidthDp))
            CommonUtils.dpToPx(configuration.screenWidthDp)
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            SDKLog.d(TAG, "metrics width," + metrics.widthPixels)
            metrics.widthPixels
        }
    }

    /**
     * Same choice as getScreenWidth, for height.
     */
    open fun getScreenHeight(): Int {
        val judgeResult = isLandscapeByMetrics(context) == isLandscapeByConfiguration()
        return if (judgeResult) {
            SDKLog.d(TAG, "configuration height," + CommonUtils.dpToPx(configuration.screenHeightDp))
            CommonUtils.dpToPx(configuration.screenHeightDp)
        } else {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)
            SDKLog.d(TAG, "metrics height," + metrics.heightPixels)
            metrics.heightPixels
        }
    }

    /**
     * Last recorded sizes in pixels; they stay 0 until show() runs, so any earlier configuration
     * change with a nonzero size counts as a size change.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Starts as the context's configuration and is replaced only when a size change is detected.
     */
    private var configuration: Configuration = context.resources.configuration

    /**
     * Open for subclasses that rebuild their layout; an override that skips super leaves the
     * recorded size and the window width stale.
     */
    open fun onScreenSizeChanged() {
        SDKLog.i(TAG, "onScreenSizeChanged @" + hashCode())
        // 屏幕尺寸变化，刷新窗口大小
        screenWidth = getScreenWidth()
        screenHeight = getScreenHeight()
        setupWindow()
    }

    /**
     * A rotation that swaps width and height counts as a change; an orientation change that leaves
     * both sizes the same is ignored.
     */
    private fun isScreenSizeChanged(newConfig: Configuration): Boolean {
        val currentWidth = CommonUtils.dpToPx(newConfig.screenWidthDp)
        val currentHeight = CommonUtils.dpToPx(newConfig.screenHeightDp)
        return currentWidth != screenWidth || currentHeight != screenHeight
    }

    /**
     * Does nothing without a window or window manager. Tablets and landscape phones get a
     * centered, capped width; portrait phones are pinned to the bottom with 12 dp margins on each
     * side.
     */
    private fun setupWindow() {
        ScreenUtils.updateResources(context.resources)
        val window: Window? = window
        window?.let {
            if (it.windowManager != null) {
                val params: WindowManager.LayoutParams? = it.attributes
                val curScreenWidth = getScreenWidth()
                val width = if (useCustomWidth) {
                    params?.width ?: -1
                } else {
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        it.setGravity(Gravity.CENTER)
                    } else {
                        it.setGravity(Gravity.BOTTOM)
                    }
                    // Tablet gravity overrides the orientation-based gravity set just above.
                    if (DeviceUtils.isTablet()) {
                        it.setGravity(Gravity.CENTER)
                        CommonUtils.dpToPx(horizontalWidth).coerceAtMost(curScreenWidth - CommonUtils.dpToPx(48))
                    } else {
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            CommonUtils.dpToPx(horizontalWidth).coerceAtMost(curScreenWidth - CommonUtils.dpToPx(48))
                        } else {
                            // E.g. curScreenWidth 1080 with dpToPx(12) at 36 gives 1080 - 72 =
                            // 1008.
                            curScreenWidth - CommonUtils.dpToPx(12) * 2
                        }
                    }
                }
                params?.width = width
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val lp: WindowManager.LayoutParams? = it.attributes
                    // Lets the window extend into short-edge display cutouts on Android P and
                    // later.
                    lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                // Runs after the width is set on params but before they are written back to the
                // window.
                setWindowConfig(it)
                // Assigning the attributes is what applies the new width to the window.
                it.attributes = params
            }
        }
    }

    /**
     * Empty hook for subclasses to adjust the window during each setupWindow call.
     */
    open fun setWindowConfig(window: Window?) {
    }

    /**
     * When true, show only makes the content visible and dismiss closes without animating.
     */
    open val useCustomAnimation: Boolean = false

    private fun isLandscapeByMetrics(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // A square display counts as portrait, since only a strictly larger width means landscape.
        return metrics.heightPixels < metrics.widthPixels
    }

    private fun isLandscapeByConfiguration(): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * When the two checks disagree, the display metrics decide.
     */
    fun isLandscape(): Boolean {
        val landscapeByMetrics = isLandscapeByMetrics(context)
        val landscapeByConfiguration = isLandscapeByConfiguration()
        return if (landscapeByMetrics == landscapeByConfiguration) {
            SDKLog.d(TAG, "configuration judge isLandscape,$landscapeByConfiguration")
            landscapeByConfiguration
        } else {
            SDKLog.d(TAG, "metrics judge isLandscape,$landscapeByMetrics")
            landscapeByMetrics
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        SDKLog.i(TAG, "onConfigurationChanged @" + hashCode() + " orientation=" + newConfig.orientation)
        // 屏幕大小发生变化，通知子弹窗处理
        if (isScreenSizeChanged(newConfig)) {
            // Stored before onScreenSizeChanged so setupWindow picks orientation and size from the
            // new configuration.
            configuration = newConfig
            onScreenSizeChanged()
        }
    }

    override fun show() {
        val dialogActivity = this.context
        if (dialogActivity is Activity) {
            // A destroyed or finishing Activity cannot host the window, so the dialog is closed
            // instead of shown.
            if (dialogActivity.isDestroyed || dialogActivity.isFinishing) {
                doDismiss()
                return
            }
        }
        // Errors from showing are only logged. The window sizing below runs even when the dialog
        // was already showing.
        if (!isShowing) {
            try {
                val window = window
                // 先关掉window 显示动画，用dialog自带的
                window?.setWindowAnimations(0)
                // 显示期间暂不获取焦点
                window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                super.show()
                // System UI is hidden while the window is still not focusable; focus is allowed
                // again right after.
                CommonUtils.hideSystemUi(window?.decorView)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                val allFindViewById: View = findViewById(android.R.id.content)
                // Hidden so the content does not appear before the animation;
                // ShowAnimationListener makes it visible when the animation starts.
                allFindViewById.visibility = View.INVISIBLE
                showAnim()
            } catch (e: Throwable) {
                SDKLog.i(TAG, "show dialog error:" + e.message)
            }
        }
        // 更新窗口尺寸
        setupWindow()
        // 更新当前窗口大小记录
        screenWidth = getScreenWidth()
        screenHeight = getScreenHeight()
    }

    /**
     * Fades the content in from alpha 0 and scales it from 0.8 to 1 over 200 ms with a spring
     * interpolator.
     */
    private fun showAnim() {
        val contentView: View? = findViewById(android.R.id.content)
        contentView ?: return
        if (useCustomAnimation) {
            contentView.visibility = View.VISIBLE
            return
        }

        if (showAnimSet != null && showAnimSet?.isRunning == true) {
            // Cancelling fires ShowAnimationListener.onAnimationCancel, which clears showAnimSet
            // before the new set is stored.
            showAnimSet?.cancel()
        }

        // 缩放动画
        val scaleXAnimation = ObjectAnimator.ofFloat(contentView, "scaleX", 0.8f, 1f)
        val scaleYAnimation = ObjectAnimator.ofFloat(contentView, "scaleY", 0.8f, 1f)
        val alphaAnim = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
        scaleXAnimation.interpolator = SpringInterpolator(300F, 25F)
        scaleYAnimation.interpolator = SpringInterpolator(300F, 25F)
        alphaAnim.interpolator = SpringInterpolator(300F, 25F)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimation, scaleYAnimation, alphaAnim)
        animatorSet.addListener(ShowAnimationListener(contentView, this))
        animatorSet.duration = DEFAULT_DURATION
        animatorSet.start()
        showAnimSet = animatorSet
    }

    /**
     * A non-Activity context is treated like a finished Activity and closes without animation.
     * Exceptions are logged and not rethrown.
     */
    override fun dismiss() {
        try {
            val dialogActivity = context
            val isActivityFinish = if (dialogActivity is Activity) {
                (dialogActivity.isDestroyed || dialogActivity.isFinishing)
            } else {
                true
            }

            if (isActivityFinish) {
                super.dismiss()
            } else {
                dismissAnim()
            }
        } catch (e: Exception) {
            SDKLog.i(TAG, "dismiss dialog error:" + e.message)
        }
    }

    override fun dismissImmediately() {
        try {
            // Exceptions from the parent dismissal are only logged.
            super.dismissImmediately()
        } catch (e: Exception) {
            SDKLog.i(TAG, "dismiss dialog error:" + e.message)
        }
    }

    /**
     * Reverses the show animation: scale 1 to 0.8 and alpha 1 to 0 over 200 ms, then doDismiss.
     */
    private fun dismissAnim() {
        if (useCustomAnimation) {
            doDismiss()
            return
        }
        val contentView: View = findViewById(android.R.id.content) ?: return
        if (dismissAnimSet?.isRunning == true) {
            // Cancelling the old set runs its cancel listener, which closes the dialog before the
            // new set even starts.
            dismissAnimSet?.cancel()
        }
        // 缩放动画
        val scaleXAnimation = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0.8f)
        val scaleYAnimation = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0.8f)
        val alphaAnim = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f)
        scaleXAnimation.interpolator = SpringInterpolator(300F, 25F)
        scaleYAnimation.interpolator = SpringInterpolator(300F, 25F)
        alphaAnim.interpolator = SpringInterpolator(300F, 25F)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXAnimation, scaleYAnimation, alphaAnim)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                // Marks the set as cancelled so doDismiss does not cancel it again from inside
                // this callback.
                isCancel = true
                doDismiss()
                dismissAnimSet = null
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Android also calls onAnimationEnd after a cancel, so a cancelled set reaches
                // doDismiss twice.
                doDismiss()
                dismissAnimSet = null
            }
        })
        animatorSet.duration = DEFAULT_DURATION
        animatorSet.start()
        dismissAnimSet = animatorSet
    }

    private fun doDismiss() {
        // Calls the parent's dismiss directly, bypassing this class's override so closing does not
        // start another animation.
        super.dismiss()
        if (dismissAnimSet?.isRunning == true && !isCancel) {
            dismissAnimSet?.cancel()
        }
    }

    /**
     * Reveals the content when the show animation starts. It clears the dialog's showAnimSet when
     * the animation ends or is cancelled, so showAnim sees no running set next time.
     */
    class ShowAnimationListener(private val view: View, private val dialog: BaseDialog) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            dialog.showAnimSet = null
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            dialog.showAnimSet = null
        }
    }
}
