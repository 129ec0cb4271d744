/*
 * Told when the player taps the login dialog's change-account link.
 */
package com.hihonor.gamecenter.fallback.core.interfaces

interface ChangeAccountCallback {
    fun onChangeAccountClick()
}
