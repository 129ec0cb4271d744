package com.hihonor.gamecenter.fallback.core.net.utils

/** Outcome of a server call. */
interface ApiCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(errorCode: Int, errorMsg: String)
}
