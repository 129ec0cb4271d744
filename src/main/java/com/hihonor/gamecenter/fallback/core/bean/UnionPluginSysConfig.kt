/*
 * Holds one named, versioned config entry that Gson maps from the JSON keys name, version and a
 * nullable value.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UnionPluginSysConfig(
    @Expose @SerializedName("name")
    var name: String = "",

    @Expose @SerializedName("version")
    var version: String = "",

    @Expose @SerializedName("value")
    var value: String? = null
)
