/*
 * Builds and reads the JSON envelopes (CloudGameMessage) exchanged between the game SDK side and
 * the cloud game side. To send a message, the code serializes a header object (GameHeader or
 * IAPHeader) to a JSON string and serializes the payload bean to a second JSON string. It then
 * builds BusinessParameters and wraps all of these with a message code, then serializes the whole
 * envelope again. Header and body are therefore JSON strings nested inside the outer JSON, so
 * reading a header takes two parses. The command-based builders get their code from
 * convertToCloudMessageType, which returns -1 here, so real codes come only from subclasses that
 * override it.
 */
package com.hihonor.gamecenter.cloudgame.data

import android.content.Context

import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil

open class CloudGameMessageConverter {

    /**
     * Passed to CloudGameMessage as an object rather than a pre-serialized string, so it is
     * serialized once, together with the envelope.
     */
    private fun createMessageBusinessParameters(openid: String, token: String, unionId: String, sessionId: String,
                                                clientPackageName: String, clientVersionName: String,
                                                clientVersionCode: String,
                                                messageId: String): BusinessParameters =
        BusinessParameters(openid, token, unionId, sessionId, clientPackageName, clientVersionName,
            clientVersionCode, messageId)

    /**
     * Returns the header already as a JSON string. The envelope stores that string, and
     * parseCloudGameMessageHeader undoes it with a second parse.
     */
    private fun createMessageHeader(openid: String, token: String, unionId: String,
                                    sessionId: String, clientPackageName: String, clientVersionName: String,
                                    clientVersionCode: String, gameSdkVersionName: String,
                                    gameSdkVersionCode: String): String = JsonUtil.toJson(
        GameHeader(
            openid, token, unionId, sessionId, clientPackageName, clientVersionName,
            clientVersionCode, gameSdkVersionName, gameSdkVersionCode
        )
    )

    /**
     * Produces the IAP variant of the header string, which holds only app id, cp id and package
     * name and none of the account or version fields.
     */
    private fun createMessageIAPHeader(context: Context, appId: String,
        cpId: String, packageName: String): String = JsonUtil.toJson(
        IAPHeader(appId, cpId, packageName)
    )

    /**
     * Overload for callers that already hold a CloudMessageType: the code is taken straight from
     * the enum entry, and responseCode fills the envelope slot that the command-based overload
     * fills with module.
     */
    fun <T> convertSDKBeanToMessage(
        cloudMessageType: CloudMessageType, responseCode: Int, data: T, openid: String,
        token: String, unionId: String, sessionId: String, clientPackageName: String,
        clientVersionName: String, clientVersionCode: String,
        gameSdkVersionName: String, gameSdkVersionCode: String, messageId: String
    ): String {
        val header = createMessageHeader(
            openid, token, unionId, sessionId, clientPackageName, clientVersionName,
            clientVersionCode, gameSdkVersionName, gameSdkVersionCode
        )
        // The payload is serialized on its own, so the receiver must parse the envelope first and
        // then parse this string into the bean type.
        val body = JsonUtil.toJson(data)
        val businessParameters =
            createMessageBusinessParameters(
                openid, token, unionId, sessionId, clientPackageName, clientVersionName,
                clientVersionCode,
                messageId
            )
        return JsonUtil.toJson(
            CloudGameMessage(
                cloudMessageType.code, responseCode, header, body, businessParameters
            )
        )
    }

    /**
     * The code comes from convertToCloudMessageType(command), so the result depends on the runtime
     * class. On this base class every message gets -1, and an unknown command on a subclass also
     * gets -1 rather than failing.
     */
    fun <T> convertSDKBeanToMessage(
        command: String, module: Int, bean: T, openid: String,
        token: String, unionId: String, sessionId: String, clientPackageName: String,
        clientVersionName: String, clientVersionCode: String,
        gameSdkVersionName: String, gameSdkVersionCode: String, messageId: String
    ): String {
        val header = createMessageHeader(
            openid, token, unionId, sessionId, clientPackageName, clientVersionName,
            clientVersionCode, gameSdkVersionName, gameSdkVersionCode)
        val body = JsonUtil.toJson(bean)
        val businessParameters =
            createMessageBusinessParameters(
                openid, token, unionId, sessionId, clientPackageName, clientVersionName,
                clientVersionCode,
                messageId
            )
        return JsonUtil.toJson(
            CloudGameMessage(
                convertToCloudMessageType(command), module, header, body, businessParameters
            )
        )
    }

    /**
     * Reverse lookup from an envelope's numeric code to its business type string, covering both
     * request and response entries. For example, a message whose code equals
     * GCSDK_INIT_RESPONSE.code yields GCSDK_INIT_RESPONSE.businessType. An unmatched code yields
     * "", and if two entries share a code, the earlier branch wins.
     */
    fun convertToBusinessType(message: CloudGameMessage): String {
        return when (message.messageCode) {
            CloudMessageType.GCSDK_INIT_REQUEST.code -> CloudMessageType.GCSDK_INIT_REQUEST.businessType
            CloudMessageType.GCSDK_INIT_RESPONSE.code -> CloudMessageType.GCSDK_INIT_RESPONSE.businessType
            CloudMessageType.GCSDK_REPORT_DATA_REQUEST.code -> CloudMessageType.GCSDK_REPORT_DATA_REQUEST.businessType
            CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.code -> CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.businessType
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.code -> CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.businessType
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.code -> CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.businessType
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.code -> CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.businessType
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.code -> CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.code -> CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.code -> CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.code -> CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.code -> CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.code -> CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code -> CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.code -> CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code -> CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.code -> CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code -> CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.code -> CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code -> CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.businessType
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.code -> CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.businessType
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code -> CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.businessType
            else -> ""
        }
    }

    // Subclasses map a business type to its message code; -1 means no match.
    open fun convertToCloudMessageType(businessType: String): Int {
        return -1
    }

    /**
     * Parses only the outer envelope; header and body stay as raw JSON strings.
     */
    fun parseCloudGameMessage(msgString: String): CloudGameMessage? {
        return JsonUtil.parse(msgString, CloudGameMessage::class.java)
    }

    /**
     * Two-step read: parse the envelope, then parse its businessHeader string as GameHeader. If
     * the first parse gives null, null is handed on as the header text.
     */
    fun parseCloudGameMessageHeader(msgString: String): GameHeader? {
        val cloudGameMessage = JsonUtil.parse(msgString, CloudGameMessage::class.java)
        return JsonUtil.parse(cloudGameMessage?.businessHeader, GameHeader::class.java)
    }

    /**
     * Same two-step read as for GameHeader, but the header string is mapped onto IAPHeader.
     */
    fun parseCloudGameIAPHeader(msgString: String): IAPHeader? {
        val cloudGameMessage = JsonUtil.parse(msgString, CloudGameMessage::class.java)
        return JsonUtil.parse(cloudGameMessage?.businessHeader, IAPHeader::class.java)
    }

    /**
     * For an envelope that is already parsed, this skips the first parse and reads only the header
     * string.
     */
    fun parseCloudGameIAPHeader(cloudGameMessage: CloudGameMessage): IAPHeader? {
        return JsonUtil.parse(cloudGameMessage.businessHeader, IAPHeader::class.java)
    }

    /**
     * IAP counterpart of the command-based builder. The header is an IAPHeader built from appId,
     * cpId and packageName, and the code still comes from convertToCloudMessageType(command).
     */
    fun <T> convertIAPSDKBeanToMessage(
        context: Context, command: String, module: Int, bean: T,
        appId: String, cpId: String, packageName: String, timestamp: String
    ): String {
        val header = createMessageIAPHeader(context, appId, cpId, packageName)
        val body = JsonUtil.toJson(bean)
        // Only packageName and the message id (timestamp) are filled in. The account and version
        // fields are left as empty strings.
        val businessParameters = createMessageBusinessParameters("", "", "", "",
            packageName, "", "", timestamp)
        return JsonUtil.toJson(
            CloudGameMessage(
                convertToCloudMessageType(command), module, header, body,
                businessParameters
            )
        )
    }

    /**
     * Inline with a reified T, so T::class.java is known at the call site. A caller writes
     * convertMessageToSDKBean<SomeBean>(json) without passing a class object.
     */
    inline fun <reified T> convertMessageToSDKBean(messageJson: String?): T? {
        return JsonUtil.parse(messageJson, T::class.java)
    }
}
