package com.hihonor.gamecenter.fallback.core.realname

/** Whether the player still has to verify a real name. */
interface RealNameListener {
    fun onRequired()

    fun onNotRequired()
}
