/*
 * Gives the base converter's command-based builders their response codes by overriding
 * convertToCloudMessageType. When a command string matches the businessType of one of the
 * *_RESPONSE entries, the outgoing envelope carries that entry's code. An unmatched string yields
 * -1, the same value as the base class. Parsing and code-to-business-type lookup are inherited
 * unchanged.
 */
package com.hihonor.gamecenter.cloudgame.data

class CloudGameResponseMessageConverter : CloudGameMessageConverter() {

    /**
     * Compares the string against each RESPONSE entry's businessType in order and returns the
     * first match's code. For example, GCSDK_REPORT_DATA_RESPONSE.businessType maps to
     * GCSDK_REPORT_DATA_RESPONSE.code, and an unknown string maps to -1.
     */
    override fun convertToCloudMessageType(businessType: String): Int {
        when (businessType) {
            CloudMessageType.GCSDK_INIT_RESPONSE.businessType -> return CloudMessageType.GCSDK_INIT_RESPONSE.code
            CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.businessType -> return CloudMessageType.GCSDK_REPORT_DATA_RESPONSE.code
            CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.businessType -> return CloudMessageType.GCSDK_JUMP_TO_COMMUNITY_RESPONSE.code
            CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.businessType -> return CloudMessageType.GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE.code
            CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE.code
            CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE.code
            CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code
            CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code
            CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code
            CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.businessType -> return CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code
            else -> return -1
        }
    }
}
