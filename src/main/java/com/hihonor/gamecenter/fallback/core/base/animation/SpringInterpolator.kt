package com.hihonor.gamecenter.fallback.core.base.animation

import android.animation.TimeInterpolator
import com.hihonor.gamecenter.fallback.core.base.animation.base.AnimationProperty
import com.hihonor.gamecenter.fallback.core.base.animation.base.BaseAnimation

/**
 * A spring from 0 to 1 with the given stiffness and damping, as an animator's time curve.
 */
class SpringInterpolator(stiffness: Float, damping: Float) :
    BaseAnimation<SpringInterpolator>(
        AnimationProperty("spring"),
        SpringAnimation(stiffness, damping, MIN_VISIBLE_CHANGE_DEFAULT).animateTo(1f, 0f, 0L)
    ),
    TimeInterpolator
