/*
 * Shows a non-cancelable dialog that pages through the given coupon activities as a banner, with
 * one indicator dot per coupon and a cancel button. onCreate sets the window position and content
 * view, wires QuickPayCouponAdapter to the list and reports an event; each page that becomes
 * selected reports its coupon through the session reporter. A global layout listener on the decor
 * view gives the cancel button a default height while it is unmeasured; it is removed on back
 * press or cancel click before dismissing. Every dismiss invokes the supplied callback, and
 * CouponDialogBuilder creates the dialog for a DialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp.ActivityInfo
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.adapter.BaseBannerAdapter
import com.hihonor.gamecenter.fallback.core.dialog.adapter.QuickPayCouponAdapter
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointsdk.androidx.recyclerview.widget.RecyclerView

@SuppressLint("ResourceType", "UseCompatLoadingForDrawables")
internal class CouponDialog constructor(
    context: Context,
    private var session: Session,
    private val activityInfoList: ArrayList<ActivityInfo>,
    private val dialogDismissCallback: () -> Unit
) : BaseDialog(context) {

    /**
     * Kept so the same listener instance can be removed in onBackPressed and in the cancel click;
     * null until initView runs.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var recyclerView: RecyclerView? = null
    var pointLayout: LinearLayout? = null
        private set

    private var views: ArrayList<View> = arrayListOf()

    init {
        views = arrayListOf()
        // A transparent window background means only the inflated layout's own background is
        // visible.
        window?.setBackgroundDrawable(
            this.context.resources.getDrawable(
                ResourceUtil.getColorId(
                    context, "game_sdk_transparent", R.color.game_sdk_transparent
                )
            )
        )
        // Touches outside and the framework's cancel do nothing, but onBackPressed is overridden
        // below, so the back key still closes the dialog via dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after every dismiss, whether from back, cancel or an outside call, so the owner is
        // always told the dialog ended.
        dialogDismissCallback.invoke()
    }

    override fun onBackPressed() {
        SDKLog.d("CouponDialog", "back pressed")
        // The listener is removed only when the decor view exists and a listener was set; any
        // observer exception is logged and swallowed so dismiss still runs.
        window?.decorView?.let {
            layoutListener?.let {
                SDKLog.d("CouponDialog", "remove layout listener")
                try {
                    window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                } catch (e: Exception) {
                    SDKLog.d("CouponDialog", "exception:${e.message}")
                }

            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        //加载view
        if (this.window?.windowManager != null) {
            // A phone in portrait gets a bottom-anchored dialog; landscape or any tablet gets a
            // centered one.
            if (isLandscape().not() && !DeviceUtils.isTablet()) {
                window?.setGravity(Gravity.BOTTOM)

            } else {
                window?.setGravity(Gravity.CENTER)
            }
        }
        // The content view must be set before the findViewById calls below, or they return null.
        this.setContentView(
            ResourceUtil.getLayoutId(
                context,
                "gcjoint_sdk_coupon_banner",
                com.hihonor.gamecenter.gamesdk.sdk.aar.R.layout.gcjoint_sdk_coupon_banner
            )
        )
        val btnCancel =
            findViewById<Button>(ResourceUtil.getIdId(context, "btn_cancel", R.id.btn_cancel))
        recyclerView =
            findViewById(ResourceUtil.getIdId(context, "recycler_view_banner", R.id.recycler_view_banner))
        pointLayout =
            findViewById(ResourceUtil.getIdId(context, "view_banner_point", R.id.view_banner_point))

        // Runs after recyclerView and pointLayout are assigned, because setupAdapter reads both.
        setupAdapter()
        // Fires on every layout pass; whenever either the measured or laid-out height is 0, the
        // height is forced to the dimension resource.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Fall back to the default button height when the button has not been measured yet
            if (btnCancel.measuredHeight == 0 || btnCancel.height == 0) {
                val params = btnCancel.layoutParams as ViewGroup.LayoutParams
                params.height = context.resources.getDimensionPixelSize(
                    ResourceUtil.getDimenId(context, "game_sdk_dialog_btn_height",
                    R.dimen.game_sdk_dialog_btn_height))
                btnCancel.layoutParams = params
            }
        }
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        btnCancel?.setOnClickListener {
            SDKLog.d("CouponDialog", "btnCancel")
            //取消按钮也要取消监听
            layoutListener?.let {
                window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                    layoutListener
                )
            }
            dismiss()
        }
        // Reported once per onCreate, after the views are wired.
        session.reporter.reportEvent2602()
    }

    private fun setupAdapter() {
        val adapter = QuickPayCouponAdapter()
        adapter.setDarkTheme(CommonUtils.isNightMode())
        recyclerView?.let(adapter::attachRecyclerView)

        adapter.setItems(activityInfoList)
        // The first coupon is reported right away, since the page listener below handles only
        // later page changes.
        onBannerSelected(0)

        // Deferred with post until after the recycler view's pending layout; builds one dot per
        // coupon, e.g. 3 coupons give 3 dots, with the first selected.
        recyclerView?.post {
            pointLayout?.let {
                val count = activityInfoList.size
                adapter.buildIndicators(count, it)
                adapter.updateIndicatorSelection(0, it)
            }
        }

        adapter.setPageListener(object : BaseBannerAdapter.PageListener {
            override fun firstViewisVisable(position: Int) {}
            override fun onPageChanged(oldPosition: Int, newPosition: Int) {
                onBannerSelected(newPosition)
                pointLayout?.let { adapter.updateIndicatorSelection(newPosition, it) }
            }
        })
    }

    fun onBannerSelected(currentPoint: Int) {
        // An empty list or an index at or past the end reports nothing, e.g. with 3 coupons index
        // 3 is skipped.
        if (activityInfoList.isNotEmpty() && currentPoint < activityInfoList.size) {
            val info = activityInfoList[currentPoint]
            session.reporter.reportCouponTask(info.couponId, info.taskCode)
        }
    }

    companion object

    internal class CouponDialogBuilder(
        session: Session,
        private val activityInfoList: ArrayList<ActivityInfo>,
        private val dialogFinishCallback: () -> Unit
    ) : DialogTask<CouponDialog>(session) {
        override fun newDialog(): CouponDialog {
            // Throws if the task has no context at this point.
            return CouponDialog(getContext()!!, getSession(), activityInfoList, dialogFinishCallback)
        }
    }
}
