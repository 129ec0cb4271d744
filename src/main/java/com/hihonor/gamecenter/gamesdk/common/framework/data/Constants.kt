/*
 * Holds the game SDK's shared constants in one namespace. These are numeric and string codes,
 * storage and intent keys, package and component names, version numbers, deep-link templates and
 * three process-wide mutable flags. The nested interfaces and their companion objects declare no
 * behavior, so callers read values as Constants.X or Constants.BangcleInitStatus.X. Every const
 * val is inlined by Kotlin at each use site, so a changed value reaches only code that is
 * recompiled. Codes are mostly unique only within their own group, and many groups reuse "1", "2"
 * and similar values for unrelated meanings.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

interface Constants {
    /**
     * Init result codes: 0 is success, -1 to -4 are failures, and 1001 is a failure with no
     * matching MESSAGE_ string. The values -2, -3 and 1001 also appear among the GUARDIAN_AUTH_*
     * codes, so a bare Int cannot show which group produced it.
     */
    interface BangcleInitStatus {
        companion object {
            const val SUCCESS = 0
            const val FAIL_INIT = -1
            const val FAIL_PARAMETER_IS_EMPTY = -2
            const val FAIL_NO_NEED_INIT_BY_CRASH = -3
            const val FAIL_INIT_MULTIPLE_TIMES = -4
            const val FAIL_FAILURE = 1001

            /**
             * Each message is the lowercase form of its constant's name after MESSAGE_, and it
             * matches the code whose name has the same suffix. FAIL_INIT pairs with -1,
             * FAIL_PARAMETER_IS_EMPTY with -2, FAIL_NO_NEED_INIT_BY_CRASH with -3 and
             * FAIL_INIT_MULTIPLE_TIMES with -4.
             */
            const val MESSAGE_FAIL_INIT = "fail_init"
            const val MESSAGE_FAIL_PARAMETER_IS_EMPTY = "fail_parameter_is_empty"
            const val MESSAGE_FAIL_NO_NEED_INIT_BY_CRASH = "fail_no_need_init_by_crash"
            const val MESSAGE_FAIL_INIT_MULTIPLE_TIMES = "fail_init_multiple_times"

            const val DEFAULT_RETRY_INIT_COUNT = 1000
        }
    }

    /**
     * Namespace holding a single property key, reached as Constants.Properties.GAME_CHANNEL.
     */
    interface Properties {
        companion object {
            const val GAME_CHANNEL = "game_channel"
        }
    }

    companion object {
        const val PLUGIN_VERSION_CODE = 20008302
        const val PLUGIN_VERSION_NAME = "2.0.8.302"

        const val CHANNEL_ID = "HONOR_01"
        const val SDK_VERSION_NAME = "2.0.19.301"
        const val SDK_VERSION_CODE = 20019301

        /**
         * 核心版本
         */
        const val CORE_VERSION_NAME = "8.0.19.301"
        const val CORE_VERSION_CODE = 80019301

        /**
         * H5 版本
         */
        const val H5_VERSION_NAME = "2.0.0.120"
        const val H5_VERSION_CODE = 20000120

        /**
         * 代理模块版本
         */
        const val PROXY_VERSION_NAME = "2.0.19.301"
        const val PROXY_VERSION_CODE = 20019301

        /**
         * Int code in the same eight-digit form. CORE_VERSION_CODE (80019301) lies above this
         * value and above CORE_SDK_VERSION_CODE_SUPPORT_CP_OFFICIAL (80018100), but below
         * BASE_APK_MIN_VERSION_CODE (80300351).
         */
        const val KEEP_DOWNLOAD_BASE_APK_VERSION_CODE = 80016100

        /**
         * A var, not a const, so it is process-wide state that starts true and that any code can
         * reassign at runtime. Each reader gets the value as it stands at that moment.
         */
        var SUPPORT_GRS = true

        /**
         * A const Boolean, so a condition on it is fixed when each caller is compiled rather than
         * read at runtime.
         */
        const val RELEASE_VERSION = true

        /**
         * A mutable String shared by the whole process; it holds whatever was assigned last.
         */
        var ACCESS_TOKEN = ""

        const val MODE_0 = 0
        const val MODE_1 = 1
        const val MODE_2 = 2

        const val BANGCLE_SDK_SWITCH = "bangcle_sdk_switch"

        const val BANGCLE_SWITCH_OPEN = "open"
        const val BANGCLE_SWITCH_CLOSE = "close"

        /**
         * Fully qualified class names stored as plain strings. The compiler does not check them,
         * so moving or renaming those classes means editing these literals too.
         */
        const val CORE_SERVICE_NAME = "com.hihonor.gamecenter.gamesdk.core.service.GameService"
        const val CORE_ACTIVITY_NAME = "com.hihonor.gamecenter.gamesdk.core.dialog.DialogActivity"
        const val DIALOG_HOST_TYPE = "dialog_host_type"
        const val FALLBACK_ACTIVITY_NAME =
            "com.hihonor.gamecenter.fallback.core.dialog.DialogActivity"
        const val CORE_WEB_ACTIVITY_INTENT_KEY = "web_activity_intent_key"
        const val CORE_ACTIVITY_INTENT_TASK_QUEUE_KEY = "task_queue_key"
        const val DEEPLINK_SCHEME = "gamecenter"
        /**
         * The four invisible types are numbered 1 to 4, one value each.
         */
        const val INVISIBLE_TYPE_FINISH_ALL = 1
        const val INVISIBLE_TYPE_CLOSE_RECEIVE = 2
        const val INVISIBLE_TYPE_PROCESS_DIED = 3
        const val INVISIBLE_TYPE_PROCESS_CHANGE = 4

        const val MMS_BIND_SERVICE = "com.hihonor.android.mms.CHANNEL_SERVICE"

        const val CORE_EXIT_CONTROL_TODAY_REMINDER = "exit_control_today_reminder"
        const val SANDBOX_CONFIG = "debug_error_code"
        const val CORE_EXTENDED_DATA = "extended_data"
        const val CORE_EXIT_CONFIG = "exit_config_v2"
        const val CORE_HEART_FREQUENCY = "heartbeat_frequency"

        // 通知弹窗类型
        const val POP_TYPE_NETWORK_ERROR_INIT = "38"
        const val POP_TYPE_NETWORK_ERROR_DOWNLOAD = "39"
        const val POP_TYPE_VIP_UPGRADE_REMIND_SEE = "30"
        const val POP_TYPE_VIP_UPGRADE_REMIND_SEE_RECOVERY_TIPS = "41"
        const val POP_TYPE_VIP_UPGRADE_REMIND_SEE_DOWN_TIPS = "37"
        const val POP_TYPE_VIP_UPGRADE_REMIND_ADD_WECHAT_SEE = "49"
        const val POP_TYPE_VIP_UPGRADE_REMIND_ADD_WECHAT_KNOWN = "48"
        const val POP_TYPE_TICKET_REMIND_SEE = "29"
        const val POP_TYPE_TICKET_REMIND_SEE_RECOVERY_TIPS = "40"
        const val POP_TYPE_TICKET_REMIND_SEE_DOWN_TIPS = "36"
        const val POP_TYPE_ANNOUNCEMENT_NORMAL_DOWN_TIPS = "31"
        const val POP_TYPE_ANNOUNCEMENT_FULL_SCREEN_DOWN_TIPS = "32"
        const val POP_TYPE_ACTIVITY_NORMAL_DOWN_TIPS = "33"
        const val POP_TYPE_ACTIVITY_NORMAL_CUSTOM_DOWN_TIPS = "34"
        const val POP_TYPE_QUIT_DOWN_TIPS = "35"
        const val POP_TYPE_GIFT_LIST = "43"

        /**
         * 禁玩提示
         */
        const val POP_TYPE_AGE_LIMITED = "42"

        /**
         * These pop types are Ints, unlike the String ones above. Child-recognition codes are the
         * even numbers 10 to 16, and each GAME_CONTROL code with the same suffix is one less: 9
         * pairs with 10 and 15 with 16.
         */
        const val POP_TYPE_CHILD_RECOGNITION = 10
        const val POP_TYPE_CHILD_RECOGNITION_MORE_THAN_3_TIMES = 12
        const val POP_TYPE_CHILD_RECOGNITION_MORE_FAILURE_THAN_5_TIMES = 14
        const val POP_TYPE_CHILD_RECOGNITION_COUNT_MORE_THAN_10_TIMES = 16

        const val POP_TYPE_GAME_CONTROL = 9
        const val POP_TYPE_GAME_CONTROL_MORE_THAN_3_TIMES = 11
        const val POP_TYPE_GAME_CONTROL_MORE_FAILURE_THAN_5_TIMES = 13
        const val POP_TYPE_GAME_CONTROL_COUNT_MORE_THAN_10_TIMES = 15

        // 游戏弹窗类型
        const val CP_UPDATE_DIALOG = "45"
        const val LOAD_RESOURCE_CONFIRM = "46"
        const val POP_TYPE_UNKNOWN_CODE_DIALOG = "47"
        /**
         * A literal English sentence rather than a numeric code, so rewording it changes any exact
         * string match made against it.
         */
        const val CP_INSTALL_CANCEL_MSG = "Cancel the installation"
        const val KEEP_DOWNLOAD_TIP = "44"

        /**
         * An Int, whereas the similar GC_APK_PACKAGE_VERSION (160007000L) is a Long. Kotlin
         * rejects == between Int and Long, although < and > still compile across the two types.
         */
        const val GAME_CENTER_DOWNLOAD_VERSION_CODE = 160007100

        const val DEEPLINK_JUMP_TYPE_MULTI_WINDOW = 0
        const val DEEPLINK_JUMP_TYPE_ACTIVITY = 1

        const val ACTIVITY_CHECKBOX_STATUS_UNCHECK = "0"
        const val ACTIVITY_CHECKBOX_STATUS_CHECKED = "1"

        const val INIT_VERSION_CODE = 1
        const val INIT_VERSION_NAME = ""

        // 帐号升级时间戳业务埋点 场景 ID
        const val ACCOUNT_UPDATE_DOWNLOAD_TIME_SCENE = "4"
        /**
         * Scene IDs are spread over several blocks: "2", "3", "4" and "9" near here, then "5" to
         * "8", "11" and "15" to "18" further down. As shown, no two scene constants share a value.
         */
        const val PRIVACY_CHANGE_TIME_SCENE = "2"

        // 更新活动时间戳业务埋点 场景 ID
        const val ACTIVITY_TIME_SCENE = "9"

        /**
         * These privacy codes are separate from the scene IDs, even though "2" also equals
         * PRIVACY_CHANGE_TIME_SCENE.
         */
        const val PRIVACY_UPDATE = "2"
        const val PRIVACY_DISAGREE = "1"

        // 游戏弹窗下载时间戳业务埋点 场景 ID
        const val GAME_UPDATE_DOWNLOAD_TIME_SCENE = "3"

        const val CORE_IS_GAME_UPDATE_CANCEL = "isGameUpdateCanceled"
        const val NOTIFY_CLICK_TYPE_1 = "1"
        const val NOTIFY_CLICK_TYPE_2 = "2"
        const val NOTIFY_CLICK_TYPE_3 = "3"
        const val NOTIFY_CLICK_TYPE_4 = "4"

        /**
         * Uses the same 0/1/2 layout as PULL_GC_*, with multi-window success, normal success and
         * error in that order.
         */
        const val COMMUNITY_JUMP_MULTI_WINDOW_SUCCESS = 0
        const val COMMUNITY_JUMP_NORMAL_SUCCESS = 1
        const val COMMUNITY_JUMP_ERROR = 2

        const val BASE_APK_MIN_VERSION_CODE = 80300351

        const val SDK_VERSION_CODE_KEY = "game_sdk_version_code"

        const val SDK_VERSION_NAME_KEY = "game_sdk_version_name"
        /**
         * Some strings are defined twice under different names. SDK_PACKAGE_NAME equals
         * HA_GAME_SDK_APP_ID, BASE_APK_PACKAGE_NAME equals CORE_PACKAGE_NAME, and
         * GC_APK_PACKAGE_NAME equals GAME_CENTER_PKG. Editing one constant of a pair leaves the
         * other unchanged.
         */
        const val SDK_PACKAGE_NAME = "com.hihonor.gamecenter.gcjointsdk"
        const val BASE_APK_PACKAGE_NAME = "com.hihonor.id"

        const val SDK_CLIENT_PACKAGE_NAME = "client_package_name"
        const val SDK_CLIENT_VERSION_CODE = "client_version_code"
        const val SDK_CLIENT_VERSION_NAME = "client_version_name"
        const val SDK_GAME_OPENID = "game_sdk_openid"
        const val SDK_GAME_TOKEN = "game_sdk_token"
        const val DEFAULT_COUNTRY_CODE = "MY"
        const val DEFAULT_UNKNOWN_COUNTRY_CODE = "CN"
        const val SDK_GAME_USER_CLICK_INIT = "game_sdk_user_click_init"
        const val SDK_H5_CONFIG = "sdk_h5_activity_config"

        /**
         * NOTIFICATION_CLICK_TYPE and NOTIFICATION_UPDATING_TYPE are both "1", so the value alone
         * cannot tell them apart. The remaining status codes run from "2" (update complete) to "4"
         * (no agree).
         */
        const val NOTIFICATION_CLICK_TYPE = "1"
        const val NOTIFICATION_UPDATE_COMPLETE_TYPE = "2"
        const val NOTIFICATION_UPDATING_TYPE = "1"
        const val NOTIFICATION_STOP_TYPE = "3"
        const val NOTIFICATION_NO_AGREE_TYPE = "4"
        const val NOTIFICATION_PARAMS_TYPE = "notification_type"

        // 退出类型
        const val EXIT_CLICK_TYPE = "2"
        /**
         * Together with ENTER_GAME_CLICK_TYPE "4" and CANCEL_CLICK_TYPE "5", the exit-related
         * click types use "2", "4", "5", "6", "7" and "8" with no repeats.
         */
        const val EXIT_CLICK_TYPE_ABNORBAL = "8"
        const val EXIT_CLICK_TYPE_CHECK_CHECKBOX = "7"
        const val EXIT_CLICK_TYPE_UNCHECK_CHECKBOX = "6"

        const val ENTER_GAME_CLICK_TYPE = "4"
        const val CANCEL_CLICK_TYPE = "5"

        /**
         * EXIT_SHOW_CONTROL_TYPE_SHOW and EXIT_SHOW_CONTROL_TYPE_NO_CHECKED share "1", so a stored
         * "1" matches both constants.
         */
        const val EXIT_SHOW_CONTROL_TYPE_NULL = "0"
        const val EXIT_SHOW_CONTROL_TYPE_SHOW = "1"
        const val EXIT_SHOW_CONTROL_TYPE_CHECKED = "2"
        const val EXIT_SHOW_CONTROL_TYPE_NO_CHECKED = "1"

        const val GAME_CONTROL_HEART_FREQUENCY = "gamectrl_heartbeat_frequency"
        /**
         * An Int default of 60 for the game-control heartbeat. It is separate from
         * HEART_DEFAULT_FREQUENCY (600) further down, and no unit is fixed here.
         */
        const val GAME_CONTROL_HEART_DEFAULT_FREQUENCY = 60

        // 退出弹窗控制：一天
        const val EXIT_CONTROL_ONE_DAY = 1

        /**
         * Storage keys written as literal strings. Renaming a key changes where values are looked
         * up, so data saved under the old name is no longer found by it.
         */
        const val CORE_IS_FIRST_INIT = "isFirstInit"
        const val CORE_INSTALLED_PLUGIN_VERSION = "install_version_code"
        const val CORE_UPDATED_PLUGIN_VERSION = "update_version_code"
        const val CORE_NOTIFY_FINISHED = "hasNotifyFinished"
        const val CORE_WELCOME_FINISHED = "welcome_has_finished"
        const val CORE_PLUGIN_STATE = "plugin_state"
        const val CORE_PLUGIN_TYPE = "plugin_type"

        /**
         * Plugin state codes run from "1" to "5" and plugin type codes from "0" to "2". All are
         * Strings and are distinct within each group.
         */
        const val CORE_PLUGIN_STATE_BOTH_OPEN = "1"

        const val CORE_PLUGIN_STATE_CLOUD_OPEN = "2"

        const val CORE_PLUGIN_STATE_CLOUD_CLOSED = "3"

        const val CORE_PLUGIN_STATE_BOTH_CLOSED = "4"

        const val CORE_PLUGIN_STATE_UNINSTALLED = "5"

        const val CORE_PLUGIN_TYPE_UNRELATED = "0"

        const val CORE_PLUGIN_TYPE_CODE = "1"

        const val CORE_PLUGIN_TYPE_PLUGIN = "2"
        const val RISK_CONTROL_SWITCH = "risk_control_switch"

        // 画中画切换配置字段
        const val SDK_ACTIVITY_WINDOW_MODE = "sdk_activity_window_mode"

        const val LOGIN_CANCEL_EVENT = "E15"

        const val SP_FILE_NAME = "gc_sdk_sp_name"
        const val SP_KEY_FORCE_UPDATE_SHOW_TIME = "sp_key_force_update_show_time"
        const val SP_KEY_CANCEL_UPDATE_TIME = "sp_key_cancel_update_time"
        const val SP_KEY_HONOR_NEW_VERSION = "sp_key_honor_new_version"
        const val SP_KEY_IS_INSTALL = "sp_key_is_install"
        const val SP_KEY_IS_ACCOUNT_FIRST_LOGIN_OUT = "sp_key_account_first_login_out"
        const val SP_KEY_INIT_SUCCESS_TIME = "sp_key_init_success_time"
        const val SP_KEY_IS_EXIST_HONOR_SERVICE = "sp_key_is_exist_honor_service"
        /**
         * The expression is evaluated as Int at compile time: 7 × 24 × 60 × 60 × 1000 =
         * 604,800,000, which fits below Int.MAX_VALUE (2,147,483,647). In Int arithmetic a span of
         * 25 days or more overflows, because 25 × 86,400,000 = 2,160,000,000, so a longer span
         * would need Long arithmetic.
         */
        const val UPDATE_DIALOG_SHOW_TIME = 7 * 24 * 60 * 60 * 1000

        /**
         * Two separate numberings. In the pair here, token refresh is 2, while among the
         * LOGIN_TYPE_* constants below it is 3 and 2 means silent, so values from one group cannot
         * be checked against the other.
         */
        const val LOGIN_TYPE = 1
        const val TOKEN_REFRESH_TYPE = 2

        const val LOGIN_TYPE_ACCOUNT_PASSWORD_TYPE = 1
        const val LOGIN_TYPE_TOKEN_REFRESH = 3
        const val LOGIN_TYPE_SILENT = 2
        const val LOGIN_TYPE_AUTHORIZATION = 4

        // 成功
        const val PAY_SUCCESS = "0"

        const val CP_INSTALL_REQUEST_CODE = 302

        /**
         * Update is "1" and cancel is "2", the same values as DEFAULT_CLICK_TYPE_CONFIRM and
         * DEFAULT_CLICK_TYPE_CANCEL.
         */
        const val DIALOG_CLICK_TYPE_CANCEL = "2"
        const val DIALOG_CLICK_TYPE_UPDATE = "1"

        // 弹窗类型
        const val DIALOG_TYPE_NOT_FORCE = "2"
        const val DIALOG_TYPE_IS_FORCE = "1"
        const val DIALOG_TYPE_RECOVER = "3"

        const val REPORT_FROM_1 = "1"

        const val REPORT_FROM_2 = "2"

        const val SDK_REPORT_DATA_SESSION_ID = "sdk_report_data_session_id"
        const val SDK_REPORT_DATA_UNION_ID = "sdk_report_data_union_id"
        const val AFTER_LOGIN_REMIND_DELAY_CONFIG = "after_login_remind_delay_config"

        const val AGREE_AMS_GAME_SERVICE = "com.hihonor.gameassistant.gameservice"
        const val BACKUP_IP_LIST = "backup_ip_list"

        // 隐私条款标题
        const val PRIVACY_TITLE = "privacy_title"

        // 隐私条款URL
        const val PRIVACY_URL = "privacy_url"
        /**
         * String codes in which full screen is "1" and normal is "2". The Int constants
         * ANNOUNCEMENT_FULL_SCREEN_TYPE (4) and ANNOUNCEMENT_NORMAL_TYPE (3) use a different
         * encoding.
         */
        const val HA_ANNOUNCEMENT_TYPE_NORMAL_DIALOG = "2"
        const val HA_ANNOUNCEMENT_TYPE_FULL_SCREEN_DIALOG = "1"

        // DL TYPE 下载方式
        const val DL_TYPE_BROWSER = "3"
        const val DL_TYPE_MARKET = "2"
        const val DL_TYPE_GC = "1"
        const val DL_TYPE_DOWNLOAD = "1"
        const val DL_TYPE_UPDATE = "2"
        const val DL_TYPE_JUMP_MARKET_UPDATE = "3"
        /**
         * Written as a literal rather than built from DEEPLINK_SCHEME, so changing the scheme
         * means editing this string and DEEPLINK_APP_DETAIL as well. URL_DEEPLINK_PARAM starts
         * with "&", which fits appending it to a URL that already has a query.
         */
        const val DEEPLINK_SCHEME_HOST = "gamecenter://contents"
        const val URL_DEEPLINK_PARAM = "&linkType=13"
        const val MARKET_DL_TYPE_DEEPLINK = "1"
        const val MARKET_DL_TYPE_SDK = "2"

        /**
         * Two server names plus the key "ROOT", kept as plain strings.
         */
        const val GRS_HA_SERVER_NAME = "com.hihonor.gamecenter.gamesdk.hianalytics"
        const val GRS_REQUEST_SERVER_NAME = "com.hihonor.gamecenter.gamesdk.main"
        const val GRS_KEY = "ROOT"

        const val LOGIN_HOST_OPENID = "open_id"
        const val LOGIN_HOST_UNION_TOKEN = "union_token"
        const val LOGIN_DETAINMENT_ACTIVITY_YES = "1"
        const val LOGIN_DETAINMENT_ACTIVITY_NO = "2"

        // 埋点CHANNEL 渠道
        const val CHANNEL = "channel"
        const val CHANNEL_HONOR = "0"
        const val CHANNEL_CP_OFFICIAL = "1"

        const val HA_GAME_SDK_APP_ID = "com.hihonor.gamecenter.gcjointsdk"
        const val HA_TRACKING_PARAMETER = "trackingParameter"

        const val HA_HW_OAID_PARAMETER = "hw_oaid"
        const val HA_OAID_PARAMETER = "oaid"
        const val DEFAULT_REAL_MODE = 0
        const val DEFAULT_MODE = 0
        const val DEFAULT_IS_CHILD = false

        /**
         * Three default counts, 15, 5 and 3, held as Ints. FACE_VALID_FAILED_FREQUENCY beside them
         * is a string key, not a count.
         */
        const val FACE_VALID_FRQ_DEFAULT_TOTAL_PER_DAY = 15
        const val FACE_VALID_FRQ_DEFAULT_PER_DAY = 5
        const val FACE_VALID_FRQ_DEFAULT_PER_LOGIN = 3
        const val FACE_VALID_FAILED_FREQUENCY = "face_valid_failed_frequency"
        /**
         * Two-digit strings with a leading zero. "01" and "1" are different strings, so values
         * written without the zero do not match these constants.
         */
        const val JUMP_GAME_CENTER_TYPE_ANNOUNCEMENT = "01"
        const val JUMP_GAME_CENTER_TYPE_FULL_SCREEN_ANNOUNCEMENT = "02"
        const val JUMP_GAME_CENTER_TYPE_COUPON_VIP_REMIND = "03"
        const val JUMP_GAME_CENTER_TYPE_COMMUNITY = "04"

        const val PROXY = "proxy"

        /**
         * Longs, so comparisons with Long version codes need no conversion; the Int code 160007100
         * earlier does.
         */
        const val GC_SUPPORT_FLOAT_POSITION_VERSION = 160013000L

        const val GC_SUPPORT_AUTOMATIC_UPDATE_APP_MARKET_VERSION = 160033000L

        const val IS_REDIRECT_ROUTER = "is_redirect_router"

        /**
         * GC包名
         */
        const val GC_APK_PACKAGE_NAME = "com.hihonor.gamecenter"

        const val GC_APK_PACKAGE_VERSION = 160007000L
        const val MARKET_APK_PACKAGE_NAME = "com.hihonor.appmarket"
        const val GS_APK_PACKAGE_NAME = "com.hihonor.gameassistant"
        /**
         * Five short string prefixes, each ending in an underscore and each different from the
         * others.
         */
        const val GCSDK_PROXY = "GCP_"
        const val GCORE_PIX = "GCORE_"
        const val GCORP_PIX = "GCORP_"
        const val GCIPC_PIX = "GCIPC_"
        const val GCSDK_PIX = "GCSDK_"

        const val UNION_VERSION = "v2"
        const val COMMON_CLICK_FIRST_TYPE = "1"
        const val COMMON_CLICK_SECOND_TYPE = "2"
        /**
         * Durations of 450 and 500. If both are scheduled from the same moment, the kill-process
         * notice fires 50 units before the disconnect notice.
         */
        const val DELAY_NOTIFY_SDK_KILL_PROCESS_DURATION = 450L
        const val DELAY_NOTIFY_SDK_DISCONNECT_DURATION = 500L
        const val GAME_CENTER_PKG = "com.hihonor.gamecenter"
        const val DOM_STORAGE_ENABLED = "is_dom_storage_enabled"
        const val MONITOR_DB_NAME = "com.hihonor.gamecenter.gamesdk.core.monitor.db"
        /**
         * START_WEB_SOURCE_* are consecutive Ints from 1 to 11, one per constant.
         */
        const val START_WEB_SOURCE_ACNC = 1

        const val START_WEB_SOURCE_ACN = 2

        const val START_WEB_SOURCE_ANFC = 3

        const val START_WEB_SOURCE_ANN = 4

        const val START_WEB_SOURCE_CNPA = 5

        const val START_WEB_SOURCE_CNPU = 6

        const val START_WEB_SOURCE_NRA = 7

        const val START_WEB_SOURCE_QG = 8

        const val START_WEB_SOURCE_FVA = 9

        const val START_WEB_SOURCE_HBM = 10

        const val START_WEB_SOURCE_PCM = 11
        const val REAL_AUTH_HELPER_URL = "real_auth_helper_url"

        /**
         * Init-source report codes run from "1" to "8" with no repeats. The TAG_REPORT_SOURCE_*
         * strings below are a separate set of text labels.
         */
        const val REPORT_SDK_INIT_FORM_CORE = "1"

        const val REPORT_SDK_INIT_FORM_NOT_MMS = "2"

        const val REPORT_SDK_INIT_FORM_BIND_MMS_FAIL = "3"

        const val REPORT_SDK_INIT_FORM_PLUGIN_CORE = "4"

        const val REPORT_SDK_INIT_FORM_PLUGIN_CORE_NOT_MMS = "5"

        const val REPORT_SDK_INIT_FORM_PLUGIN_CORE_BIND_MMS_FAIL = "6"

        const val REPORT_SDK_INIT_FORM_CLOUD_GAME = "7"

        const val REPORT_SDK_INIT_FORM_PROXY = "8"
        const val TAG_REPORT_SOURCE_CORE_AAR = "core"
        const val TAG_REPORT_SOURCE_PLUGIN = "plugin"
        const val TAG_REPORT_SOURCE_PLUGIN_CORE = "plugin_core"
        const val TAG_REPORT_SOURCE_SDK_AAR = "sdk_core"
        const val TAG_REPORT_SOURCE_SDK_AAR_CLOUD_GAME = "sdk_cloud_game"
        const val TAG_REPORT_SOURCE_SDK_AAR_PROXY = "sdk_proxy"
        const val TAG_REPORT_SOURCE_SDK_AAR_FALLBACK = "sdk_fallback"
        const val REPORT_FROM_FOREGROUND = "foreground"
        const val REPORT_FROM_LOGIN = "login"

        /**
         * A String.format template. "%1s" is a plain %s with a minimum width of 1, not a
         * positional index, so arguments fill the slots in order. For example, format(t, "a", "b",
         * "c") gives "a|src_channel=unionsdk|src_pg=00|src_ssd=b|src_pos=00|src_type=c".
         */
        const val DEEPLINK_SCHEME_HOST_GAMECENTER_PARAM = "%1s|src_channel=unionsdk|" +
            "src_pg=00|src_ssd=%2s|src_pos=00|src_type=%3s"
        const val DEEPLINK_SCHEME_HOST_GAMECENTER_PARAM_SOURCEINFO = "sourceInfo"

        /**
         * The DEFAULT_POP_TYPE_* values skip "9" to "16"; the string pop types above start at
         * "29".
         */
        const val DEFAULT_POP_TYPE_1 = "1"
        const val DEFAULT_POP_TYPE_2 = "2"
        const val DEFAULT_POP_TYPE_3 = "3"
        const val DEFAULT_POP_TYPE_4 = "4"
        const val DEFAULT_POP_TYPE_5 = "5"
        const val DEFAULT_POP_TYPE_6 = "6"
        const val DEFAULT_POP_TYPE_7 = "7"
        const val DEFAULT_POP_TYPE_8 = "8"
        const val DEFAULT_POP_TYPE_17 = "17"
        const val DEFAULT_POP_TYPE_18 = "18"
        const val DEFAULT_POP_TYPE_19 = "19"
        const val DEFAULT_POP_TYPE_20 = "20"

        const val DEFAULT_POP_TYPE_21 = "21"
        const val DEFAULT_POP_TYPE_22 = "22"
        const val DEFAULT_POP_TYPE_EXIT_IN_QUEUE = "23"
        const val DEFAULT_POP_TYPE_ERROR = "24"
        const val DEFAULT_POP_TYPE_EXIT = "25"
        const val DEFAULT_POP_TYPE_NO_OPERATION = "26"
        const val DEFAULT_POP_TYPE_TIMEOUT = "27"
        const val DEFAULT_POP_TYPE_CHANGE_GAME = "28"

        /**
         * DEFAULT_CLICK_TYPE_CANCEL equals DEFAULT_CLICK_TYPE_2 and DEFAULT_CLICK_TYPE_CONFIRM
         * equals DEFAULT_CLICK_TYPE_1. The install, open and add-WeChat codes continue as "10",
         * "9" and "11".
         */
        const val DEFAULT_CLICK_TYPE_1 = "1"
        const val DEFAULT_CLICK_TYPE_2 = "2"
        const val DEFAULT_CLICK_TYPE_3 = "3"
        const val DEFAULT_CLICK_TYPE_4 = "4"
        const val DEFAULT_CLICK_TYPE_5 = "5"
        const val DEFAULT_CLICK_TYPE_6 = "6"
        const val DEFAULT_CLICK_TYPE_7 = "7"
        const val DEFAULT_CLICK_TYPE_CANCEL = "2"
        const val DEFAULT_CLICK_TYPE_CONFIRM = "1"
        const val DEFAULT_CLICK_TYPE_INSTALL_GAME = "10"
        const val DEFAULT_CLICK_TYPE_OPEN_GAME = "9"
        const val DEFAULT_CLICK_TYPE_ADD_WECHAT = "11"
        const val GAME_SDK_WECHAT_PKG = "com.tencent.mm"
        const val COMMON_CLICK_NORMAL_TYPE = 1
        const val COMMON_CLICK_ABNORBAL_TYPE = 2
        const val HS_INSTALL_FILED_MSG = "HONOR ID filed the installation"
        const val HS_INSTALL_CANCEL_MSG = "HONOR ID cancel the installation"
        const val EXPAND_TYPE_0 = "0"
        const val EXPAND_TYPE_1 = "1"
        const val EXPAND_TYPE_2 = "2"
        /**
         * A mutable process-wide flag that starts false, alongside SUPPORT_GRS and ACCESS_TOKEN.
         */
        var SUPPORT_ECDH = false

        /**
         * CP update outcomes are Ints from 0 to 3, one value each.
         */
        const val CP_UPDATE_ERROR = 0

        const val CP_CLICK_TO_UPDATE = 1

        const val CP_CLICK_UPDATE_CANCEL = 2

        const val CP_NOT_UPDATE = 3

        const val LOGIN_CHANNEL = "77000000"
        /**
         * Time types use "1" for plugin, "2" for fallback and "3" for core, all distinct.
         */
        const val MMS_CORE_TIME_TYPE = "3"
        const val PLUGIN_TIME_TYPE = "1"
        const val FALLBACK_TIME_TYPE = "2"

        // 活动弹窗
        const val ACTIVITY_CLICK_TYPE_CANCEL = "2"
        const val ACTIVITY_CLICK_TYPE_CUSTOM_BUTTON = "7"
        const val ACTIVITY_CLICK_TYPE_PICTURE = "10"
        const val ACTIVITY_CLICK_TYPE_SHIELD = "9"
        const val ACTIVITY_MODE_MULTI = "1"
        const val ACTIVITY_MODE_NORMAL = "0"
        /**
         * ACTIVITY_NORMAL_TYPE and ACTIVITY_NORMAL_TYPE_CUSTOM are both 1. The first pairs with
         * ACTIVITY_WEBVIEW_TYPE (2), the second with ACTIVITY_NORMAL_TYPE_FIXED (0), so they
         * belong to different comparisons.
         */
        const val ACTIVITY_NORMAL_TYPE = 1
        const val ACTIVITY_NORMAL_TYPE_CUSTOM = 1
        const val ACTIVITY_NORMAL_TYPE_FIXED = 0
        const val ACTIVITY_SHIELDLOGIC_TYPE_ONE_DAY = 1
        const val ACTIVITY_WEBVIEW_TYPE = 2
        const val ALLOW_TYPE_ACTIVITY_DIALOG_SHOW = "1"

        // 公告弹窗
        const val ANNOUNCEMENT_FULL_SCREEN_TYPE = 4
        /**
         * Int codes 3 and 4, distinct from the "1"/"2" String codes in HA_ANNOUNCEMENT_TYPE_*.
         */
        const val ANNOUNCEMENT_NORMAL_TYPE = 3
        const val ANNOUNCEMENT_SHIELDLOGIC_TYPE_ONE_DAY = 1

        // 时间戳业务埋点 场景 ID
        const val PLUGIN_UPDATE_DOWNLOAD_TIME_SCENE = "5"
        const val ANNOUNCEMENT_TIME_SCENE = "6"
        const val LOGIN_TIME_SCENE = "7"
        const val REAL_NAME_TIME_SCENE = "8"
        const val SDK_INIT_TOTAL_TIME_SCENE = "11"
        const val H5_LOADING_TIME_SCENE = "15"
        const val TOAST_SHOW_TIME_SCENE = "16"
        const val COUPON_OBTAIN_TIME_SCENE = "17"
        const val COUPON_USE_TIME_SCENE = "18"

        const val BACK_GAME_BUTTON_TYPE = "2"
        const val CHANGE_ACCOUNT_BUTTON_TYPE = "1"
        const val IMAGE_CLICK_TYPE = "1"
        const val LOOK_DETAIL_CLICK_TYPE = "3"
        const val BIND_MODE_NOT_SUPPORT = 0
        const val BIND_MODE_SUPPORT = 1

        /**
         * CLICK_TYPE_CANCEL and CLICK_TYPE_DISABLE are both "2", and CLICK_TYPE_ENABLE and
         * CLICK_TYPE_INSTALL are both "1". The two H5 failure codes use "11" and "12".
         */
        const val CLICK_TYPE_CANCEL = "2"
        const val CLICK_TYPE_DISABLE = "2"
        const val CLICK_TYPE_ENABLE = "1"
        const val CLICK_TYPE_H5_ACTIVITY_FAIL = "12"
        const val CLICK_TYPE_H5_ACTIVITY_TOO_SLOW = "11"
        const val CLICK_TYPE_INSTALL = "1"

        // 云游戏
        const val CLOUD_GAME_INIT_STEP_REQUEST = "1"
        const val CLOUD_GAME_INIT_STEP_PLUGIN = "2"
        const val CLOUD_GAME_INIT_STEP_SDK = "3"
        const val CLOUD_GAME_INIT_STEP_FIRST_FRAME = "4"
        const val CLOUD_GAME_SOURCE_APPMARKET = "appmarket"
        const val CLOUD_GAME_SOURCE_GAMECENTER = "gamecenter"
        const val POP_SOURCE_TYPE_CLOUD_ERROR = "2"

        const val COMMUNITY_CLICK_RECOVER_OK = 0
        const val COMMUNITY_CLICK_RECOVER_CANCEL = 1

        const val CORE_PACKAGE_NAME = "com.hihonor.id"
        const val CORE_PLUGIN_NAME = "com.hihonor.mms.gamecenter.gamesdk"
        const val CORE_PLUGIN_VERSION_CODE = "plugin_version_code"
        const val CORE_SDK_VERSION_CODE_SUPPORT_CP_OFFICIAL = 80018100

        const val DEEPLINK_APP_DETAIL =
            "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=%3s"
        const val DEEPLINK_WECHAT_SCHEME_HOST = "weixin://"

        const val DIALOG_DL_TYPE = "2"
        /**
         * Exit-dialog clicks are Ints: 0 cancel, 1 exit, 2 detail and 3 not configured.
         */
        const val DIALOG_EXIT_CLICK_TYPE_CANCEL = 0
        const val DIALOG_EXIT_CLICK_TYPE_EXIT = 1
        const val DIALOG_EXIT_CLICK_TYPE_DETAIL = 2
        const val DIALOG_EXIT_CLICK_NOT_CONFIGURED = 3

        /**
         * The fallback database and the main database have different names, so the two keep
         * separate data.
         */
        const val FALLBACK_GCJOINT_BINDER_KEY = "fallback_gcjoint_binder_key"
        const val FALLBACK_UNION_SDK_DB_NAME = "com.hihonor.gamecenter.newfallback.core.db"
        const val UNION_SDK_DB_NAME = "com.hihonor.gamecenter.gamesdk.core.db"

        // 恢复来源
        const val FROM_COMMUNITY_RECOVER = 0
        /**
         * Recovery sources are consecutive Ints from 0 to 9, one per constant.
         */
        const val FROM_ANNOUNCEMENT_NORMAL_RECOVER = 1
        const val FROM_ANNOUNCEMENT_FULL_SCREEN_RECOVER = 2
        const val FROM_ACTIVITY_NORMAL_RECOVER = 3
        const val FROM_ACTIVITY_NORMAL_CUSTOM_RECOVER = 4
        const val FROM_QUIT_GAME_RECOVER = 5
        const val FROM_TICKET_REMIND_SEE_RECOVER = 6
        const val FROM_VIP_UPGRADE_REMIND_SEE_RECOVER = 7
        const val FROM_UPGRADE_GAME_RECOVER = 8
        const val FROM_GAME_CENTER_GIFT_RECOVER = 9

        const val GAME_CENTER_DOWNLOAD_URL = "game_center_download_url"
        const val GAME_CENTER_RECOVER_SUCCESS = 0
        const val GAME_CENTER_RECOVER_ERROR = 1

        /**
         * Success is 0 and the start code is 2000. The dialog results use 1001 to 1003 and the MMS
         * errors use -2 and -3.
         */
        const val GUARDIAN_AUTH_ERROR_CODE_SUCCESS = 0
        const val GUARDIAN_AUTH_ERROR_CODE_START = 2000
        const val GUARDIAN_AUTH_RESULT_INVALID_LAUNCH = 1001
        const val GUARDIAN_AUTH_RESULT_UNEXPECTED_DESTROY = 1002
        const val GUARDIAN_AUTH_RESULT_DIALOG_DISMISSED = 1003
        const val GUARDIAN_AUTH_RESULT_MMS_ACCOUNT_ERROR = -2
        const val GUARDIAN_AUTH_RESULT_MMS_GUARDIAN_ERROR = -3

        const val HEART_DEFAULT_FREQUENCY = 600

        const val IS_NOT_REALNAME = 0
        const val IS_REALNAME = 1

        // H5 与原生交互的 JS 方法名
        const val JS_HANDLE_NAME_BRIDGE_IS_READY = "GCSDK_bridge_is_ready"
        const val JS_HANDLE_NAME_BRIDGE_OPEN_BROWSER = "GCSDK_bridge_open_browser"
        /**
         * The fold states reuse "close" and "open", the same strings as BANGCLE_SWITCH_CLOSE and
         * BANGCLE_SWITCH_OPEN. Device types run from "1" to "4", and orientation is "1" for
         * vertical and "2" for landscape.
         */
        const val JS_HANDLE_NAME_DEVICE_FOLD_CLOSE = "close"
        const val JS_HANDLE_NAME_DEVICE_FOLD_OPEN = "open"
        const val JS_HANDLE_NAME_DEVICE_NOT_FOLD = "notFoldDevice"
        const val JS_HANDLE_NAME_DEVICE_TYPE_PHONE = "1"
        const val JS_HANDLE_NAME_DEVICE_TYPE_SMALL_FOLDING_SCREEN = "2"
        const val JS_HANDLE_NAME_DEVICE_TYPE_FOLDING_SCREEN = "3"
        const val JS_HANDLE_NAME_DEVICE_TYPE_TABLET = "4"
        const val JS_HANDLE_NAME_DIALOG_ONCLICK_CANCEL = "dialog_onclick_cancel"
        const val JS_HANDLE_NAME_DIALOG_ONCLICK_CHECKBOX = "dialog_onclick_checkbox"
        const val JS_HANDLE_NAME_GET_DEVICE_INFO = "get_device_info"
        /**
         * In this pair success is "0" and failure is "1", unlike click groups here where "1" is
         * the confirming choice.
         */
        const val JS_HANDLE_NAME_METHOD_CALL_SUCCESS = "0"
        const val JS_HANDLE_NAME_METHOD_CALL_FAIL = "1"
        const val JS_HANDLE_NAME_METHOD_CALL_H5_TO_NATIVE = "call_h5_to_native"
        const val JS_HANDLE_NAME_METHOD_CALL_NATIVE_TO_H5 = "call_native_to_h5"
        const val JS_HANDLE_NAME_NATIVE_SCREEN_ORIENTATION_CHANGE = "native_screen_orientation_change"
        const val JS_HANDLE_NAME_OBTAIN_APP_INFO = "GCSDK_ObtainAppInformation"
        const val JS_HANDLE_NAME_ORIENTATION_TYPE_VERTICAL_SCREEN = "1"
        const val JS_HANDLE_NAME_ORIENTATION_TYPE_LANDSCAPE_SCREEN = "2"
        const val JS_HANDLE_NAME_REQUEST_ACTIVITIES_CONFIG = "request_activities_config"
        const val JS_HANDLE_NAME_REQUEST_CLIENT_CALLER_INFO = "request_client_caller_info"
        const val JS_HANDLE_NAME_REQUEST_RISK_CONTROL_PARAMS = "request_risk_control_params"
        const val JS_HANDLE_NAME_THEME_MODE_CHANGED = "theme_mode_changed"

        const val LIFECYCLE_DESTROY = "LIFECYCLE_DESTROY"
        /**
         * An Int progress value of 80 and a Long timeout of 3000; no unit is stated here.
         */
        const val LOAD_H5_ACTIVITY_PROGRESS = 80
        const val LOAD_H5_ACTIVITY_TIME_OUT_TIME = 3000L
        const val MESSAGE_BODY_DATA = "msg_body_data"

        /**
         * Pit positions are two-digit strings with leading zeros, compared as text.
         */
        const val PIT_POSITION_TICKET_TIPS = "00"
        const val PIT_POSITION_COMPONENT_NATIVE_ACTIVITY = "09"
        const val PIT_POSITION_COMPONENT_UPDATE = "11"
        const val PIT_POSITION_COMPONENT_ANNOUNCEMENT = "12"
        const val PIT_POSITION_COMPONENT_QUIT = "21"
        const val PIT_POSITION_COMPONENT_COUPON = "28"

        // 拉起 GC
        const val PULL_GC_MULTI_WINDOW_SUCCESS = 0
        const val PULL_GC_NORMAL_SUCCESS = 1
        const val PULL_GC_ERROR = 2
        /**
         * PULL_GC scenes are Ints from 1 to 8, separate from the 0 to 2 result codes above them.
         */
        const val PULL_GC_SCENE_TICKET_TIPS_MESSAGE = 1
        const val PULL_GC_SCENE_TICKET_REMIND_SEE = 2
        const val PULL_GC_SCENE_VIP_UPGRADE_REMIND_SEE = 3
        const val PULL_GC_SCENE_TICKET_OBTAIN = 4
        const val PULL_GC_SCENE_EXIT_DIALOG = 5
        const val PULL_GC_SCENE_ACTIVITY_DIALOG = 6
        const val PULL_GC_SCENE_ANNOUNCEMENT_DIALOG = 7
        const val PULL_GC_SCENE_GIFT = 8

        // 实名认证
        const val REALAUTH_POPUPS_CONFIG = "realauth_popups_config"
        const val REAL_NAME_ACTIVITY_TYPE = "1"
        const val REAL_NAME_NOT_ACTIVITY_TYPE = "2"
        const val REAL_NAME_CANCEL_EVENT = "E25"

        /**
         * The Android permission name kept as a literal string.
         */
        const val SET_ACTIVITY_WATCHER = "android.permission.SET_ACTIVITY_WATCHER"
        const val SUCCESS_DEFAULT_RESULT_CODE = 0
        const val TEENAGER_CONTROL = "teenager_control"

        const val TOAST_SHOW_FLAG_ATTEND_ACTIVITY_ACTION = "attend_activity_action"
        const val TOAST_SHOW_FLAG_AUTHENTICATION_COMPLETE = "authentication_complete"
        const val TOAST_TYPE_TICKET_TIPS_MESSAGE = "4"

        const val WEB_ACTIVITY_INTENT_SOURCE_KEY = "web_activity_intent_start_web_source_key"
    }
}
