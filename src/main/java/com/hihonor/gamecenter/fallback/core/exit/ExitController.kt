package com.hihonor.gamecenter.fallback.core.exit

import com.hihonor.gamecenter.fallback.core.session.Session

/**
 * The exit settings from the system config: whether the player may silence the exit reminder for
 * the day, and the exit materials.
 */
class ExitController {
    var customController = false
        private set
    var materials: String = ""
        private set

    fun setExitCustomController(enabled: Boolean) {
        customController = enabled
    }

    fun setExitCustomDrawable(session: Session, materials: String) {
        this.materials = materials
    }
}
