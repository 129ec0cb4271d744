/*
 * Gathers stateless helpers in one singleton object: blank and number checks on strings, safe
 * parsing, byte-size formatting, dp and px conversion, screen and status bar sizes, system
 * language and country codes, and checks for installed packages. Many helpers read
 * AppContextProvider.sAppContext instead of taking a context, so that context must be set before
 * they run. Both language helpers start from getSysPreferredLocale. getNormalizedCountry reads
 * system properties through getRomCountry, while resolveCountryCode, isOverseas and getCountryCode
 * all go through getIssueCountryCode. lastClickTime is the only mutable field, and every caller of
 * isDoubleClick shares it.
 */
package com.hihonor.gamecenter.fallback.core.net.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.hihonor.framework.common.SystemPropUtils
import com.hihonor.framework.network.grs.GrsApp
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics

import java.util.Locale
import java.util.regex.Pattern

/**
 * 通用工具方法
 */
internal object CommonUtils {

    /**
     * 日志标签
     */
    private val tag: String = CommonUtils::class.java.simpleName

    /**
     * 检查字符串是否是空白：null、空字符串、空格
     *
     * @param value String?
     * @return true 字符串为null、是空字符串或者空格, false 有意义的字符串
     */
    @JvmStatic
    fun isBlank(value: String?): Boolean {
        // Trims characters with codes up to the space character from both ends, the same set
        // String.trim drops, and reports blank when nothing is left; for "  \t" the first phase
        // moves st past every character, the loop ends, and the empty remainder returns true.
        if (value != null && value.isNotEmpty()) {
            var strLen = value.length
            var st = 0
            var isStart = false
            var end = strLen - 1
            while (st <= end) {
                val result: Boolean =
                    if (isStart)
                        (value[end].code <= ' '.code)
                    else {
                        (value[st].code <= ' '.code)
                    }
                // Two phases: st advances over leading whitespace until the first visible
                // character sets isStart, then end walks back over trailing whitespace and the
                // loop stops at the first visible one.
                if (!isStart) {
                    if (result) ++st else isStart = true
                } else {
                    if (result) --end else break
                }
            }
            // end + 1 is the exclusive bound, so " ab " keeps st = 1 and strLen = 3, giving "ab".
            strLen = end + 1
            return TextUtils.isEmpty(value.subSequence(st, strLen).toString())
        } else {
            return true
        }
    }


    /**
     * 为null或文本为"null"、"NULL"时返回空字符串
     * @param value String?
     * @return String
     */
    fun nullToEmpty(value: String?) =
        value.takeIf {
            // Only the exact spellings "null" and "NULL" are mapped to ""; "Null" and any other
            // text pass through unchanged.
            it != null &&
                    !TextUtils.equals("null", it) &&
                    !TextUtils.equals("NULL", it)
        } ?: ""

    /**
     * Time of the previous isDoubleClick call in milliseconds; starting at 0 makes the first call
     * return false.
     */
    private var lastClickTime = 0L

    /**
     * 判断两次是否连续点击同一元素
     * @return Boolean
     */
    fun isDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // 两次点击的时间差小于1秒
        val isClick = time - lastClickTime < 1_000
        // The time is stored on every call, not only on single clicks, so a steady series of taps
        // each under a second apart keeps returning true.
        lastClickTime = time
        return isClick
    }

    /**
     * 设置包名安全处理
     * @receiver Intent
     * @param packageName String
     */
    fun Intent.setPackageSafely(packageName: String): Boolean {
        // Any Throwable from setPackage is logged and turned into false, so callers must check the
        // result before relying on the package being set.
        try {
            setPackage(packageName)
            return true
        } catch (e: Throwable) {
            IpcLogger.error(tag, "setPackage error: ${e.message}")
        }
        return false
    }

    /**
     * 获取语言码，中文区分简体、台湾、香港
     * @return String
     */
    fun getLanguageCode(): String {
        val language = getSysPreferredLocale().language
        val country = getSysPreferredLocale().country
        // Only TW and HK get a regional Chinese code; zh with any other region, and an empty
        // language, fall through to zh-CN, while every other language is returned bare, e.g. "en"
        // for en-US.
        if (language == "zh") {
            if (country == "TW") {
                return "zh-TW"
            }
            if (country == "HK") {
                return "zh-HK"
            }
        } else if (language.isNotEmpty()) {
            return language
        }
        return "zh-CN"
    }

    /**
     * 获取语言简写型
     * @return String
     */
    fun getLanguageTag(): String {
        var language = getSysPreferredLocale().language
        val languageTag = getSysPreferredLocale().toLanguageTag()
        val country = getSysPreferredLocale().country
        language = if (language == "zh") {
            // The script subtag decides first: zh-Hans-HK gives zh-CN, zh-Hant-MO gives zh-HK and
            // zh-Hant-SG gives zh-TW; a tag with neither script, such as zh-TW, gives zh-CN.
            if (languageTag.contains("Hans")) {
                "zh-CN"
            } else {
                if (languageTag.contains("Hant")) {
                    when (country) {
                        "HK", "MO" -> {
                            "zh-HK"
                        }

                        "TW" -> {
                            "zh-TW"
                        }

                        else -> {
                            "zh-TW"
                        }
                    }
                } else {
                    "zh-CN"
                }
            }
        } else {
            // An empty language is treated like simplified Chinese, matching getLanguageCode.
            if (language.isEmpty()) {
                "zh-CN"
            } else {
                language
            }
        }
        SDKLog.d(tag, "language：$language")
        return language
    }

    /**
     * 当前系统首选语言
     */
    fun getSysPreferredLocale(): Locale {
        // LocaleList exists only from API 24 (N); from there the first entry of the user's ordered
        // list is used, and older systems fall back to the default Locale.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault()[0]
        }
    }

    /**
     * 将文本解析为int，失败时返回0
     */
    fun String.parseInt() = takeUnless { TextUtils.isEmpty(it) }?.let {
        // Empty text and anything toInt rejects, such as "12a", " 5" or a value beyond Int range,
        // all come back as 0, so 0 cannot tell a parsed zero from a failure.
        runCatching {
            it.toInt()
        }.getOrNull() ?: 0
    } ?: 0

    /**
     * 将文本解析为long，失败时返回0
     */
    fun String.parseLong(): Long = takeUnless { TextUtils.isEmpty(it) }?.let {
        // Same rules as parseInt with Long range: "9999999999" parses here but gives 0 from
        // parseInt.
        runCatching {
            it.toLong()
        }.getOrNull() ?: 0L
    } ?: 0L

    /**
     * 将字节数转换为显示格式
     * @receiver Long
     * @return String?
     */
    fun Long.toFormatStringNumber(): String? {
        return run {
            val kb = 1024L
            val mb = 1024 * kb
            val gb = 1024 * mb
            when {
                // Units step by 1024; the result is never null despite the declared type, and
                // String.format follows the default locale, so the decimal separator may be a
                // comma.
                this >= gb -> String.format("%.1f GB", this.toFloat() / gb)
                this >= mb -> {
                    val value = this.toFloat() / mb
                    // Above 100 units the decimals are dropped: 150 MB worth of bytes prints "150
                    // MB", while exactly 100 MB prints "100.0 MB".
                    String.format(if (value > 100) "%.0f MB" else "%.1f MB", value)
                }

                // The test is strictly greater than, so exactly 1024 bytes prints "1024 B" and
                // 1536 bytes prints "1.5 KB"; negative sizes also land in the byte branch.
                this > kb -> {
                    val value = this.toFloat() / kb
                    String.format(if (value > 100) "%.0f KB" else "%.1f KB", value)
                }

                else -> String.format("%d B", this)
            }
        }
    }

    /**
     * 检查字符串是否是数字
     * @receiver String?
     * @return Boolean
     */
    fun String?.isNumeric(): Boolean {
        this ?: return false
        // After the null and blank checks the string is non-empty, so the pattern, which alone
        // would also match "", here needs one or more ASCII digits; signs, decimals and
        // surrounding spaces all fail, e.g. "-1" or " 12".
        if (isBlank(this)) return false
        val pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(this).matches()
    }

    /**
     * 是否是Rtl模式
     */
    fun Context?.isRtl(): Boolean {
        // A null receiver falls back to the configuration of the application context.
        val context = this ?: AppContextProvider.sAppContext
        val config = context.resources.configuration
        return View.LAYOUT_DIRECTION_RTL == config.layoutDirection
    }

    /**
     * Rtl模式下将非空文本按从左到右方向包装
     */
    fun fromHtml(context: Context?, html: String?) =
        html.takeIf {
            // No HTML is parsed: in RTL layouts non-empty text is wrapped in Unicode direction
            // marks so it renders left to right, and in any other case the input, including null,
            // is returned unchanged.
            context.isRtl() && it != null && it.isNotEmpty()
        }?.let {
            BidiFormatter.getInstance().unicodeWrap(it, TextDirectionHeuristics.LTR)
        } ?: html

    /**
     * 获取手机状态栏高度
     * @param context Context
     * @return StatusBar重叠高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0

        // Looks up the framework dimension by name at run time; when it is absent the id is 0 and
        // the height stays 0.
        val resId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resId)
        }

        return statusBarHeight
    }

    /**
     * 当前是否是夜间模式
     */
    fun isNightMode() =
        (AppContextProvider.sAppContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0

    fun Int.dpToPx(): Int {
        val scale = AppContextProvider.sAppContext.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to nearest for non-negative values: 10 dp at density
        // 2.75 is 27.5, giving 28 px.
        return (this.toFloat() * scale + 0.5f).toInt()
    }

    fun Float.dpToPx(): Int =
        (this * AppContextProvider.sAppContext.resources.displayMetrics.density + 0.5f).toInt()

    fun Float.pxToDp(): Int {
        val scale = AppContextProvider.sAppContext.resources.displayMetrics.density
        // Inverse of dpToPx with the same rounding: 28 px at density 2.75 is about 10.18, giving
        // 10 dp.
        return (this / scale + 0.5f).toInt()
    }

    /**
     * Inside the object an extension Int.dpToPx() and a plain dpToPx(Int) would compile to the
     * same JVM method, so JvmName gives these wrappers distinct names for Java callers; the same
     * applies to the wrappers below.
     */
    @JvmName("dpToPxOf")
    fun dpToPx(dp: Int): Int = dp.dpToPx()

    @JvmName("dpToPxOf")
    fun dpToPx(dp: Float): Int = dp.dpToPx()

    @JvmName("pxToDpOf")
    fun pxToDp(px: Float): Int = px.pxToDp()

    @JvmName("parseLongOf")
    fun parseLong(value: String): Long = value.parseLong()

    @JvmName("isHttpUrlOf")
    fun isHttpUrl(url: String?): Boolean = url.isHttpUrl()

    /**
     * Uses the density of the given context instead of the application context used by the
     * extensions.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 获取宽度
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // getRealMetrics reports the full display, including areas taken by system bars.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * 获取高度
     */
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * 是否是网址形式
     * @receiver String?
     * @return Boolean
     */
    fun String?.isHttpUrl(): Boolean {
        this ?: return false
        if (this.isEmpty()) return false
        val uri = Uri.parse(this)
        val scheme = uri.scheme
        return "http".equals(scheme, true) || "https".equals(scheme, true)
    }

    /**
     * 隐藏状态栏和导航栏
     */
    fun hideSystemUi(decorView: View?) {
        decorView?.let { view ->
            try {
                // Sticky immersive keeps bars hidden after a swipe reveals them temporarily; a
                // null view is ignored and any exception from setting the flags is swallowed.
                view.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 获取rom上的国家码
     * eu、la视为未知，uk统一为gb
     *
     * @return countryCode 国家码
     */
    private fun getRomCountry(): String {
        var countryCode = "UNKNOWN"
        // msc.sys.country is tried first, and ro.hw.country only when the first yields "UNKNOWN".
        var romRegion = SystemPropUtils.getProperty(
            "get",
            "msc.sys.country",
            "android.os.SystemProperties",
            "UNKNOWN"
        )
        if ("UNKNOWN" == romRegion) {
            romRegion = SystemPropUtils.getProperty(
                "get",
                "ro.hw.country",
                "android.os.SystemProperties",
                "UNKNOWN"
            )
        }
        var region = romRegion
        // Comparisons are case-sensitive: only lowercase eu and la become UNKNOWN, and only
        // lowercase uk is mapped to gb.
        if (TextUtils.equals("eu", region) || TextUtils.equals("la", region)) {
            region = "UNKNOWN"
        } else if (TextUtils.equals("uk", region)) {
            SDKLog.i(tag, "special country of UK to map GB.")
            region = "gb"
        }
        // normal is passed through as is; any other value is kept as read when it has exactly two
        // characters, and everything else, including null, ends as UNKNOWN.
        if (TextUtils.equals("normal", region)) {
            return region
        } else if (region != null && region.length == 2) {
            countryCode = region
        }
        return countryCode
    }

    /**
     * 返回rom上的国家码，未知时为CN，normal时为MY
     */
    fun getNormalizedCountry(): String {
        var countryCode = getRomCountry()
        // Unknown maps to CN and normal to MY; two-letter codes from getRomCountry pass through,
        // e.g. gb for a uk property.
        countryCode = if (TextUtils.equals("UNKNOWN", countryCode)) {
            "CN"
        } else if (TextUtils.equals("normal", countryCode)) {
            "MY"
        } else {
            countryCode
        }
        return countryCode
    }

    /**
     * 统一处理国家码
     *
     * @param countryCode 参数化的国家码
     * @param useReqCountry 海外时是否优先使用参数化的国家码
     * @return 国家码
     */
    fun resolveCountryCode(countryCode: String, useReqCountry: Boolean): String {
        // Outside overseas the requested code is ignored and CN is returned; overseas, a non-empty
        // requested code wins only when useReqCountry is true, otherwise the issue country is
        // used.
        return if (isOverseas()) {
            if (useReqCountry && !TextUtils.isEmpty(countryCode)) {
                countryCode
            } else {
                getIssueCountryCode()
            }
        } else {
            "CN"
        }
    }

    /**
     * 获取国家码
     */
    fun getCountryCode(): String {
        return getIssueCountryCode()
    }

    /**
     * 是否是海外
     */
    fun isOverseas(): Boolean {
        // Exact, case-sensitive comparison: any issue country other than "CN", including an empty
        // or null value, counts as overseas.
        return !TextUtils.equals(getIssueCountryCode(), "CN")
    }

    /**
     * 是否是荣耀设备
     */
    fun isHonorDevice(): Boolean {
        // Locale.ROOT keeps uppercasing independent of the device language, where locale rules
        // such as the Turkish dotted i could change the result.
        val brand = android.os.Build.BRAND.uppercase(Locale.ROOT)
        return TextUtils.equals("HONOR", brand) ||
                TextUtils.equals("RONGYAO", brand)
    }

    /**
     * 是否安装荣耀账号
     */
    fun isDraveTiaInstalled(): Boolean {
        return isPackageInstalled("com.hihonor.id")
    }

    /**
     * 是否安装应用市场
     */
    fun isAppMarketInstalled(): Boolean {
        return isPackageInstalled("com.hihonor.appmarket")
    }

    /**
     * 是否安装游戏中心
     */
    fun isGameCenterInstalled(): Boolean {
        return isPackageInstalled("com.hihonor.gamecenter")
    }

    /**
     * 是否安装某一个应用
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        // Flags 0 asks for no extra data; only NameNotFoundException is treated as not installed,
        // and other exceptions propagate.
        val info = try {
            AppContextProvider.sAppContext.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return info != null
    }


    /**
     * 获取发行国家码
     */
    fun getIssueCountryCode(): String {
        // Every country helper except getNormalizedCountry ends here, using the GrsApp singleton
        // with the application context.
        return GrsApp.getInstance().getIssueCountryCode(AppContextProvider.sAppContext)
    }


}
