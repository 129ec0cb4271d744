package com.hihonor.gamecenter.fallback.core.privacy

import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUdidResp
import com.hihonor.gamecenter.fallback.core.bean.QuerySignByUidResp
import com.hihonor.gamecenter.fallback.core.config.DataCallback
import com.hihonor.gamecenter.fallback.core.session.Session
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider

/**
 * The agreement state of the device and of the signed-in user: the config call's sign checks and
 * the agreement given on this device (with the version it was given to).
 */
class PrivacyManager(private val session: Session) {
    /** The agreement version of the update being shown. */
    private var shownVersion: String? = null

    private fun prefs() = AppContextProvider.sAppContext.getSharedPreferences(PREFS, 0)

    private fun isAgreed(): Boolean = prefs().getBoolean(session.packageName, false)

    private fun agreedVersion(): String? = prefs().getString(session.packageName + VERSION, null)

    /** Records the agreement the player just gave, to the update shown if any. */
    fun markAgreed() {
        prefs().edit().putBoolean(session.packageName, true).putString(session.packageName + VERSION, shownVersion).apply()
    }

    /** The device's check: not agreed, agreed to an older version (with the change logs), or done. */
    fun checkPrivacy(listener: PrivacyCheckListener) {
        session.configStore.getTouristAmsCheck(object : DataCallback<QuerySignByUdidResp> {
            override fun onSuccess(result: QuerySignByUdidResp) {
                val sign = result.data
                if (!isAgreed() && sign?.hasUUIDAgreed != true) {
                    listener.onNotAgreed()
                } else if (sign != null && !sign.hasUUIDAgreedLatest && sign.latestAgreementDate != agreedVersion()) {
                    shownVersion = sign.latestAgreementDate
                    listener.onUserUpdated(sign.agreementUpdateContent, sign.privacyUpdateContent)
                } else {
                    listener.onFinish()
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                if (isAgreed()) listener.onFinish() else listener.onNotAgreed()
            }
        })
    }

    /** The signed-in user's check. */
    fun registerCallback(callback: PrivacyCallback) {
        session.configStore.getUserAmsCheck(object : DataCallback<QuerySignByUidResp> {
            override fun onSuccess(result: QuerySignByUidResp) {
                val sign = result.data
                if (sign != null && sign.hasUIDAgreed && !sign.hasUIDAgreedLatest && sign.latestAgreementDate != agreedVersion()) {
                    shownVersion = sign.latestAgreementDate
                    callback.onUserUpdate(sign.agreementUpdateContent, sign.privacyUpdateContent)
                } else if (isAgreed() || sign?.hasUIDAgreed == true) {
                    callback.onDeviceFinished()
                } else {
                    callback.onDeviceNotAgreed()
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                if (isAgreed()) callback.onDeviceFinished() else callback.onDeviceNotAgreed()
            }
        })
    }

    /** The device check is over. */
    fun reset() {
        shownVersion = null
    }

    /** The user check is over. */
    fun resetPrivacy() {
        shownVersion = null
    }

    companion object {
        private const val PREFS = "gcjoint_fallback_privacy"
        private const val VERSION = "_version"
    }
}
