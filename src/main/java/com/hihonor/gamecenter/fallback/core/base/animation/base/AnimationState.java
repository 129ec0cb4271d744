/*
 * Holds the start value, target, start time and start velocity of one animation run, and leaves
 * subclasses to compute the value at a time, the final position and when the run has settled.
 * setMinimumVisibleChange stores the change as a magnitude and derives scaledThreshold from it,
 * returning this so calls can chain.
 */
package com.hihonor.gamecenter.fallback.core.base.animation.base;

import java.math.BigDecimal;

/**
 * State of a running animation.
 */
public abstract class AnimationState {

    /**
     * Evaluates to 1000 / 16 = 62.5, the factor setMinimumVisibleChange multiplies by.
     */
    public static final float FRAME_INTERVAL = new BigDecimal("1000")
            .divide(new BigDecimal("16")).floatValue();

    /** How closely the end of an animation is searched for, in ms. */
    public static float timePrecision = 1.0f;

    public float startValue;
    public float targetValue;
    public long startTime;
    public float startVelocity;
    public float minimumVisibleChange;
    public float scaledThreshold;

    public AnimationState() {
        this.startValue = 0.0f;
        this.targetValue = 0.0f;
        this.startTime = 0;
        this.startVelocity = 0.0f;
        // Float.MIN_VALUE is the smallest positive float, so both thresholds start just above zero
        // until setMinimumVisibleChange is called.
        this.minimumVisibleChange = Float.MIN_VALUE;
        this.scaledThreshold = Float.MIN_VALUE;
    }

    public float getStartValue() {
        return this.startValue;
    }

    public float getTargetValue() {
        return this.targetValue;
    }

    public AnimationState setMinimumVisibleChange(float minimumVisibleChange) {
        // A negative input is folded to its magnitude, so -0.1 and 0.1 both give scaledThreshold
        // 62.5 * 0.1 = 6.25.
        this.minimumVisibleChange = Math.abs(minimumVisibleChange);
        this.scaledThreshold = FRAME_INTERVAL * this.minimumVisibleChange;
        return this;
    }

    public float getStartTime() {
        return this.startTime;
    }

    public abstract float computeValue(float t);

    public abstract float getFinalPosition();

    public abstract boolean isAtEquilibrium(float t);
}
