package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import com.hihonor.gamecenter.fallback.core.net.utils.ServerUrls

/** The SDK's agreement pages on the game server: 0 the user agreement, 1 the privacy statement. */
object AgreementUrls {
    fun getUrl(type: Int, context: Context): String =
        ServerUrls.getGcUrl() + if (type == 0) "page/agreement.html" else "page/privacy.html"
}
