/*
 * Holds the app context globally; setAppContext must run before any read.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.content.Context

object AppContextProvider {

    lateinit var sAppContext: Context

    fun setAppContext(context: Context) {
        sAppContext = context
    }
}
