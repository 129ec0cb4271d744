/*
 * Pairs a request, which may be null, with its ApiException outcome, an optional Parcelable body
 * and a mutable Bundle.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.Bundle
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.annotation.Keep
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException

@Keep
public class Response(
    val request: Request?,
    val apiException: ApiException,
    val body: Parcelable? = null,
    var bundle: Bundle? = null
) {

    /**
     * The bundle field is left out of this text form.
     */
    override fun toString(): String {
        return "Response{" +
                "request=" + request +
                ", apiException=" + apiException +
                ", body=" + body +
                '}'
    }
}
