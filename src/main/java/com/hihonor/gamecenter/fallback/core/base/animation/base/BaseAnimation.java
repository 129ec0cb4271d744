/*
 * Adapts an AnimationState to Android's Interpolator by turning an input fraction into a time and
 * dividing the state's value by the distance between start and target. The state is given at
 * construction and can be swapped by withAnimationState, which returns the concrete type for
 * chaining. getEndValue and getInterpolation read whichever state is current. Duration starts at
 * 300 and the visible-change size at 1/1000.
 */
package com.hihonor.gamecenter.fallback.core.base.animation.base;

import android.view.animation.Interpolator;

import java.math.BigDecimal;

/**
 * BaseAnimation
 *
 * @param <T> concrete animation type
 */
public abstract class BaseAnimation<T extends BaseAnimation<T>> implements Interpolator {
    /**
     * These exact quotients are 0.1, 1/256 = 0.00390625, 0.002 and 0.001.
     */
    public static final float MIN_VISIBLE_CHANGE_PIXELS = new BigDecimal(1.0).divide(new BigDecimal(
            "10")).floatValue();
    public static final float MIN_VISIBLE_CHANGE_ALPHA = new BigDecimal(1.0).divide(new BigDecimal(
            "256")).floatValue();
    public static final float MIN_VISIBLE_CHANGE_ROTATION_DEGREES
            = new BigDecimal(1.0).divide(new BigDecimal("500")).floatValue();
    public static final float MIN_VISIBLE_CHANGE_DEFAULT = new BigDecimal(1.0)
            .divide(new BigDecimal("1000")).floatValue();
    private static final long DEFAULT_DURATION = 300;
    public float maxValue = Float.MAX_VALUE;
    public float minValue = -Float.MAX_VALUE;

    public final NamedValueHolder<?> valueHolder;
    private AnimationState animationState;
    private long duration;
    private float minVisibleChange;

    public BaseAnimation(AnimationProperty property, AnimationState state) {
        duration = DEFAULT_DURATION;
        animationState = state;

        valueHolder = new NamedValueHolder<Object>("FloatValueHolder") {
        };
        minVisibleChange = MIN_VISIBLE_CHANGE_DEFAULT;
    }

    /**
     * Sets the animation state.
     *
     * @param state animationState
     * @return this animation
     */
    public T withAnimationState(AnimationState state) {
        this.animationState = state;
        // This unchecked cast holds when T is the subclass's own type, as the recursive bound on T
        // expects.
        return (T) this;
    }

    /**
     * Returns the final position of the animation state.
     *
     * @return result
     */
    public float getEndValue() {
        return getAnimationState().getFinalPosition();
    }

    public final AnimationState getAnimationState() {
        return this.animationState;
    }

    public final float getThreshold() {
        // This is three quarters of the visible-change size, so the default 0.001 gives 0.00075.
        return this.minVisibleChange * 0.75f;
    }

    @Override
    public float getInterpolation(float input) {
        // The fraction is scaled by the final position and divided by 1000, so input 0.5 with a
        // final position of 400 gives t = 0.2.
        float animationDuration = (input * getEndValue()) / 1000.0f;
        // The state's value at t is divided by the range. When the start equals the target the
        // range is 0, and the float result is infinite or NaN.
        return getAnimationState().computeValue(animationDuration) / getValueRange();
    }

    public float getValueRange() {
        // Target 5 and start 2 give a range of 3.
        return Math.abs(getAnimationState().getTargetValue() - getAnimationState().getStartValue());
    }
}
