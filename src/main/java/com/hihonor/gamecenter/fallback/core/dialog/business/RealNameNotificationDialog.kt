/*
 * Shows a real-name verification notice that is either centered (landscape or large screen) or
 * pinned to the bottom, fills optional activity text and an image from the session's config store,
 * and reports show and click events. onCreate styles the window, then initView inflates the
 * layout, binds views and click handlers and calls showConfigContent, and adjustImageHeight then
 * sizes the image. The two buttons set actionTaken before dismissing, so the dismiss override does
 * not call onConfirm on its own. A screen size change runs initView and the image sizing again.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.dialog.event.ReportDetainmentDialogEvent
import com.hihonor.gamecenter.fallback.core.dialog.listener.ConfirmListener
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.picasso.ImageLoader
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/**
 * 功能描述：实名认证通知弹窗
 */
class RealNameNotificationDialog(
    context: Context,
    private val session: Session,
    private val confirmListener: ConfirmListener
) :
    BaseDialog(context) {

    private val logTag = "RealNameNotificationDialog"

    private var closeButton: Button? = null
    private var backButton: TextView? = null
    private var scrollView: MaxHeightScrollView? = null
    private var subContentText: TextView? = null
    private var activityImage: ImageView? = null
    /**
     * Set by initView; it picks the layout, the image URL and the scroll view's max height, and
     * makes adjustImageHeight do nothing.
     */
    private var centerLayout = false
    /**
     * Set to true by either button; once true, dismiss no longer calls confirmListener.onConfirm.
     */
    private var actionTaken = false

    /**
     * Stays empty until showConfigContent reads a config; it is sent with the show and click
     * reports.
     */
    private var activityCode: String
    private var dialogHorizontalWidth: Int


    init{
        activityCode = ""
        // horizontalWidth returns this default until its setter replaces it.
        dialogHorizontalWidth = 484

    }

    companion object {
        private const val IMAGE_MARGIN_DP: Int = 72
        private const val IMAGE_ASPECT_RATIO: Int = 4

    }



    override var horizontalWidth: Int
        get() = dialogHorizontalWidth
        set(horizontalWidth) {
            dialogHorizontalWidth = horizontalWidth
        }

    /**
     * 按屏幕宽度动态调整图片高度，保持 4:1（宽高比）。
     */
    private fun adjustImageHeight() {
        // The centered layout keeps the image height its layout defines.
        if (centerLayout) {
            return
        }
        val parentWidth: Int = getScreenWidth()
        if (parentWidth <= 0) {
            return
        }
        val margin = CommonUtils.dpToPx(IMAGE_MARGIN_DP)
        val imgW = parentWidth - margin
        // Integer division truncates: with a screen width of 1080 and dpToPx returning 216, imgW
        // is 864 and imgH is 216.
        val imgH = imgW / IMAGE_ASPECT_RATIO

        // If the image view or its layout params are null, nothing changes.
        val lp: ViewGroup.LayoutParams? = activityImage?.layoutParams
        lp?.height = imgH
        activityImage?.layoutParams = lp

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            window!!.setBackgroundDrawable(
                context.getResources()
                    .getDrawable(ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent))
            )
        }
        // Full width, with height wrapping the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCanceledOnTouchOutside(false)
        // Back presses and outside touches do not close it, so it closes through the buttons or a
        // code-driven dismiss.
        setCancelable(false)

        initView()

        adjustImageHeight()

        // initView has run by now, so a non-empty code from the config reports type "1", and
        // anything else reports type "2".
        if (activityCode.length > 0) {
            session.reporter.reportActivityShow("1", activityCode)
        } else {
            session.reporter.reportActivityShow("2", activityCode)
        }
    }

    private fun fetchConfig(): LoginRealNameActivityConfig? {
        // This holds a value only if onSuccess runs before getRealNameActivityConfig returns;
        // otherwise null is returned and the layout keeps its default content.
        var result: LoginRealNameActivityConfig? = null
        session.configStore
            .getRealNameActivityConfig(object : DataCallback<LoginRealNameActivityConfig> {
                override fun onSuccess(data: LoginRealNameActivityConfig) {
                    result = data
                    SDKLog.i(logTag, "getActivityConfigData onSuccess")
                }

                override fun onError(code: Int, message: String) {
                    SDKLog.i(
                        logTag,
                        "getActivityConfigData onFail code=$code message=$message"
                    )
                }
            })
        return result
    }


    private fun showConfigContent() {
        // Without a config, activityCode stays empty and the text and image are left untouched.
        val config = fetchConfig() ?: return
        activityCode = config.activityCode ?: ""


        // activityCode is kept even when the config has no content.
        val content = config.configContent ?: return

        subContentText?.visibility = View.VISIBLE
        subContentText?.text = content.cancelRealauthTips

        val image = activityImage
        if (image != null) {
            image.visibility = View.VISIBLE
            // The centered layout takes the horizontal image; both paths fall back to the default
            // image while loading and on error.
            val imageUrl =
                if (centerLayout) content.horizonImageURL else content.imageUrl
            ImageLoader.with(image.context)
                .load(context, imageUrl)
                .placeholder(ImageLoader.DEFAULT_IMAGE)
                .error(ImageLoader.DEFAULT_IMAGE).into(image)
        }

        // The "E25" cancel event is reported only when config content was shown.
        ReportDetainmentDialogEvent().reportCancelEvent(context, session, "E25")

    }

    /**
     * Init dialog view
     */
    private fun initView() {
        // The layout is chosen only when the window and its manager exist; the view lookups below
        // run in either case.
        if (window != null && window!!.windowManager != null) {
            val useCenter = isLandscape() || DeviceUtils.isLargeScreen()
            centerLayout = useCenter
            if (useCenter) {
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_realname_notification_center",
                        R.layout.gcjoint_sdk_dialog_realname_notification_center
                    )
                )
                SDKLog.i(logTag, "center")
                window?.setGravity(Gravity.CENTER)
            } else {
                setContentView(
                    ResourceUtil.getLayoutId(
                        context,
                        "gcjoint_sdk_dialog_realname_notification",
                        R.layout.gcjoint_sdk_dialog_realname_notification
                    )
                )
                SDKLog.i(logTag, "bottom")
                window?.setGravity(Gravity.BOTTOM)
            }
        }

        closeButton = findViewById(ResourceUtil.getIdId(context, "btn_close", R.id.btn_close))
        backButton =
            findViewById(ResourceUtil.getIdId(context, "btn_back_real_name", R.id.btn_back_real_name))
        scrollView =
            findViewById(ResourceUtil.getIdId(context, "content_scroll_layout", R.id.content_scroll_layout))
        // The scroll view's max height follows the chosen layout.
        scrollView?.updateMaxHeight(centerLayout)
        subContentText =
            findViewById(ResourceUtil.getIdId(context, "notification_sub_content_tv", R.id.notification_sub_content_tv))
        activityImage =
            findViewById(ResourceUtil.getIdId(context, "iv_activity_pic", R.id.iv_activity_pic))

        // Close reports click type "1", dismisses without the usual dismiss path and calls cancel
        // on the listener.
        closeButton?.setOnClickListener {
            session.reporter.reportActivityClick("1", activityCode)
            actionTaken = true
            dismissImmediately()
            confirmListener.cancel()
        }
        // Back reports click type "2", and because actionTaken is already true the dismiss
        // override skips onConfirm, so the explicit onConfirm call here is the only one.
        backButton?.setOnClickListener {
            session.reporter.reportActivityClick("2", activityCode)
            actionTaken = true
            dismiss()
            confirmListener.onConfirm()
        }

        // This runs on every initView, so a screen size change fetches the config again and
        // reports the cancel event again.
        showConfigContent()
    }


    /**
     * DialogTask builds the dialog through newDialog; getContext() must not be null there, or the
     * !! throws.
     */
    class Builder(session: Session, listener: ConfirmListener) :
        DialogTask<RealNameNotificationDialog>(session, 0) {

        private val confirmListener: ConfirmListener = listener

        override fun newDialog(): RealNameNotificationDialog {
            return RealNameNotificationDialog(
                getContext()!!,
                getSession(),
                confirmListener
            )
        }
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        // Resources are updated first, so the re-inflated layout reflects the new screen
        // configuration.
        ScreenUtils.updateResources(context.resources)

        initView()

        adjustImageHeight()
    }

    /**
     * Any dismiss that no button handled counts as a confirm.
     */
    override fun dismiss() {
        super.dismiss()
        if (actionTaken) {
            return
        }
        confirmListener.onConfirm()
    }

}
