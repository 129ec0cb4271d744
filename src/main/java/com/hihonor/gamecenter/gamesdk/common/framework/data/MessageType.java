/*
 * Defines the string identifiers for messages passed in two directions: TO_SERVER_ constants carry
 * values prefixed "server_", and TO_CLIENT_ constants carry values prefixed "client_". The type is
 * a runtime-retained annotation, and its constants are fields of that annotation type. The nested
 * Companion class repeats each constant with the same value, and COMPANION exposes its single
 * instance. Code can read a value either as MessageType.X or as MessageType.Companion.X and gets
 * the same string.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * RUNTIME retention keeps the annotation readable through reflection while the app runs, not only
 * at compile time.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType {
    /**
     * Fields declared in an annotation type are implicitly public static final, so each one is a
     * compile-time constant that callers can use in switch cases. The string value, not the field
     * name, is what a message carries, so changing a value alters every message of that type.
     */
    @NotNull
    String TO_SERVER_CONNECT = "server_connect";

    @NotNull
    String TO_SERVER_SDK_INITIATE = "server_sdk_initiate";

    @NotNull
    String TO_SERVER_HONOR_LOGIN = "server_honor_login";

    @NotNull
    String TO_SERVER_CP_LOGIN = "server_cp_login";

    @NotNull
    String TO_SERVER_CP_LOGIN_SUCCESS = "server_cp_login_success";

    @NotNull
    String TO_SERVER_UNAPPLY_RES = "server_unapply_res";

    @NotNull
    String TO_SERVER_DOWNLOAD_MANAGER = "server_download_manager";

    @NotNull
    String TO_SERVER_SHOW_GAME_EXIT_DIALOG = "server_show_game_exit_dialog";

    @NotNull
    String TO_SERVER_SHOW_GAME_OVER_DIALOG = "server_show_game_over_dialog";

    /**
     * The field name and its value differ here: the name has "TO_COMMUNITY" but the value is
     * "server_jump_community". Use the constant itself; building the string from the field name
     * would give the wrong value.
     */
    @NotNull
    String TO_SERVER_JUMP_TO_COMMUNITY = "server_jump_community";

    @NotNull
    String TO_SERVER_DOWNLOAD_FINISH = "server_download_finish";

    /**
     * The value is written as one word, "server_heartbeat", even though the field name splits it
     * into HEART_BEAT.
     */
    @NotNull
    String TO_SERVER_HEART_BEAT = "server_heartbeat";

    @NotNull
    String TO_SERVER_GET_VERSION = "server_get_version";

    @NotNull
    String TO_SERVER_INIT = "server_init";

    /**
     * The value adds "query" ("server_query_keep_live_switch"), which the field name leaves out.
     */
    @NotNull
    String TO_SERVER_KEEP_LIVE_SWITCH = "server_query_keep_live_switch";

    @NotNull
    String TO_SERVER_QUERY_TASK_DOWNLOAD = "server_query_task_download";

    @NotNull
    String TO_SERVER_RUN_BACKGROUND_INVISIBLE = "server_run_background_invisible";

    @NotNull
    String TO_SERVER_REPORT_DATA = "server_report_data";

    @NotNull
    String TO_SERVER_CHECK_UPDATE = "server_check_update";

    @NotNull
    String TO_SERVER_NOTICE_PAY_FINISH = "server_notice_pay_finish";

    @NotNull
    String TO_SERVER_NOTICE_PAY_PULL_UP = "server_notice_pay_pull_up";

    @NotNull
    String TO_SERVER_REPORT_GAME_INFO = "server_report_game_info";

    @NotNull
    String TO_SERVER_REPORT_BANGCLE_INIT_STATUS = "server_report_bangcle_init_status";

    /**
     * Client-bound types begin here, and each of their values starts with "client_" instead of
     * "server_".
     */
    @NotNull
    String TO_CLIENT_DISCONNECT = "client_disconnect";

    @NotNull
    String TO_CLIENT_LOGIN_HONOR_ACCOUNT = "client_login_honor_account";

    @NotNull
    String TO_CLIENT_SHOW_TOAST = "client_show_toast";

    @NotNull
    String TO_CLIENT_KILL_PROCESS = "client_kill_process";

    @NotNull
    String TO_CLIENT_PUT_SP = "client_put_sp";

    @NotNull
    String TO_CLIENT_GET_SP = "client_get_sp";

    @NotNull
    String TO_CLIENT_GET_VERSION = "client_get_version";

    @NotNull
    String TO_CLIENT_START_DOWNLOAD = "client_start_download";

    @NotNull
    String TO_CLIENT_RUN_ON_VISIBLE = "client_run_on_visible";

    @NotNull
    String TO_CLIENT_GET_P_N_AUTH = "client_get_p_n_auth";

    @NotNull
    String TO_CLIENT_OPEN_HONOR_ACCOUNT = "client_open_honor_account";

    @NotNull
    String TO_CLIENT_SAVE_EXIT_DIALOG_DATA = "client_save_exit_dialog_data";

    @NotNull
    String TO_CLIENT_GET_TRACKING_INFO = "client_get_tracking_info";

    @NotNull
    String TO_CLIENT_START_DIALOG_ACTIVITY = "client_start_dialog_activity";

    @NotNull
    String TO_CLIENT_INTENT_START_ACTIVITY = "client_intent_start_activity";

    @NotNull
    String TO_CLIENT_INSTALL_PACKAGE_NORMAL = "client_install_package_normal";

    @NotNull
    String TO_CLIENT_APP_MARKET_DETAIL_JUMP = "client_app_market_detail_jump";

    /**
     * Implicitly static and final, this field is set from Companion.$$INSTANCE when MessageType is
     * first initialised, so it always refers to that one shared instance.
     */
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    /**
     * Each field below repeats the constant of the same name above with the same string. When you
     * add or change a message type, update it in both places, or MessageType.X and
     * MessageType.Companion.X will return different strings.
     */
    final class Companion {
        @NotNull
        public static final String TO_SERVER_CONNECT = "server_connect";

        @NotNull
        public static final String TO_SERVER_SDK_INITIATE = "server_sdk_initiate";

        @NotNull
        public static final String TO_SERVER_HONOR_LOGIN = "server_honor_login";

        @NotNull
        public static final String TO_SERVER_CP_LOGIN = "server_cp_login";

        @NotNull
        public static final String TO_SERVER_CP_LOGIN_SUCCESS = "server_cp_login_success";

        @NotNull
        public static final String TO_SERVER_UNAPPLY_RES = "server_unapply_res";

        @NotNull
        public static final String TO_SERVER_DOWNLOAD_MANAGER = "server_download_manager";

        @NotNull
        public static final String TO_SERVER_SHOW_GAME_EXIT_DIALOG = "server_show_game_exit_dialog";

        @NotNull
        public static final String TO_SERVER_SHOW_GAME_OVER_DIALOG = "server_show_game_over_dialog";

        @NotNull
        public static final String TO_SERVER_JUMP_TO_COMMUNITY = "server_jump_community";

        @NotNull
        public static final String TO_SERVER_DOWNLOAD_FINISH = "server_download_finish";

        @NotNull
        public static final String TO_SERVER_HEART_BEAT = "server_heartbeat";

        @NotNull
        public static final String TO_SERVER_GET_VERSION = "server_get_version";

        @NotNull
        public static final String TO_SERVER_INIT = "server_init";

        @NotNull
        public static final String TO_SERVER_KEEP_LIVE_SWITCH = "server_query_keep_live_switch";

        @NotNull
        public static final String TO_SERVER_QUERY_TASK_DOWNLOAD = "server_query_task_download";

        /**
         * The string is wrapped onto the next line only for length; the value is the same as the
         * one declared above.
         */
        @NotNull
        public static final String TO_SERVER_RUN_BACKGROUND_INVISIBLE =
                "server_run_background_invisible";

        @NotNull
        public static final String TO_SERVER_REPORT_DATA = "server_report_data";

        @NotNull
        public static final String TO_SERVER_CHECK_UPDATE = "server_check_update";

        @NotNull
        public static final String TO_SERVER_NOTICE_PAY_FINISH = "server_notice_pay_finish";

        @NotNull
        public static final String TO_SERVER_NOTICE_PAY_PULL_UP = "server_notice_pay_pull_up";

        @NotNull
        public static final String TO_SERVER_REPORT_GAME_INFO = "server_report_game_info";

        @NotNull
        public static final String TO_SERVER_REPORT_BANGCLE_INIT_STATUS =
                "server_report_bangcle_init_status";

        @NotNull
        public static final String TO_CLIENT_DISCONNECT = "client_disconnect";

        @NotNull
        public static final String TO_CLIENT_LOGIN_HONOR_ACCOUNT = "client_login_honor_account";

        @NotNull
        public static final String TO_CLIENT_SHOW_TOAST = "client_show_toast";

        @NotNull
        public static final String TO_CLIENT_KILL_PROCESS = "client_kill_process";

        @NotNull
        public static final String TO_CLIENT_PUT_SP = "client_put_sp";

        @NotNull
        public static final String TO_CLIENT_GET_SP = "client_get_sp";

        @NotNull
        public static final String TO_CLIENT_GET_VERSION = "client_get_version";

        @NotNull
        public static final String TO_CLIENT_START_DOWNLOAD = "client_start_download";

        @NotNull
        public static final String TO_CLIENT_RUN_ON_VISIBLE = "client_run_on_visible";

        @NotNull
        public static final String TO_CLIENT_GET_P_N_AUTH = "client_get_p_n_auth";

        @NotNull
        public static final String TO_CLIENT_OPEN_HONOR_ACCOUNT = "client_open_honor_account";

        @NotNull
        public static final String TO_CLIENT_SAVE_EXIT_DIALOG_DATA =
                "client_save_exit_dialog_data";

        @NotNull
        public static final String TO_CLIENT_GET_TRACKING_INFO = "client_get_tracking_info";

        @NotNull
        public static final String TO_CLIENT_START_DIALOG_ACTIVITY =
                "client_start_dialog_activity";

        @NotNull
        public static final String TO_CLIENT_INTENT_START_ACTIVITY =
                "client_intent_start_activity";

        @NotNull
        public static final String TO_CLIENT_INSTALL_PACKAGE_NORMAL =
                "client_install_package_normal";

        @NotNull
        public static final String TO_CLIENT_APP_MARKET_DETAIL_JUMP =
                "client_app_market_detail_jump";

        /**
         * This instance is created once, when Companion is initialised, and COMPANION reads it.
         */
        public static final Companion $$INSTANCE = new Companion();

        /**
         * The private constructor means $$INSTANCE is the only Companion that can exist.
         */
        private Companion() {}
    }
}
