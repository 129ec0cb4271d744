package com.hihonor.gamecenter.fallback.core.net.xhttp.util

import android.util.Base64

object Base64Util {
    /**
     * NO_WRAP gives one line of Base64 with no line breaks.
     */
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
