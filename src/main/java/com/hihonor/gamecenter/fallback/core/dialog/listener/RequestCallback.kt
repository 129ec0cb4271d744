package com.hihonor.gamecenter.fallback.core.dialog.listener

/** Answer to a page's resource request. */
interface RequestCallback
