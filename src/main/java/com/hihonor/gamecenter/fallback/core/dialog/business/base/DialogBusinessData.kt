package com.hihonor.gamecenter.fallback.core.dialog.business.base

/** What a business dialog confirms. */
class DialogBusinessData
