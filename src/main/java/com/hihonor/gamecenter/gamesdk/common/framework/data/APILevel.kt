/*
 * Maps each known message type to the minimum API level it needs. The companion's static
 * initializer fills the table once, and it is read only through getRequireApiLevel.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep

/**
 * interface API level map.
 */
@Keep
internal class APILevel(private val requireApiLevel: Int) {
    companion object {
        /**
         * Mutable, but written only in the init block below.
         */
        private val apiLevels = mutableMapOf<String, APILevel>()

        init {
            // Server-side types all need 20008100, except the last one in this group.
            apiLevels["server_connect"] = APILevel(20008100)
            apiLevels["server_init"] = APILevel(20008100)
            apiLevels["server_download_manager"] = APILevel(20008100)
            apiLevels["server_report_game_info"] = APILevel(20008100)
            apiLevels["server_show_game_over_dialog"] = APILevel(20008100)
            apiLevels["server_show_game_exit_dialog"] = APILevel(20008100)
            apiLevels["server_run_background_invisible"] = APILevel(20008100)
            apiLevels["server_report_data"] = APILevel(20008100)
            apiLevels["server_notice_pay_finish"] = APILevel(20008100)
            apiLevels["server_notice_pay_pull_up"] = APILevel(20008100)
            apiLevels["server_sdk_initiate"] = APILevel(20008100)
            apiLevels["server_heartbeat"] = APILevel(20008100)
            apiLevels["server_get_version"] = APILevel(20008100)
            // The only entry above 20008100, so this type needs a higher level than every other
            // listed one.
            apiLevels["server_jump_community"] = APILevel(20011100)

            // Client-side types, all at 20008100.
            apiLevels["client_start_dialog_activity"] = APILevel(20008100)
            apiLevels["client_disconnect"] = APILevel(20008100)
            apiLevels["client_run_on_visible"] = APILevel(20008100)
            apiLevels["client_start_download"] = APILevel(20008100)
            apiLevels["client_install_package_normal"] = APILevel(20008100)
            apiLevels["client_login_honor_account"] = APILevel(20008100)
            apiLevels["client_app_market_detail_jump"] = APILevel(20008100)
            apiLevels["client_get_sp"] = APILevel(20008100)
            apiLevels["client_put_sp"] = APILevel(20008100)
            apiLevels["client_open_honor_account"] = APILevel(20008100)
            apiLevels["client_kill_process"] = APILevel(20008100)
            apiLevels["client_get_tracking_info"] = APILevel(20008100)
            apiLevels["client_intent_start_activity"] = APILevel(20008100)
            apiLevels["client_save_exit_dialog_data"] = APILevel(20008100)
            apiLevels["client_get_version"] = APILevel(20008100)
            apiLevels["client_show_toast"] = APILevel(20008100)
        }

        /**
         * Example: "server_jump_community" returns 20011100, "server_init" returns 20008100, and
         * any string absent from the map returns Int.MAX_VALUE.
         */
        fun getRequireApiLevel(messageType: String): Int {
            // 如果未在表中定义需要的APILevel，那么就按最大的Level计算
            // If the required APILevel is not defined in the table, calculate according to the largest Level
            return apiLevels[messageType]?.requireApiLevel ?: Int.MAX_VALUE
        }
    }
}
