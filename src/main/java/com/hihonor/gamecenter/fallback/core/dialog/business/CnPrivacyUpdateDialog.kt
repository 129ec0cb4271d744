/*
 * Shows a dialog announcing changes to the user agreement and privacy policy: change logs for
 * each, a message with two tappable links that open the documents in a web page, and buttons whose
 * choice goes to a PrivacyDialogListener. initView picks a centered landscape layout or a
 * bottom-anchored portrait layout, binds the views, shows or hides each change-log section
 * depending on which contents are empty, builds the linked text and wires the buttons and the
 * scroll listener. show and onScreenSizeChanged recompute the scroll view's maximum height after
 * the layout is set, and a screen-size change runs initView again. isClickDismiss separates button
 * presses from other dismissals: the overridden dismiss reports onDisagree(2) unless a button set
 * the flag first. Builder creates the dialog through DialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyDialogListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.AgreementUrls
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout
import com.hihonor.gamecenter.gcjointsdk.annotation.Keep

/**
 * 版本更新协议弹窗
 */
@SuppressLint("UseCompatLoadingForDrawables")
@Keep
class CnPrivacyUpdateDialog(
        context: Context,
        private val session: Session,
        private var agreementUpdateContent: String?,
        private var privacyUpdateContent: String?,
        private val listener: PrivacyDialogListener
) : BaseDialog(context) {
    private var titleTv: TextView? = null
    private var btn_confirm: TextView? = null
    private var btn_cancel: ImageView? = null
    private var tv_sub_message: TextView? = null
    private var tv_sub_message_2: TextView? = null
    private var scrollView: MaxHeightScrollView? = null
    private var mLayout: View? = null

    /**
     * True when the landscape layout is in use; it is passed to updateMaxHeight so the scroll view
     * can size itself for the centered layout.
     */
    private var isCenterLayout // 是否是横屏模式
            = false
    /**
     * Set by each of the three buttons before they call dismiss; it is never reset, so once set,
     * later dismiss calls no longer report onDisagree(2).
     */
    var isClickDismiss = false

    override var horizontalWidth = 336
    /**
     * Index 0 gives the URL opened from the user agreement link, and index 1 the URL opened from
     * the privacy policy link.
     */
    private var mUserAgreementUrl = AgreementUrls.getUrl(0, context)
    private var mPrivacyStatementUrl = AgreementUrls.getUrl(1, context)
    /**
     * Base height passed to updateMaxHeight; in the landscape multi-line title case, half the
     * title height converted to dp is added to it.
     */
    private var mOtherHeight = 50
    /**
     * Public and mutable so code outside this class can set it; only a value of 2 or more changes
     * the height computed in setScrollViewMaxHeight.
     */
    var mTitleLineCount = 1
    init {
        // Runs during construction, so every view and listener exists before show is called.
        initView()
    }

    /**
     * 初始化基础布局
     *
     */
    private fun initView() {
        val layoutWindow = window
        // 去除默认背景
        if (layoutWindow != null) {
            window!!.setBackgroundDrawable(context.getDrawable(ResourceUtil.getColorId(context, "game_sdk_transparent", R.color.game_sdk_transparent)))
        }
        val window = window
        val windowManager = window?.windowManager
        // A layout is chosen only when the window has a window manager; the view lookups below
        // depend on a content view having been set here.
        if (windowManager != null) {
            //折叠屏内横屏展示
            if (isLandscape() || DeviceUtils.isFoldableExpanded()) {// 横屏布局
                isCenterLayout = true
                setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_privacy_update_land", R.layout.gcjoint_sdk_dialog_privacy_update_land))
                if (getWindow() != null) {
                    getWindow()!!.setGravity(Gravity.CENTER)
                }
            } else {
                isCenterLayout = false
                setContentView(ResourceUtil.getLayoutId(context, "gcjoint_sdk_dialog_privacy_update_port", R.layout.gcjoint_sdk_dialog_privacy_update_port))
                if (getWindow() != null) {
                    getWindow()!!.setGravity(Gravity.BOTTOM)
                }
            }
        }
        // Back presses and outside touches do not close the dialog, so it normally closes only
        // through its buttons or a direct dismiss call.
        setCancelable(false)
        titleTv = findViewById(ResourceUtil.getIdId(context, "game_sdk_title", R.id.game_sdk_title))
        btn_cancel = findViewById(ResourceUtil.getIdId(context, "btn_cancel", R.id.btn_cancel))
        btn_confirm = findViewById(ResourceUtil.getIdId(context, "btn_confirm", R.id.btn_confirm))
        tv_sub_message = findViewById(ResourceUtil.getIdId(context, "tv_sub_message", R.id.tv_sub_message))
        tv_sub_message_2 = findViewById(ResourceUtil.getIdId(context, "tv_sub_message_2", R.id.tv_sub_message_2))
        scrollView = findViewById(ResourceUtil.getIdId(context, "scroll_view", R.id.scroll_view))
        mLayout = findViewById(ResourceUtil.getIdId(context, "ll_button_gradient", R.id.ll_button_gradient))

        titleTv?.setText(context.resources.getString(ResourceUtil.getStringId(context, "game_sdk_privacy_agreement_update", R.string.game_sdk_privacy_agreement_update)))
        btn_confirm?.setText(context.resources.getString(ResourceUtil.getStringId(context, "game_sdk_agree", R.string.game_sdk_agree)))

        // These views are typed as non-null, so both the landscape and the portrait layout must
        // contain every one of these ids.
        val clUpdateInfo: ConstraintLayout = findViewById(ResourceUtil.getIdId(context, "cl_update_info", R.id.cl_update_info))
        val btnKnow: Button = findViewById(ResourceUtil.getIdId(context, "got_it", R.id.got_it))
        val tvAgreementUpdateLogTitle: TextView = findViewById(ResourceUtil.getIdId(context, "tv_agreement_update_log_title", R.id.tv_agreement_update_log_title))
        val tvAgreementUpdateLog: TextView = findViewById(ResourceUtil.getIdId(context, "tv_agreement_update_log", R.id.tv_agreement_update_log))
        val tvPrivacyUpdateLogTitle: TextView = findViewById(ResourceUtil.getIdId(context, "tv_privacy_update_log_title", R.id.tv_privacy_update_log_title))
        val tvPrivacyUpdateLog: TextView = findViewById(ResourceUtil.getIdId(context, "tv_privacy_update_log", R.id.tv_privacy_update_log))

        // The text is set even when it is null or empty; the visibility rules below decide what is
        // actually shown.
        tvAgreementUpdateLog.text = agreementUpdateContent
        tvPrivacyUpdateLog.text = privacyUpdateContent

        //隐私政策修改日志是否为空
        val isPrivacyUpdateLogNull: Boolean = TextUtils.isEmpty(privacyUpdateContent)
        //用户协议修改日志是否为空
        val isAgreementUpdateLogNull: Boolean = TextUtils.isEmpty(agreementUpdateContent)

        // Example: agreement empty and privacy non-empty shows only the privacy section plus the
        // got-it button and hides the close icon; both empty hides the whole block; a non-empty
        // agreement always hides got-it, whatever the privacy content.
        clUpdateInfo.visibility = View.VISIBLE
        if (isAgreementUpdateLogNull) {
            tvAgreementUpdateLogTitle.visibility = View.GONE
            tvAgreementUpdateLog.visibility = View.GONE
            if (!isPrivacyUpdateLogNull) {
                tvPrivacyUpdateLogTitle.visibility = View.VISIBLE
                tvPrivacyUpdateLog.visibility = View.VISIBLE
                btnKnow.visibility = View.VISIBLE
                btn_cancel?.let { it.visibility = View.GONE }
            } else {
                tvPrivacyUpdateLogTitle.visibility = View.GONE
                tvPrivacyUpdateLog.visibility = View.GONE
                clUpdateInfo.visibility = View.GONE
                btnKnow.visibility = View.GONE
            }
        } else {
            tvAgreementUpdateLogTitle.visibility = View.VISIBLE
            tvAgreementUpdateLog.visibility = View.VISIBLE
            if (!isPrivacyUpdateLogNull) {
                tvPrivacyUpdateLogTitle.visibility = View.VISIBLE
                tvPrivacyUpdateLog.visibility = View.VISIBLE
            } else {
                tvPrivacyUpdateLogTitle.visibility = View.GONE
                tvPrivacyUpdateLog.visibility = View.GONE
            }
            btnKnow.visibility = View.GONE
        }

        // The listener receives both the title view and this dialog; because initView can run
        // again, a new listener is added on every call.
        titleTv?.let { titleTv ->
            titleTv.viewTreeObserver.addOnGlobalLayoutListener(
                    TitleLayoutListener(
                            titleTv,
                            this
                    )
            )
        }

        setPrivacyUpdateMessage()

        // The flag is set before dismiss so the overridden dismiss does not also report
        // onDisagree(2); onGotIt runs after the dialog is closed.
        btnKnow.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onGotIt()
        }

        btn_cancel?.let {
            it.setOnClickListener {
                isClickDismiss = true
                dismiss()
                // Code 1 marks the close icon, unlike code 2, which dismiss sends for closes that
                // did not come from a button.
                listener.onDisagree(1)
            }
        }
        btn_confirm?.let {
            it.setOnClickListener {
                isClickDismiss = true // 点击同意默认是dismiss完了
                dismiss()
                listener.onAgree()
            }
        }

        // The bottom gradient shows while the content can still scroll and hides at the bottom;
        // any further scroll event shows it again until the next onScrollToBottom.
        scrollView?.let {
            it.setMeasureMaxHeight(true)
            it.setOnScrollListener(object : MaxHeightScrollView.OnScrollListener {
                override fun onScrolled(scrollY: Int) {
                    updateGradationView(true)
                }

                override fun onScrollToBottom() {
                    updateGradationView(false)
                }

                override fun onScrollableChanged(canScroll: Boolean) {
                    updateGradationView(canScroll)
                }
            })
        }
    }

    /**
     * 跳转协议页面
     * @param url
     * @param isStatement true 隐私政策
     * false 用户协议
     */
    @Keep
    private fun jumpToWeb(url: String?, isStatement: Boolean) {
        // isStatement selects the page title: true for the privacy statement, false for the user
        // agreement.
        val title = if (isStatement) {
            context.resources.getString(
                    ResourceUtil.getStringId(
                            context,
                            "game_sdk_honor_sdk_privacy_statement",
                            R.string.game_sdk_honor_sdk_privacy_statement
                    )
            )
        } else {
            context.resources.getString(
                    ResourceUtil.getStringId(
                            context,
                            "game_sdk_honor_sdk_user_agreement",
                            R.string.game_sdk_honor_sdk_user_agreement
                    )
            )
        }
        // The numeric arguments are passed through unchanged; the URL may be null, as jumpToWeb
        // accepts it.
        WebViewActivity.openWithoutListener(
                6,
                url,
                title,
                session,
                0
        )
    }

    /**
     * 设置用户显示内容
     */
    private fun setPrivacyUpdateMessage() {
        // 协议及政策文本
        val agreement = context.resources.getString(
                ResourceUtil.getStringId(
                        context,
                        "game_sdk_welcome_service_agerrment_new",
                        R.string.game_sdk_welcome_service_agerrment_new
                )
        )
        // These link words are substituted into content_2 as format arguments and then searched
        // for again to place the spans.
        val privacy = context.resources.getString(
                ResourceUtil.getStringId(
                        context,
                        "game_sdk_welcome_service_privacy_new",
                        R.string.game_sdk_welcome_service_privacy_new
                )
        )
        val subMessage = context.resources.getString(
                ResourceUtil.getStringId(
                        context,
                        "game_sdk_privacy_update_content_1",
                        R.string.game_sdk_privacy_update_content_1
                )
        )
        // API 24 and above use the mode-taking fromHtml with FROM_HTML_MODE_LEGACY, and older
        // versions use the single-argument form; both parse the already formatted string.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                    context.resources.getString(
                            ResourceUtil.getStringId(
                                    context,
                                    "game_sdk_privacy_update_content_2",
                                    R.string.game_sdk_privacy_update_content_2
                            ),
                            agreement,
                            privacy
                    ), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                    context.resources.getString(
                            ResourceUtil.getStringId(
                                    context,
                                    "game_sdk_privacy_update_content_2",
                                    R.string.game_sdk_privacy_update_content_2
                            ),
                            agreement,
                            privacy
                    )
            )
        }
        // The spans are placed on a mutable copy, and the indices come from the parsed text, so
        // the link words must appear verbatim after HTML parsing. Example: if agreement starts at
        // index 10 and has 6 characters, its spans cover 10 to 16, end exclusive.
        val multiSpanned = SpannableStringBuilder(spanned)

        // 协议
        var startIndex = spanned.indexOf(agreement)
        // 设置协议样式
        multiSpanned.setSpan(
                LinkSpan(View.OnClickListener { v: View? ->
                    jumpToWeb(
                        mUserAgreementUrl,
                        false
                    )
                }),
                startIndex,
                startIndex + agreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The click span and the color span are separate, so the link text is colored with the
        // emphasis color over exactly the same range it is clickable.
        multiSpanned.setSpan(
                ForegroundColorSpan(
                        context.resources.getColor(
                                ResourceUtil.getColorId(
                                        context,
                                        "game_sdk_color_dialog_btn_emphasize_enable",
                                        R.color.game_sdk_color_dialog_btn_emphasize_enable
                                )
                        )
                ),
                startIndex,
                startIndex + agreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私政策
        startIndex = spanned.indexOf(privacy)
        // 设置隐私政策样式
        multiSpanned.setSpan(
                LinkSpan(View.OnClickListener { v: View? ->
                    jumpToWeb(
                        mPrivacyStatementUrl,
                        true
                    )
                }),
                startIndex,
                startIndex + privacy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // indexOf finds only the first occurrence, so when the privacy words appear more than
        // once, only the first one becomes a link.
        multiSpanned.setSpan(
                ForegroundColorSpan(
                        context.resources.getColor(
                                ResourceUtil.getColorId(
                                        context,
                                        "game_sdk_color_dialog_btn_emphasize_enable",
                                        R.color.game_sdk_color_dialog_btn_emphasize_enable
                                )
                        )
                ),
                startIndex,
                startIndex + privacy.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The first message is plain text, but it still gets the link movement method and the
        // transparent highlight.
        tv_sub_message?.text = subMessage
        tv_sub_message?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from leaving a colored press background.
        tv_sub_message?.highlightColor = context.resources.getColor(
                ResourceUtil.getColorId(
                        context,
                        "game_sdk_transparent",
                        R.color.game_sdk_transparent
                )
        )
        // LinkMovementMethod is what passes taps to the LinkSpan listeners in this text.
        tv_sub_message_2?.text = multiSpanned
        tv_sub_message_2?.movementMethod = LinkMovementMethod.getInstance()
        tv_sub_message_2?.highlightColor = context.resources.getColor(
                ResourceUtil.getColorId(
                        context,
                        "game_sdk_transparent",
                        R.color.game_sdk_transparent
                )
        )
    }

    /**
     * show and onScreenSizeChanged call this with the default 0, which leaves the base height
     * unchanged. Example: landscape, not foldable, two title lines, titleHeight 60 px; if
     * pxToDp(30f) returns 10, the height passed is 50 + 10 = 60.
     */
    internal fun setScrollViewMaxHeight(titleHeight: Float = 0f) {
        // On an unfolded foldable the half-title adjustment is skipped even with a multi-line
        // title, because of the !islandScreen check.
        val islandScreen = DeviceUtils.isFoldableExpanded()
        if (isLandscape() || islandScreen) {
            //横屏且标题多行展示时，在其他高度上加上一半标题高度
            if (!islandScreen && mTitleLineCount >= 2) {
                var value = 0
                if (titleHeight > 0) {
                    value = CommonUtils.pxToDp(titleHeight / 2)
                }

                scrollView?.let { it.updateMaxHeight(isCenterLayout, mOtherHeight + value) }
            } else {
                scrollView?.let { it.updateMaxHeight(isCenterLayout, mOtherHeight) }
            }
        } else {
            scrollView?.let { it.updateMaxHeight(isCenterLayout, mOtherHeight) }
        }
    }

    // 更新底部渐变层的显示
    private fun updateGradationView(isShowGradationView: Boolean) {
        // INVISIBLE rather than GONE keeps the gradient layer's space in the layout, so hiding it
        // does not shift the views around it.
        if (isShowGradationView) {
            mLayout?.let { it.visibility = View.VISIBLE }
        } else {
            mLayout?.let { it.visibility = View.INVISIBLE }
        }
    }

    /**
     * Any dismissal not started by one of the three buttons, whether through a direct call or
     * another path, is reported as onDisagree(2) after the window closes.
     */
    override fun dismiss() {
        super.dismiss()
        if (!isClickDismiss) {
            listener.onDisagree(2)
        }
    }


    /**
     * Resources are refreshed before initView, so the orientation check and the new layout use the
     * current screen. The content view is then set again, the views re-bound and the listeners
     * re-attached before the height is recomputed.
     */
    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        ScreenUtils.updateResources(context.resources)
        initView()
        setScrollViewMaxHeight()
    }

    /**
     * The maximum height is computed after super.show, once the view is attached to the window.
     */
    override fun show() {
        super.show()
        setScrollViewMaxHeight()
    }
    /**
     * DialogTask supplies the context and session; newDialog requires getContext() to be non-null
     * when it runs.
     */
    class Builder(
            session: Session,
            private var agreementContent: String?,
            private var privacyContent: String?,
            private val listener: PrivacyDialogListener
    ) : DialogTask<CnPrivacyUpdateDialog>(session, 0) {
        override fun newDialog(): CnPrivacyUpdateDialog {
            return CnPrivacyUpdateDialog(
                    getContext()!!,
                    getSession(),
                    agreementContent,
                    privacyContent,
                    listener
            )
        }
    }
}
