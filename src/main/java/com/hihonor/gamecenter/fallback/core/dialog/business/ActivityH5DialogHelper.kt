/*
 * Builds the JSON replies an H5 page receives over the JS bridge, giving screen orientation,
 * device type and fold state. getOrientationJson gathers the three codes into an
 * H5DeviceInfoRspDataBean and serialises it. notifyH5 pushes that JSON to the page as a success
 * message through XWebView.callJs, and handleJsBridgeRequest answers a page request through its
 * callback. buildJsBridgeResponse gives the failure reply that the error paths share. The
 * device-type and fold getters query DeviceUtils and FoldDeviceUtils on every call, so each reply
 * shows the state at that moment.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.H5DeviceInfoRspDataBean
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.JsBridgeRspDataBean
import com.hihonor.gamecenter.fallback.core.jsbridge.JsBridgeCallback
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.fallback.core.utils.FoldDeviceUtils
import com.hihonor.gamecenter.fallback.core.utils.TaskExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Answers the H5 page's bridge requests with device, orientation and fold state as strings encoded
 * by JsonUtil.
 */
class ActivityH5DialogHelper {
    /**
     * Gives HORIZONTAL_SCREEN for landscape and VERTICAL_SCREEN otherwise; the vertical default is
     * what comes back if anything throws.
     */
    private fun getOrientation(isLandscape: Boolean): String {
        var orientation = VERTICAL_SCREEN
        try {
            orientation =
                if (isLandscape) HORIZONTAL_SCREEN else VERTICAL_SCREEN
        } catch (e: Exception) {
            SDKLog.i(TAG, "getOrientation: $e")
        }
        return orientation
    }

    /**
     * Sends the current layout to the page without being asked, in the same success shape as a
     * get_device_info reply, under the call_native_to_h5 handler name. The given requestMethod is
     * echoed so the page can tell which event this is. If getOrientationJson returned an empty
     * string, that empty payload still goes out with RESULT_SUCCESS.
     */
    fun notifyH5(webView: XWebView, requestMethod: String, isLandspace: Boolean) {
        val dataResult = JsBridgeRspDataBean()
        dataResult.requestMethod = requestMethod
        dataResult.isSuccess = RESULT_SUCCESS
        dataResult.requestInfoJson = getOrientationJson(isLandspace)
        webView.callJs(CALL_NATIVE_TO_H5, JsonUtil.toJson(dataResult), null)
    }

    /**
     * 折叠屏状态open/close
     *
     * @return String
     */
    private val foldOpenType: String
        get() {
            // There are three outcomes: a non-fold device keeps notFoldDevice, and a fold device
            // gives open when expanded or close when folded. An exception keeps whatever value was
            // set before it was thrown.
            var foldOpenType = "notFoldDevice"
            try {
                if (DeviceUtils.isFoldDevice() && DeviceUtils.isFoldableExpanded()) {
                    foldOpenType = "open"
                }
                if (DeviceUtils.isFoldDevice() && !DeviceUtils.isFoldableExpanded()) {
                    foldOpenType = "close"
                }
            } catch (e: Exception) {
                SDKLog.i(TAG, "getFoldOpenType: $e")
            }
            return foldOpenType
        }


    /**
     * Every path calls complete exactly once. Undecodable input fails with an empty method. An
     * unknown method fails echoing its name.
     */
    fun handleJsBridgeRequest(data: String, function: JsBridgeCallback, isLandspace: Boolean) {
        try {
            val jsBridgeRequest =
                JsonUtil.parse<JsBridgeRspDataBean>(
                    data,
                    JsBridgeRspDataBean::class.java
                )
            if (jsBridgeRequest == null) {
                function.complete(buildJsBridgeResponse(""))
            } else when (jsBridgeRequest.requestMethod) {
                // The success reply is built inside TaskExecutor.executeCached rather than inline,
                // and any failure there answers with a get_device_info failure.
                GET_DEVICE_INFO -> TaskExecutor.executeCached {
                    try {
                        val dataResult = JsBridgeRspDataBean()
                        dataResult.requestMethod = GET_DEVICE_INFO
                        dataResult.requestInfoJson = getOrientationJson(isLandspace)
                        dataResult.isSuccess = RESULT_SUCCESS
                        function.complete(JsonUtil.toJson(dataResult))
                    } catch (ignored: Exception) {
                        function.complete(buildJsBridgeResponse(GET_DEVICE_INFO))
                    }
                }

                else -> function.complete(buildJsBridgeResponse(jsBridgeRequest.requestMethod))
            }
        } catch (e: Exception) {
            function.complete(buildJsBridgeResponse(""))
        }
    }

    /**
     * Builds the failure reply: RESULT_FAIL, an empty requestInfoJson and the given method echoed
     * back. The method is an empty string when the request could not be parsed.
     */
    fun buildJsBridgeResponse(requestMethod: String): String {
        val dataResult = JsBridgeRspDataBean()
        dataResult.requestMethod = requestMethod
        dataResult.requestInfoJson = ""
        dataResult.isSuccess = RESULT_FAIL
        return JsonUtil.toJson(dataResult)
    }

    /**
     * Returns an empty string if building or serialising the bean throws, so callers must accept
     * an empty payload.
     */
    fun getOrientationJson(isLandspace: Boolean): String {
        var jsonRspData = ""
        try {
            val deviceInfoRsp = H5DeviceInfoRspDataBean()
            deviceInfoRsp.orientation = getOrientation(isLandspace)
            deviceInfoRsp.deviceType = deviceType
            deviceInfoRsp.foldingScreenFullStatus =
                foldOpenType
            jsonRspData = JsonUtil.toJson(deviceInfoRsp)
            SDKLog.d(TAG, "onGlobalLayout()--orientation: $jsonRspData")
        } catch (e: Exception) {
            SDKLog.i(TAG, "getOrientationJson: $e")
        }
        return jsonRspData
    }

    /**
     * Later checks override earlier ones, so their order sets the priority: tablet beats fold
     * device, which beats the FoldDeviceUtils fold-screen flag. For example, a fold device that is
     * not a tablet reports FULL_SCREEN whatever isFoldScreen says, and a device that is both
     * reports TABLET.
     */
    private val deviceType: String
        get() {
            var deviceType = PHONE
            try {
                val isTabletOrFoldDevice = DeviceUtils.isTablet() || DeviceUtils.isFoldDevice()
                val isFoldScreen = FoldDeviceUtils.isFoldScreen
                deviceType = if (isFoldScreen) {
                    FOLD
                } else {
                    PHONE
                }
                if (DeviceUtils.isFoldDevice()) {
                    deviceType = FULL_SCREEN
                }
                if (DeviceUtils.isTablet()) {
                    deviceType = TABLET
                }
            } catch (e: Exception) {
                SDKLog.i(TAG, "getDeviceType: $e")
            }
            return deviceType
        }

    /**
     * These codes are shared with the H5 page and sent as strings; RESULT_SUCCESS and RESULT_FAIL
     * fill isSuccess.
     */
    companion object {
        private const val TAG: String = "ActivityH5DialogHelper"
        private const val CALL_NATIVE_TO_H5: String = "call_native_to_h5"
        private const val GET_DEVICE_INFO: String = "get_device_info"
        private const val RESULT_SUCCESS: String = "0"
        private const val RESULT_FAIL: String = "1"
        private const val VERTICAL_SCREEN: String = "1"
        private const val HORIZONTAL_SCREEN: String = "2"
        private const val PHONE: String = "1"
        private const val FOLD: String = "2"
        private const val FULL_SCREEN: String = "3"
        private const val TABLET: String = "4"
    }
}
