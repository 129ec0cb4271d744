/*
 * Holds string constants for cloud game message handling: four numbered message send/receive
 * types, first-frame and visibility status keys, and snack-bar toast and click types. The
 * annotation has no elements and only carries these constants. The nested Companion repeats every
 * value as a static field of an ordinary class, which is reachable through COMPANION. Several
 * constants share the value "1", so a bare string does not tell which group it came from.
 */
package com.hihonor.gamecenter.cloudgame.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 云游戏消息类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudGameMsgType {

    /**
     * Companion mirrors each annotation constant with the same name and value, so a change to one
     * set must be repeated in the other to keep them equal.
     */
    public static final class Companion {
        @NotNull
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_1 = "1";
        @NotNull
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_2 = "2";
        @NotNull
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_3 = "3";
        @NotNull
        public static final String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_4 = "4";
        @NotNull
        public static final String MESSAGE_STATUS_FIRST_FRAME_ARRIVAL = "message_status_first_frame_arrival";
        @NotNull
        public static final String SNACK_BAR_TOAST_CLICK_TYPE_1 = "1";
        @NotNull
        public static final String SNACK_BAR_TOAST_TYPE_1 = "1";
        @NotNull
        public static final String SNACK_BAR_TOAST_TYPE_2 = "2";
        @NotNull
        public static final String SNACK_BAR_TOAST_TYPE_3 = "3";
        @NotNull
        public static final String VISIBLE_STATUS_SDK_INIT = "cloud_game_sdk_init";
        @NotNull
        public static final String VISIBLE_STATUS_STOP = "onStop";
        @NotNull
        public static final String VISIBLE_STATUS_FIRST_FRAME_ARRIVAL = "firstFrameArrival";
        /**
         * The single instance is created when the class loads, and the private constructor below
         * prevents any other.
         */
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    @NotNull
    String SNACK_BAR_TOAST_TYPE_1 = "1";

    @NotNull
    String SNACK_BAR_TOAST_TYPE_2 = "2";

    @NotNull
    String SNACK_BAR_TOAST_TYPE_3 = "3";

    @NotNull
    String SNACK_BAR_TOAST_CLICK_TYPE_1 = "1";

    @NotNull
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_1 = "1";

    @NotNull
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_2 = "2";

    @NotNull
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_3 = "3";

    @NotNull
    String HAIMA_MESSAGE_SEND_RECEIVE_TYPE_4 = "4";

    /**
     * This is the same string as the business type of the GCSDK_STATUS_FIRST_FRAME_ARRIVAL entries
     * in CloudMessageType, while VISIBLE_STATUS_FIRST_FRAME_ARRIVAL uses a different string.
     */
    @NotNull
    String MESSAGE_STATUS_FIRST_FRAME_ARRIVAL = "message_status_first_frame_arrival";

    @NotNull
    String VISIBLE_STATUS_FIRST_FRAME_ARRIVAL = "firstFrameArrival";

    @NotNull
    String VISIBLE_STATUS_SDK_INIT = "cloud_game_sdk_init";

    @NotNull
    String VISIBLE_STATUS_STOP = "onStop";

    /**
     * COMPANION points at that same Companion instance, so it can also be reached through the
     * annotation type.
     */
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
