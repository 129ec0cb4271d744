/*
 * Carries one preference key between components as a Parcelable, with a nullable value and default
 * slot for each of Long, String, Int, Boolean and Float; any slot left unset stays null.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class PreferenceBean(
    val key: String,
    val valueLong: Long? = null,
    val defaultLong: Long? = null,
    val valueString: String? = null,
    val defaultString: String? = null,
    val valueInt: Int? = null,
    val defaultInt: Int? = null,
    val valueBoolean: Boolean? = null,
    val defaultBoolean: Boolean? = null,
    val valueFloat: Float? = null,
    val defaultFloat: Float? = null
) : Parcelable {

    /**
     * Replaces the data class's generated text and names each field by hand, so a field added to
     * the constructor must also be added here to appear in the output.
     */
    override fun toString(): String {
        return "PreferenceBean(key='$key', valueLong=$valueLong, defaultLong=$defaultLong, " +
            "valueString=$valueString, defaultString=$defaultString, valueInt=$valueInt, " +
            "defaultInt=$defaultInt, valueBoolean=$valueBoolean, defaultBoolean=$defaultBoolean, " +
            "valueFloat=$valueFloat, defaultFloat=$defaultFloat)"
    }
}
