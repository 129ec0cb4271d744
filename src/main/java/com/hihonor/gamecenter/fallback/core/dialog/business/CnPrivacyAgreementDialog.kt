/*
 * Shows the privacy-agreement dialog and reports the user's choice to a PrivacyListener. initView
 * picks a portrait or landscape layout, binds the views, builds the tappable summary text and
 * wires the buttons and scroll view. onScreenSizeChanged runs it again. Three links in the
 * sub-message open the user agreement, open the privacy statement, or swap this dialog for the
 * permission screen. The isClickDismiss flag is shared by the button handlers, the permission link
 * and dismiss(), so that a deliberate close does not also report a disagreement. A nested factory
 * builds the dialog for a DialogTask.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.activity.WebViewActivity
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyListener
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.AgreementUrls
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.fallback.core.widgets.MaxHeightScrollView
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointsdk.annotation.Keep

/**
 * Dialog that blocks until the user agrees or disagrees, since it is made non-cancelable in
 * initView.
 */
@SuppressLint("UseCompatLoadingForDrawables", "ResourceAsColor")
@Keep
class CnPrivacyAgreementDialog(context: Context, private val session: Session, private val listener: PrivacyListener) : BaseDialog(context) {
    /**
     * Set before any dismissal the user chose; dismiss() reports onDisagree(2) only while this is
     * still false.
     */
    var isClickDismiss = false

    /**
     * Overrides the width from BaseDialog; the unit is whatever BaseDialog applies.
     */
    override var horizontalWidth = 336

    /**
     * The view fields are nullable because each findViewById can return null, so every use is
     * null-guarded.
     */
    var btn_confirm: TextView? = null
    var btn_cancel: ImageView? = null
    var tv_sub_message: TextView? = null
    var hwdialogpattern_summary: TextView? = null


    private var scrollView: MaxHeightScrollView? = null
    private var isCenterLayout = false
    private var mLayout: View? = null
    /**
     * Both URLs are resolved once at construction and used later by the two web links.
     */
    private var mUserAgreementUrl: String = AgreementUrls.getUrl(0, context)
    private var mPrivacyStatementUrl: String = AgreementUrls.getUrl(1, context)
    /**
     * Passed with isCenterLayout to updateMaxHeight to limit how tall the scroll view may grow.
     */
    private var mOtherHeight = 50

    init {
        initView()
    }

    /**
     * Safe to run more than once: each run sets the content view again, binds fresh views and
     * replaces the listeners.
     */
    private fun initView() {
        //设置窗口位置、透明状态
        window?.setBackgroundDrawable(context.getDrawable(ResourceUtil.getColorId(context,"game_sdk_transparent" ,R.color.game_sdk_transparent)))

        //window未创建时，导致数据为null
        if (window?.windowManager != null) {
            // A portrait screen without a cutout gets the layout anchored at the bottom. Landscape
            // or cutout screens get the centered layout, and isCenterLayout records this for the
            // scroll height.
            if (!isLandscape() && !DeviceUtils.isCutScreen()) {
                isCenterLayout = false
                setContentView(ResourceUtil.getLayoutId(context,"gcjoint_sdk_dialog_privacy_sign_port", R.layout.gcjoint_sdk_dialog_privacy_sign_port))
                window?.setGravity(Gravity.BOTTOM)
            } else {
                isCenterLayout = true
                setContentView(ResourceUtil.getLayoutId(context,"gcjoint_sdk_dialog_privacy_sign_land", R.layout.gcjoint_sdk_dialog_privacy_sign_land))
                window?.setGravity(Gravity.CENTER)
            }
        }
        // Back presses and outside taps cannot close the dialog, so only the buttons, the
        // permission link or an outside dismiss() end it.
        setCancelable(false)
        mLayout = findViewById(ResourceUtil.getIdId(context,"ll_button_gradient_sign", R.id.ll_button_gradient_sign))
        scrollView = findViewById(ResourceUtil.getIdId(context,"scroll_view_sign", R.id.scroll_view_sign))
        hwdialogpattern_summary = findViewById(ResourceUtil.getIdId(context,"hwdialogpattern_summary", R.id.hwdialogpattern_summary))


        btn_cancel = findViewById(ResourceUtil.getIdId(context,"btn_cancel", R.id.btn_cancel))
        btn_confirm = findViewById(ResourceUtil.getIdId(context,"btn_confirm", R.id.btn_confirm))
        tv_sub_message = findViewById(ResourceUtil.getIdId(context,"tv_sub_message", R.id.tv_sub_message))
        if(btn_confirm!=null)btn_confirm!!.setText(context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_agree",R.string.game_sdk_agree)))
        val msg =
            context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_game_full_service_tip", R.string.game_sdk_china_game_full_service_tip))

        // The flags overload of Html.fromHtml exists from API 24. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT>=24) {
            if (hwdialogpattern_summary!=null)hwdialogpattern_summary!!.setText(  SpannableStringBuilder(SpannableString(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY))))
        }else{
            if (hwdialogpattern_summary!=null)hwdialogpattern_summary!!.setText( SpannableStringBuilder(SpannableString(Html.fromHtml(msg))))
        }

        setAALAPrivacyMessage()

        // The flag is set before dismiss() so the override skips onDisagree(2), and the listener
        // receives only onDisagree(1).
        btn_cancel?.setOnClickListener {
            this.isClickDismiss = true
            dismiss()
            listener.onDisagree(1)
        }
        // Agreeing follows the same order: the flag first, then close, then notify.
        btn_confirm?.setOnClickListener {
            isClickDismiss = true
            dismiss()
            listener.onAgree()
        }

        // The gradient layout shows while the text can scroll or has been scrolled. It hides once
        // the bottom is reached or the text no longer needs scrolling.
        scrollView?.apply {
            setMeasureMaxHeight(true)
            setOnScrollListener(object : MaxHeightScrollView.OnScrollListener{
                override fun onScrolled(l: Int) {
                    updateGradationView(true)
                }

                override fun onScrollToBottom() {
                    updateGradationView(false)
                }

                override fun onScrollableChanged(isScrollable: Boolean) {
                    updateGradationView(isScrollable)
                }
            })
            updateMaxHeight(isCenterLayout, mOtherHeight)
        }
    }

    @Keep
    private fun jumpToWeb(url: String, isPrivacyStatement: Boolean) {

        val title: String = if (isPrivacyStatement) {
            context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_honor_sdk_privacy_statement", R.string.game_sdk_honor_sdk_privacy_statement))
        } else {
            context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_honor_sdk_user_agreement", R.string.game_sdk_honor_sdk_user_agreement))
        }
        // The title follows the flag, so the web page is labeled either as the privacy statement
        // or as the user agreement.
        WebViewActivity.openWithoutListener(5, url, title, session, 0)
    }

    /**
     * The three phrases are formatted into the template, and the result is parsed as HTML. Then
     * each phrase is found in the parsed text and given a click span and a color span.
     */
    @SuppressLint("StringFormatInvalid")
    private fun setAALAPrivacyMessage() {
        val spb = SpannableStringBuilder()

        val mAgreement: String =  context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_game_full_service_agreement", R.string.game_sdk_china_game_full_service_agreement))

        val mPermission: String = context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_game_full_service_permission", R.string.game_sdk_china_game_full_service_permission))
        val mPrivacy: String =  context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_game_full_service_privacy", R.string.game_sdk_china_game_full_service_privacy))
        val explicitAgree: Spanned = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(
                context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_service_privacy_agreement_new", R.string.game_sdk_china_service_privacy_agreement_new),
                mAgreement, mPermission, mPrivacy), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            Html.fromHtml(
                context.resources.getString(ResourceUtil.getStringId(context,"game_sdk_china_service_privacy_agreement_new", R.string.game_sdk_china_service_privacy_agreement_new),
                mAgreement, mPermission, mPrivacy)
            )
        }
        // 用户服务协议
        val start = explicitAgree.indexOf(mAgreement)
        // Spans cover [index, index + length) of the first match. For "Read A and B" with
        // mAgreement "A", start is 5 and the span covers 5 to 6.
        val spanAgreement: SpannableStringBuilder = SpannableStringBuilder(explicitAgree)
        spanAgreement.setSpan(LinkSpan {
            jumpToWeb(mUserAgreementUrl, false)
        }, start, start + mAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanAgreement.setSpan(ForegroundColorSpan(context.resources.getColor(ResourceUtil.getColorId(context,"game_sdk_color_dialog_btn_emphasize_enable", R.color.game_sdk_color_dialog_btn_emphasize_enable))), start, (start + mAgreement.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The permission link sets isClickDismiss on the main thread, then asks the session's
        // resource manager to close the current dialog and show the permission screen. Any
        // resulting dismiss() therefore does not report a disagreement.
        val startPermission = explicitAgree.indexOf(mPermission)
        spanAgreement.setSpan(LinkSpan {
            TaskExecutor.runOnMain {
                isClickDismiss = true
                session.resourceManager.dismissCurrent()
                session.resourceManager.showPermission()
            }
        }, startPermission, startPermission + mPermission.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanAgreement.setSpan(ForegroundColorSpan(context.resources.getColor(ResourceUtil.getColorId(context,"game_sdk_color_dialog_btn_emphasize_enable", R.color.game_sdk_color_dialog_btn_emphasize_enable))), startPermission, (startPermission + mPermission.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 隐私声明
        val startPrivacy = explicitAgree.indexOf(mPrivacy)
        spanAgreement.setSpan(LinkSpan {
            jumpToWeb(mPrivacyStatementUrl, true)
        }, startPrivacy, startPrivacy + mPrivacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanAgreement.setSpan(ForegroundColorSpan(context.resources.getColor(ResourceUtil.getColorId(context,"game_sdk_color_dialog_btn_emphasize_enable", R.color.game_sdk_color_dialog_btn_emphasize_enable))), startPrivacy, (startPrivacy + mPrivacy.length),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The styled text goes into a fresh builder before it is assigned to the TextView.
        spb.append(spanAgreement)

        tv_sub_message?.text = spb
        // LinkMovementMethod sends taps on the text to the clickable spans in it. Without it the
        // links would not respond.
        tv_sub_message?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from being shaded.
        tv_sub_message?.highlightColor = context.resources.getColor(ResourceUtil.getColorId(context,"game_sdk_transparent", R.color.game_sdk_transparent))
    }

    /**
     * 设置滚动状态
     *
     * @param isScrollable 是否可以滚动
     */
    private fun updateGradationView(isScrollable: Boolean) {
        // true shows the gradient layout. false makes it INVISIBLE, so it still keeps its space in
        // the layout.
        if (isScrollable) {
            if (mLayout != null) mLayout!!.visibility = View.VISIBLE
        } else {
            if (mLayout != null) mLayout!!.visibility = View.INVISIBLE
        }
    }

    /**
     * A close not started from the buttons or the permission link reports onDisagree(2) after the
     * window is gone.
     */
    override fun dismiss() {
        super.dismiss()
        if (!this.isClickDismiss) listener.onDisagree(2)
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        // Resources are refreshed before initView so the layout choice and sizes use the new
        // configuration.
        ScreenUtils.updateResources(context.resources)
        initView()
    }

    /**
     * Lets a DialogTask create the dialog on demand, passing it the task's session and this
     * listener.
     */
    class CnPrivacyAgreementDialogFactory(session: Session, private val listener: PrivacyListener) : DialogTask<CnPrivacyAgreementDialog>(session, 0) {
        override fun newDialog(): CnPrivacyAgreementDialog {
            // Throws if the context is null when the task creates the dialog.
            return CnPrivacyAgreementDialog(getContext()!!, getSession(), listener)
        }
    }
}
