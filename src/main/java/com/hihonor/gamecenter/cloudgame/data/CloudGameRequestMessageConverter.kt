/*
 * Gives the base converter's command-based builders their request codes by overriding
 * convertToCloudMessageType. When a command string matches the businessType of one of the
 * *_REQUEST entries, the envelope is stamped with that entry's code. Any other string falls
 * through to -1, the same value the base class returns. Inbound decoding (convertToBusinessType
 * and the parse methods) is inherited unchanged.
 */
package com.hihonor.gamecenter.cloudgame.data

class CloudGameRequestMessageConverter : CloudGameMessageConverter() {

    /**
     * Compares the string against each REQUEST entry's businessType in order and returns the first
     * match's code. For example, GCSDK_INIT_REQUEST.businessType maps to GCSDK_INIT_REQUEST.code,
     * and an unknown string maps to -1.
     */
    override fun convertToCloudMessageType(businessType: String): Int {
        when(businessType) {
            CloudMessageType.GCSDK_INIT_REQUEST.businessType -> return CloudMessageType.GCSDK_INIT_REQUEST.code
            CloudMessageType.GCSDK_REPORT_DATA_REQUEST.businessType -> return CloudMessageType.GCSDK_REPORT_DATA_REQUEST.code
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.businessType -> return CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_REQUEST.code
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.businessType -> return CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST.code
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST.code
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST.code
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_REQUEST.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST.code
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_REQUEST.code
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.businessType -> return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST.code
            else -> return -1
        }
    }

}
