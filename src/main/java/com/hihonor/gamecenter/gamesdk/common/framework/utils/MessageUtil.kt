/*
 * Builds the AidlMessage objects sent between SDK and service and pulls typed Parcelables back out
 * of received requests. createSDKMessage assembles a header Bundle of client identity, session and
 * state values through createSDKHeaderBundle, and puts the payload in a body Bundle under
 * msg_body_data. createCoreMessage sends the same body shape with an empty header. The parse
 * helpers read that same key and return null when the value is missing or of another type, so
 * sender and receiver must agree on the key and the Parcelable class.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage

object MessageUtil {

    fun createSDKHeaderBundle(
        context: Context,
        openid: String,
        token: String,
        gameSdkVersionName: String,
        gameSdkVersionCode: String,
        welcomeHasFinished: Boolean,
        isFirstInit: Boolean,
        hasNotifyFinished: Boolean,
        isGameUpdateCanceled: Boolean,
        gameSdkUserClickInit: Boolean,
        sessionId: String,
        unionId: String,
        extendedJsonStringData: String,
        activityWindowMode: String,
        skipPackageInfo: Boolean = false,
        channel: String
    ): Bundle {
        val bundle = Bundle()
        // Package version fields are written first; if the lookup fails they are simply absent
        // from the header.
        putPackageInfo(bundle, context, skipPackageInfo)
        bundle.putString("client_package_name", context.getPackageName())
        bundle.putString("channel", channel)
        bundle.putString("game_sdk_version_code", gameSdkVersionCode)
        bundle.putString("game_sdk_version_name", gameSdkVersionName)
        bundle.putString("game_sdk_token", token)
        bundle.putString("game_sdk_openid", openid)
        bundle.putBoolean("welcome_has_finished", welcomeHasFinished)
        bundle.putBoolean("isFirstInit", isFirstInit)
        bundle.putBoolean("hasNotifyFinished", hasNotifyFinished)
        bundle.putBoolean("isGameUpdateCanceled", isGameUpdateCanceled)
        bundle.putBoolean("game_sdk_user_click_init", gameSdkUserClickInit)
        bundle.putString("sdk_report_data_session_id", sessionId)
        bundle.putString("sdk_report_data_union_id", unionId)
        bundle.putString("extended_data", extendedJsonStringData)
        bundle.putString("sdk_activity_window_mode", activityWindowMode)
        return bundle
    }

    fun createSDKMessage(
        context: Context,
        messageType: String,
        parcelable: Parcelable,
        openid: String,
        token: String,
        gameSdkVersionName: String,
        gameSdkVersionCode: String,
        welcomeHasFinished: Boolean,
        isFirstInit: Boolean,
        hasNotifyFinished: Boolean,
        isGameUpdateCanceled: Boolean,
        gameSdkUserClickInit: Boolean,
        sessionId: String,
        unionId: String,
        extendedJsonStringData: String,
        activityWindowMode: String = "0",
        skipPackageInfo: Boolean = false,
        channel: String
    ): AidlMessage {
        // The header is built anew for each message, so every call re-reads package info unless
        // skipPackageInfo is set.
        val header = createSDKHeaderBundle(
            context,
            openid,
            token,
            gameSdkVersionName,
            gameSdkVersionCode,
            welcomeHasFinished,
            isFirstInit,
            hasNotifyFinished,
            isGameUpdateCanceled,
            gameSdkUserClickInit,
            sessionId,
            unionId,
            extendedJsonStringData,
            activityWindowMode,
            skipPackageInfo,
            channel
        )
        val data = Bundle()
        data.putParcelable("msg_body_data", parcelable)
        return AidlMessage(messageType, header, data)
    }

    fun createCoreMessage(context: Context, messageType: String, parcelable: Parcelable): AidlMessage {
        val header = Bundle()
        val data = Bundle()
        data.putParcelable("msg_body_data", parcelable)
        return AidlMessage(messageType, header, data)
    }

    private fun putPackageInfo(data: Bundle, context: Context, skipPackageInfo: Boolean = false) {
        // Skipping writes placeholder values so both version keys still exist: code "0" and an
        // empty name.
        if(skipPackageInfo) {
            data.putString("client_version_code", "0")
            data.putString("client_version_name", "")
        } else {
            // Lookup errors such as a missing package are swallowed, leaving both keys unset
            // rather than failing the message build.
            runCatching {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                // versionCode is the legacy int field, stored here as a decimal string, so 42
                // becomes "42".
                data.putString("client_version_code", "${info.versionCode}")
                data.putString("client_version_name", info.versionName)
            }
        }
    }

    /**
     * Construct the corresponding Bean from [request]
     */
    inline fun <reified T> parseRequestBeanFromMessage(request: Request): T? {
        val data = request.message.body
        // The Bundle arrived over IPC, so it needs a class loader that can see the SDK's
        // Parcelable classes before getParcelable unmarshals them.
        data.classLoader = MessageUtil::class.java.classLoader
        val parcelable = data.getParcelable<Parcelable>("msg_body_data")
        // The reified check makes a body of another Parcelable type yield null instead of throwing
        // ClassCastException.
        return if (parcelable is T) {
            parcelable
        } else {
            null
        }
    }

    /**
     * Construct the corresponding Bean from [request]
     */
    inline fun <reified T> parseRequestHeaderFromMessage(request: Request): T? {
        // Reads msg_body_data from the header rather than the body, and returns null unless the
        // header holds a Parcelable of type T under that key.
        val data = request.message.header
        data.classLoader = MessageUtil::class.java.classLoader
        val parcelable = data.getParcelable<Parcelable>("msg_body_data")
        return if (parcelable is T) {
            parcelable
        } else {
            null
        }
    }

}
