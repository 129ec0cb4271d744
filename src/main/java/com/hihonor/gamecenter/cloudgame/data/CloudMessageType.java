/*
 * Enumerates the cloud messages, each with a numeric code and a business-type string. Entries come
 * in request/response pairs. Codes in the 10000s cover server init, game info reporting and
 * community jumps, the 20000s cover in-app payment, and 30000 covers first-frame arrival. Callers
 * read the two values through getCode and getBusinessType; no lookup from a code or string is
 * defined here.
 */
package com.hihonor.gamecenter.cloudgame.data;

import org.jetbrains.annotations.NotNull;

/**
 * 云游戏具体传递的消息类型，eg： 游戏初始化、游戏数据上报、跳转评论区、云侧应用内支付
 */
public enum CloudMessageType {
    /**
     * server init sdk
     */
    GCSDK_INIT_REQUEST(10000, "server_init"),
    /**
     * Each response code is its request code plus one, and both share one business type, so the
     * business type alone cannot tell a request from a response; for example, 10000 and 10001 both
     * map to server_init.
     */
    GCSDK_INIT_RESPONSE(10001, "server_init"),
    /**
     * server report game info
     */
    GCSDK_REPORT_DATA_REQUEST(10010, "server_report_game_info"),
    GCSDK_REPORT_DATA_RESPONSE(10011, "server_report_game_info"),
    /**
     * server jump to community
     */
    GCSDK_JUMP_TO_COMMUNITY_REQUEST(10020, "server_jump_community"),
    GCSDK_JUMP_TO_COMMUNITY_RESPONSE(10021, "server_jump_community"),
    /**
     * pay to order
     */
    GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_REQUEST(20000, "msg_create_product_order_intent"),
    /**
     * The payment business types equal the IAPMsgType constants, for example
     * msg_create_product_order_intent for both 20000 and 20001. IAPMsgType's msg_check_env_ready
     * has no entry here.
     */
    GCSDK_IAP_PMS_LAUNCH_PAY_FLOW_RESPONSE(20001, "msg_create_product_order_intent"),
    /**
     * pay with price
     */
    GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_REQUEST(20010, "msg_create_product_order_with_price_intent"),
    GCSDK_IAP_PRICE_LAUNCH_PAY_FLOW_RESPONSE(20011, "msg_create_product_order_with_price_intent"),
    /**
     * pay to consume
     */
    GCSDK_IAP_CONSUME_PRODUCT_REQUEST(20020, "msg_consume_product"),
    GCSDK_IAP_CONSUME_PRODUCT_RESPONSE(20021, "msg_consume_product"),
    /**
     * pay query owned purchase record
     */
    GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_REQUEST(20030, "msg_get_owned_purchase_record"),
    GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE(20031, "msg_get_owned_purchase_record"),
    /**
     * pay query product goods info
     */
    GCSDK_IAP_GET_PRODUCT_INFO_REQUEST(20040, "msg_get_product_info"),
    GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE(20041, "msg_get_product_info"),
    /**
     * pay cancel subscription
     */
    GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_REQUEST(20050, "msg_cancel_subscription_product"),
    GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE(20051, "msg_cancel_subscription_product"),
    /**
     * pay query owned purchased
     */
    GCSDK_IAP_GET_OWNED_PURCHASED_REQUEST(20060, "msg_get_owned_purchased"),
    GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE(20061, "msg_get_owned_purchased"),
    /**
     * first frame arrival
     */
    GCSDK_STATUS_FIRST_FRAME_ARRIVAL_REQUEST(30000, "message_status_first_frame_arrival"),
    /**
     * Its business type matches CloudGameMsgType.MESSAGE_STATUS_FIRST_FRAME_ARRIVAL.
     */
    GCSDK_STATUS_FIRST_FRAME_ARRIVAL_RESPONSE(30001, "message_status_first_frame_arrival");

    /**
     * 消息类型对应的编码
     */
    private final int code;
    /**
     * 具体业务类型
     */
    @NotNull
    private final String businessType;

    /**
     * Both values are fixed per constant and never change after the enum loads.
     */
    CloudMessageType(int typeCode, String businessType) {
        this.code = typeCode;
        this.businessType = businessType;
    }

    /**
     * @return businessType
     */
    public final @NotNull
    String getBusinessType() {
        return this.businessType;
    }

    /**
     * @return code
     */
    public final int getCode() {
        // Every code is distinct across all entries, unlike businessType, which each pair shares.
        return this.code;
    }
}
