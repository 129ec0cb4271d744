/*
 * Shows a full-screen web page for a game session. The activity can only be opened through the
 * companion launchers, which add a one-time request id to a static set that onCreate consumes
 * before it builds any view. Each launcher registers an ActivityRecord for the game package in
 * ActivityTracker. The activity reads that record back for its session and listener, syncs the
 * session cookies in onStart, clears them in onStop, and in onDestroy notifies the listener and
 * removes or releases the record. The WebView has file and content access, mixed content and
 * caching turned off and JavaScript on, and for web sources 5 and 6 each link is either loaded in
 * place or handed to a browser intent.
 */
package com.hihonor.gamecenter.fallback.core.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hihonor.gamecenter.fallback.core.base.animation.LoginRedirectWebViewClient
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.dialog.business.ActivityH5DialogHelper
import com.hihonor.gamecenter.fallback.core.dialog.listener.RequestListener
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeCallback
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeHandler
import com.hihonor.gamecenter.fallback.core.net.utils.CommonUtils
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.ScreenUtils
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.fallback.core.utils.UrlUtil
import com.hihonor.gamecenter.fallback.core.utils.cookie.SessionCookies
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout
import java.net.MalformedURLException
import java.net.URL
import java.util.HashSet
import java.util.regex.Pattern
import kotlin.random.Random

internal class WebViewActivity : Activity() {
    /**
     * Key for every ActivityTracker lookup; stays empty when the intent has no game package extra.
     */
    private var packageName: String = ""
    /**
     * A value of 1 makes onDestroy reset and dismiss the session's dialog controller and remove
     * the tracker record.
     */
    private var dialogHostType = 0
    private var webView: XWebView? = null
    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    /**
     * Page loaded by setupWebView; when DOM storage is enabled, UrlUtil appends parameters to it
     * first.
     */
    private var privacyUrl: String? = null
    private var privacyTitle: String? = null
    /**
     * Read from the intent with a default of true; it sets the WebSettings flag and also decides
     * whether the URL gets extra parameters.
     */
    private var domStorageEnabled = false
    /**
     * Values 5 and 6 turn on link filtering in shouldOverrideUrlLoading.
     */
    private var webSource = 0
    /**
     * onDestroy calls the listener's onStart only when this is exactly true.
     */
    private var isLastDialog: Boolean? = false
    /**
     * Regex patterns that must match a whole host name for canOpenInner to allow it; empty until
     * onCreate loads the string array.
     */
    private var whiteList: Array<String> = arrayOf()
    private var progressBar: ProgressBar? = null
    private var contentLayout: ConstraintLayout? = null
    private var tipView: TextView? = null
    /**
     * Fallback id used when the intent carries no request id; onCreate continues only if the id it
     * ends up with is in activeRequestIds.
     */
    private val requestId: Int = Random.nextInt()

    /**
     * on create.
     *
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        fullScreen(window.decorView)
        // Starts as the fallback so that a failed intent read still reaches the membership check
        // below.
        var reqId = requestId
        // Any exception while reading extras is only logged; fields read before the failure keep
        // their new values and the rest keep their defaults.
        runCatching {
            reqId =
                intent?.getIntExtra("web_activity_intent_key", requestId) ?:
                    requestId
            packageName =
                intent.getStringExtra("game_package_name") ?: ""
            isLastDialog =
                intent.getBooleanExtra("is_last_dialog", false)
            dialogHostType =
                intent.getIntExtra("dialog_host_type", 0)
            privacyUrl = intent.getStringExtra("privacy_url")
            domStorageEnabled =
                intent.getBooleanExtra("is_dom_storage_enabled", true)
            privacyTitle = intent.getStringExtra("privacy_title")
            webSource = intent.getIntExtra("web_activity_intent_start_web_source_key", 0)
        }.exceptionOrNull()?.let { SDKLog.e(TAG, "onCreate failed: ${it.message}") }
        // An id that no launcher registered, or one already consumed, finishes the activity before
        // any view or WebView is created.
        if (!activeRequestIds.contains(reqId)) {
            SDKLog.i(TAG, "WebViewActivity onCreate exception")
            finish()
            return
        }
        // Removing the id makes each launch token single-use, so a later onCreate carrying the
        // same intent id finishes at once.
        activeRequestIds.remove(reqId)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        CommonUtils.hideSystemUi(window?.decorView)
        val resUtil = ResourceUtil
        setContentView(
            resUtil.getLayoutId(
                this,
                "gcjoint_sdk_activity_web_view",
                R.layout.gcjoint_sdk_activity_web_view
            )
        )
        webView = findViewById<XWebView>(resUtil.getIdId(this, "web_view", R.id.web_view))
        titleView = findViewById(resUtil.getIdId(this, "tv_title", R.id.tv_title))
        tipView = findViewById(resUtil.getIdId(this, "tv_net_tip", R.id.tv_net_tip))
        backButton = findViewById(resUtil.getIdId(this, "iv_back", R.id.iv_back))
        progressBar = findViewById(resUtil.getIdId(this, "progress_bar", R.id.progress_bar))
        contentLayout =
            findViewById<ConstraintLayout>(resUtil.getIdId(this,
                "webViewContent",
                R.id.webViewContent))
        // Only DOM-storage pages get the extra URL parameters.
        if (domStorageEnabled) {
            privacyUrl = UrlUtil.appendParams(AppContextProvider.sAppContext, privacyUrl)
        }
        // The title from the intent wins; the page callbacks below replace it only when this title
        // is null or empty.
        titleView?.setText(privacyTitle)
        backButton?.setOnClickListener { v: View -> this.onBackClick(v) }
        if (UrlUtil.isDarkMode(this)) {
            webView?.setBackgroundColor(Color.BLACK)
        }
        // Because setTransparentStatusBar lets the layout run under the status bar, portrait
        // phones get a top padding equal to the bar height; landscape or tablet sets no padding
        // here.
        if (window != null && window?.windowManager != null) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                DeviceUtils.isTablet()
            ) {
                SDKLog.d(TAG, "onCreate ORIENTATION_LANDSCAPE")
            } else {
                val statusBarHeight: Int = getStatusBarHeight()
                SDKLog.d(TAG, "onCreate ORIENTATION_PORTRAIT getStatusBarHeight -> $statusBarHeight")
                contentLayout?.setPadding(0, statusBarHeight, 0, 0)
            }
        }
        // The white list is loaded before setupWebView starts the first load, so the navigation
        // checks have their patterns.
        val whiteListId = resUtil.getArrayId(this,
            "game_sdk_inner_web_white_list", R.array.game_sdk_inner_web_white_list)
        AppContextProvider.sAppContext.resources.getStringArray(whiteListId).also { whiteList = it }
        setupWebView()
    }

    /**
     * onConfigurationChanged.
     *
     * @param newConfig newConfig
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Mirrors the padding rule from onCreate but only reacts to orientation; there is no
        // tablet check, and a switch to landscape keeps whatever padding was set before.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SDKLog.d(TAG, "onConfigurationChanged ORIENTATION_LANDSCAPE")
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val statusBarHeight = getStatusBarHeight()
            SDKLog.d(TAG, "onConfigurationChanged ORIENTATION_PORTRAIT getStatusBarHeight -> $statusBarHeight")
            contentLayout?.setPadding(0, statusBarHeight, 0, 0)
        }
    }

    /**
     * attachBaseContext.
     *
     * @param newBase newBase
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // The activity's resources use the locale configuration built by ScreenUtils from the
        // incoming context.
        applyOverrideConfiguration(ScreenUtils.localeConfiguration(newBase?.resources))
    }

    /**
     * back click.
     *
     * @param view view.
     */
    private fun onBackClick(view: View?) {
        // The on-screen back button follows the same history-first rule as the system back action.
        onBackPressed()
    }

    /**
     * Initialize WebView.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        WebView.setWebContentsDebuggingEnabled(false)
        webView?.settings?.apply {
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
            // The qualifier is needed because inside apply the bare name refers to the WebSettings
            // property.
            domStorageEnabled = this@WebViewActivity.domStorageEnabled
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            @Suppress("DEPRECATION")
            displayZoomControls = false
            pluginState = WebSettings.PluginState.ON_DEMAND
            // Every load goes to the network instead of the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView?.apply {
            // A null privacyUrl loads nothing, leaving the page blank.
            privacyUrl?.let { webView?.loadUrl(it) }
            // Exposes this activity object to page scripts under the name honor_market.
            addJavascriptInterface(this@WebViewActivity, "honor_market")
            webViewClient = object : LoginRedirectWebViewClient(webView) {
                // After each page finishes, its document title replaces the header only when the
                // intent supplied no title.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    val title = view?.title
                    if (!TextUtils.isEmpty(title) &&
                        (privacyTitle == null || privacyTitle?.isEmpty() != false)) {
                        titleView?.setText(title)
                    }
                }

                // A load error hides the progress bar and the web view and shows the network tip;
                // onPageStarted reverses this on the next load.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    progressBar?.visibility = View.GONE
                    webView?.visibility = View.GONE
                    tipView?.visibility = View.VISIBLE
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Only sources 5 and 6 filter links; every other source uses the base client's
                    // behaviour.
                    if (isSpecialSource()) {
                        SDKLog.i(TAG, "shouldOverrideUrlLoading")
                        val url = request?.url?.toString()
                        if (TextUtils.isEmpty(url) || !isHttpUrl(url)) {
                            return super.shouldOverrideUrlLoading(view, request)
                        }
                        // A white-listed host is loaded in this same WebView, and false is
                        // returned.
                        if (canOpenInner(url)) {
                            view?.loadUrl(url!!)
                            return false
                        }
                        // Any other URL goes to an external browser; the result is true when no
                        // exception was thrown.
                        return openInBrowser(url!!)
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }

                // Each new load clears the error tip and shows the bar at 10 until
                // onProgressChanged reports real progress.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    tipView?.visibility = View.GONE
                    webView?.visibility = View.VISIBLE
                    progressBar?.visibility = View.VISIBLE
                    progressBar?.progress = 10
                }
            }

            webChromeClient = object : WebChromeClient() {
                // Same rule as onPageFinished: the page title is used only when the intent title
                // is null or empty.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (!TextUtils.isEmpty(title)) {
                        if (privacyTitle == null || privacyTitle?.isEmpty() != false) {
                            titleView?.setText(title)
                        }
                    }
                }

                // Below 100 the bar stays visible; at 100 it is hidden after a 300 ms delay posted
                // to TaskExecutor, and the web view takes focus.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar?.progress = newProgress
                    if (newProgress < 100) {
                        progressBar?.visibility = View.VISIBLE
                    } else {
                        TaskExecutor.postDelayed({ progressBar?.visibility = View.GONE },
                            300)
                        webView?.requestFocus()
                    }
                }
            }
            isLongClickable = true
        }
        registerJsHandlers()
    }

    private fun isSpecialSource(): Boolean {
        return webSource == 5 || webSource == 6
    }

    /**
     * 判断链接是否以 http/https/ftp/file 开头
     */
    private fun isHttpUrl(url: String?): Boolean {
        // Null or empty input returns false without compiling the pattern.
        if (TextUtils.isEmpty(url)) {
            return false
        } else {
            val pattern: Pattern = Pattern.compile("^(http://|https://|ftp://|file://)")
            val matcher = pattern.matcher(url)
            return matcher.find()
        }
    }

    /**
     * requestActivitiesConfig, currently does nothing.
     *
     * @param data request data.
     * @param jsBridgeCallback callback.
     */
    private fun requestActivitiesConfig(
        data: String?,
        jsBridgeCallback:
        JsBridgeCallback?,
    ) {
    }

    /**
     * dialogOnClickCancel, currently does nothing.
     *
     * @param data request data.
     * @param cb callback.
     */
    private fun dialogOnClickCancel(
        data: String?,
        cb: JsBridgeCallback?,
    ) {
    }

    /**
     * getDialogListener.
     *
     * @return null or "requestListener".
     */
    private fun getDialogListener(): RequestListener? {
        // Reads the listener from the record the launcher registered; the result is null once the
        // record is gone or no listener was given.
        val record = ActivityTracker.getRecord(packageName)
        return record?.getListener()
    }

    /**
     * getSession.
     *
     * @return null or "session".
     */
    private fun getSession(): Session? {
        val record = ActivityTracker.getRecord(packageName)
        return record?.getSession()
    }

    /**
     * The web view is torn down first, then the listener and session hooks run, and the tracker
     * record is released last.
     */
    override fun onDestroy() {
        webView?.apply {
            stopLoading()
            release()
            removeAllViews()
            destroy()
            webChromeClient = null
            webView = null
        }
        val requestListener = getDialogListener()
        // Only the last dialog in a chain reports back through the listener.
        if (requestListener != null && isLastDialog == true) {
            SDKLog.d(TAG, "listener finish")
            requestListener.onStart()
        }
        val session = getSession()
        if (session != null) {
            val record = ActivityTracker.getRecord(packageName)
            SDKLog.d(TAG, "activity count = ${record?.getCount() ?: 0}")
            // Host type 1 owns the session dialog: it resets and dismisses the dialog, but only
            // while a record still exists, and then removes the record.
            if (dialogHostType == 1) {
                if (ActivityTracker.hasRecord(packageName)) {
                    session.dialogController.reset()
                    session.dialogController.dismiss(true)
                }
                ActivityTracker.removeRecord(packageName)
            }
        } else {
            SDKLog.d(TAG, "session is null")
        }
        // The record is released on every path, including after removeRecord for host type 1.
        ActivityTracker.releaseRecord(packageName)
        super.onDestroy()
    }

    /**
     * The back key is consumed here: it steps back through web history or finishes, and returns
     * true so the default key handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (webView != null && webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    /**
     * Answers any request with an empty string and ignores the data.
     */
    private fun respondEmpty(
        data: String?,
        callback: JsBridgeCallback,
    ) {
        callback.complete("")
    }

    /**
     * Null or empty input returns false. A malformed URL is logged and also returns false.
     */
    private fun canOpenInner(targetUrl: String?): Boolean {
        if (!TextUtils.isEmpty(targetUrl)) {
            var formattedUrl = targetUrl?.replace("[\\\\#]".toRegex(), "/")
            var hostName = ""
            try {
                val urlBuilder = URL(formattedUrl)
                hostName = urlBuilder.host
            } catch (e: MalformedURLException) {
                SDKLog.e(TAG, " canOpenInner error:" + e.message)
                return false
            }
            // Pattern.matches must match the entire host; a pattern "a\\.example\\.com" accepts
            // "a.example.com" but not "b.a.example.com".
            if (!(hostName.isNullOrEmpty()) &&
                whiteList?.any { Pattern.matches(it, hostName) } == true
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The intent is started through the session's client bridge with FLAG_ACTIVITY_NEW_TASK; with
     * no session nothing starts, but the result is still true.
     */
    private fun openInBrowser(url: String): Boolean {
        return try {
            val openBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            openBrowser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val session = getSession()
            session?.let {
                it.clientBridge?.startActivity(openBrowser)
            }
            true
        } catch (t: Throwable) {
            SDKLog.d(TAG, "openUrlOnBrowser:" + t.message)
            false
        }
    }

    /**
     * onCreate calls this before fullScreen. It clears FLAG_FULLSCREEN, lets the layout extend
     * beyond the window limits, draws the system bar background and makes the status bar
     * transparent.
     */
    fun setTransparentStatusBar() {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        window?.run {
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        window?.run {
            statusBarColor = (Color.TRANSPARENT)
        }
    }

    @SuppressLint("InternalInsetResource")
    fun getStatusBarHeight(): Int {
        // Reads the platform's own status_bar_height dimen; the result is 0 when the identifier is
        // not found.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            return resources.getDimensionPixelSize(resId)
        }
        return 0
    }

    /**
     * Cookies from the session's extra parameters are present only between onStart and onStop,
     * where clearCookies removes them.
     */
    override fun onStart() {
        super.onStart()
        val session = getSession()
        if (session != null) {
            SessionCookies.syncCookies(session.extraParams)
        } else {
            SDKLog.d(TAG, "onStart session is null")
        }
    }

    override fun onStop() {
        super.onStop()
        SessionCookies.clearCookies()
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode and sets the window to full
     * screen.
     */
    fun fullScreen(view: View) {
        val sdkInt = Build.VERSION.SDK_INT
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // On API 28 and above, content may extend into the short-edge display cutout.
        if (sdkInt >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
    }

    /**
     * 注册Handler
     */
    private fun registerJsHandlers() {
        // Each name is the key the page's bridge calls; the data string and the callback are
        // passed through to the matching method.
        webView?.apply {
            registerHandler("request_activities_config",
                object : JsBridgeHandler {
                    override fun handle(
                        data: String?,
                        callback: JsBridgeCallback?,
                    ) {
                        requestActivitiesConfig(data, callback)
                    }
                }
            )
            registerHandler(
                "dialog_onclick_cancel",
                object : JsBridgeHandler {
                    override fun handle(
                        data: String?,
                        callback: JsBridgeCallback?,
                    ) {
                        dialogOnClickCancel(data, callback)
                    }
                }
            )
            registerHandler(
                Constants.JS_HANDLE_NAME_METHOD_CALL_H5_TO_NATIVE,
                object : JsBridgeHandler {
                    override fun handle(
                        data: String?,
                        callback: JsBridgeCallback?,
                    ) {
                        // A new helper handles each call; null data becomes an empty string, and
                        // the current landscape state is passed along.
                        ActivityH5DialogHelper().handleJsBridgeRequest(data.orEmpty(), callback!!,
                            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    }
                }
            )
            registerHandler(
                "request_risk_control_params",
                object : JsBridgeHandler {
                    override fun handle(
                        data: String?,
                        callback: JsBridgeCallback?,
                    ) {
                        respondEmpty(data, callback!!)
                    }
                }
            )
        }
    }

    companion object {
        private const val TAG = "WVA"

        /**
         * Process-wide launch tokens: the launchers add them and onCreate removes each one it
         * consumes.
         */
        private val activeRequestIds = HashSet<Int>()

        /**
         * Starts the activity with a listener, the DOM storage choice and the last-dialog flag,
         * then registers and activates the package's record before launching.
         */
        internal fun openWithListener(
            type: Int,
            url: String?,
            title: String?,
            domStorageEnabled: Boolean = true,
            session: Session,
            requestListener: RequestListener? = null,
            lastDialog: Boolean? = false,
            dialogHostType: Int,
        ) {
            // A fresh random token is stored before startActivity so that the new activity's
            // onCreate finds it in the set.
            val requestId = Random.nextInt()
            activeRequestIds.add(requestId)
            val componentName =
                ComponentName(session.clientPackageName, "com.hihonor.gamecenter.fallback.core.activity.WebViewActivity")
            val intent = Intent()
            intent.component = componentName
            intent.putExtra("privacy_url", url)
            intent.putExtra("privacy_title", title)
            intent.putExtra("is_dom_storage_enabled", domStorageEnabled)
            intent.putExtra("is_last_dialog", lastDialog)
            intent.putExtra(
                "dialog_host_type",
                dialogHostType
            )
            intent.putExtra("web_activity_intent_key", requestId)
            intent.putExtra("game_package_name", session.packageName)
            intent.putExtra("web_activity_intent_start_web_source_key", type)

            // The record starts with a count of 0 and is registered before launch, so onCreate and
            // onStart can already read its session.
            val record = ActivityRecord(session.packageName, session, 0, requestListener)
            ActivityTracker.register(session.packageName, record)
            ActivityTracker.activate(session.packageName)
            session.clientBridge.startActivity(intent)
        }

        /**
         * Variant with no listener: the intent has no DOM storage or last-dialog extras, so
         * onCreate uses true and false, and ActivityTracker.activate is not called.
         */
        internal fun openWithoutListener(
            type: Int,
            url: String?,
            title: String?,
            session: Session,
            dialogHostType: Int,
        ) {
            val requestId = Random.nextInt()
            activeRequestIds.add(requestId)
            val componentName =
                ComponentName(
                    session.clientPackageName,
                    "com.hihonor.gamecenter.fallback.core.activity.WebViewActivity",
                )
            val intent = Intent()
            intent.component = componentName
            intent.putExtra("privacy_url", url)
            intent.putExtra("privacy_title", title)
            intent.putExtra("dialog_host_type", dialogHostType)
            intent.putExtra("web_activity_intent_key", requestId)
            intent.putExtra("game_package_name", session.packageName)
            intent.putExtra("web_activity_intent_start_web_source_key", type)
            val record = ActivityRecord(session.packageName, session, 0, null)
            ActivityTracker.register(session.packageName, record)
            session.clientBridge.startActivity(intent)
        }
    }
}
