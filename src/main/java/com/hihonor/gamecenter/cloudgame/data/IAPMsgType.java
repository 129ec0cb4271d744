/*
 * Lists the string keys for in-app payment messages: environment check, one-time and priced order
 * creation, consumption, purchase record and purchased queries, product info, and subscription
 * cancellation. Each key appears twice, as an annotation constant and in the nested Companion,
 * with equal values though in a different order. Every key except CHECK_ENV_READY reappears as a
 * business type in CloudMessageType.
 */
package com.hihonor.gamecenter.cloudgame.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * gcsdk pay to game center
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface IAPMsgType {

    /**
     * Companion holds the same eight keys as static fields of a plain class. Any edit must be
     * mirrored between it and the annotation fields.
     */
    public static final class Companion {
        /**
         * 检测应用内支付环境
         */
        @NotNull
        public static final String CHECK_ENV_READY = "msg_check_env_ready";

        /**
         * 应用内支付一次性商品支付
         */
        @NotNull
        public static final String CREATE_PRODUCT_ORDER_INTENT = "msg_create_product_order_intent";

        /**
         * 应用内支付创建订阅购买
         */
        @NotNull
        public static final String CREATE_PRODUCT_ORDER_WITH_PRICE_INTENT = "msg_create_product_order_with_price_intent";

        /**
         * 应用内支付商品消耗
         */
        @NotNull
        public static final String CONSUME_PRODUCT = "msg_consume_product";

        /**
         * 应用内支付查询购买记录
         */
        @NotNull
        public static final String GET_OWNED_PURCHASE_RECORD = "msg_get_owned_purchase_record";

        /**
         * 应用内支付查询商品信息
         */
        @NotNull
        public static final String GET_PRODUCT_INFO = "msg_get_product_info";

        /**
         * 应用内支付取消订阅
         */
        @NotNull
        public static final String CANCEL_SUBSCRIPTION_PRODUCT = "msg_cancel_subscription_product";

        /**
         * 应用内支付查询是否购买
         */
        @NotNull
        public static final String GET_OWNED_PURCHASED = "msg_get_owned_purchased";

        /**
         * This is the sole instance, and the private constructor below blocks any other.
         */
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    /**
     * 应用内支付一次性商品支付
     */
    @NotNull
    String CREATE_PRODUCT_ORDER_INTENT = "msg_create_product_order_intent";

    /**
     * 应用内支付创建订阅购买
     */
    @NotNull
    String CREATE_PRODUCT_ORDER_WITH_PRICE_INTENT = "msg_create_product_order_with_price_intent";

    /**
     * 应用内支付查询购买记录
     */
    @NotNull
    String GET_OWNED_PURCHASE_RECORD = "msg_get_owned_purchase_record";

    /**
     * 应用内支付查询商品信息
     */
    @NotNull
    String GET_PRODUCT_INFO = "msg_get_product_info";

    /**
     * 检测应用内支付环境
     */
    @NotNull
    String CHECK_ENV_READY = "msg_check_env_ready";

    /**
     * 应用内支付商品消耗
     */
    @NotNull
    String CONSUME_PRODUCT = "msg_consume_product";

    /**
     * 应用内支付取消订阅
     */
    @NotNull
    String CANCEL_SUBSCRIPTION_PRODUCT = "msg_cancel_subscription_product";

    /**
     * 应用内支付查询是否购买
     */
    @NotNull
    String GET_OWNED_PURCHASED = "msg_get_owned_purchased";

    /**
     * Exposes the Companion instance as a constant of the annotation type.
     */
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
