package com.hihonor.gamecenter.fallback.core.base.animation

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridge
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeCallback
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeHandler
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * A web view with a bridge: the page calls `jsBridge.call(name, data, callbackId)`, the answer comes
 * back through `window.onJsBridgeResult(callbackId, result)`; the app calls
 * `window.onNativeCall(method, data)`.
 */
class XWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs), JsBridge {
    private val handlers = ConcurrentHashMap<String, JsBridgeHandler>()

    init {
        addJavascriptInterface(this, "jsBridge")
    }

    override fun registerHandler(name: String, handler: JsBridgeHandler) {
        handlers[name] = handler
    }

    override fun callJs(method: String, data: String, callback: JsBridgeCallback?) {
        TaskExecutor.runOnMain {
            evaluateJavascript("window.onNativeCall(${JSONObject.quote(method)}, ${JSONObject.quote(data)})") {
                callback?.complete(it.orEmpty())
            }
        }
    }

    /** A call from the page; the handler's answer goes back to the page. */
    @JavascriptInterface
    fun call(name: String, data: String?, callbackId: String?) {
        val handler = handlers[name] ?: return
        handler.handle(data) { result ->
            TaskExecutor.runOnMain {
                evaluateJavascript("window.onJsBridgeResult(${JSONObject.quote(callbackId.orEmpty())}, ${JSONObject.quote(result)})", null)
            }
        }
    }

    fun release() {
        handlers.clear()
        removeJavascriptInterface("jsBridge")
    }
}
