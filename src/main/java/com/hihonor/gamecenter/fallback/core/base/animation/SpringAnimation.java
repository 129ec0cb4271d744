package com.hihonor.gamecenter.fallback.core.base.animation;

import android.os.SystemClock;

import com.hihonor.gamecenter.fallback.core.base.animation.base.AnimationState;

import java.math.BigDecimal;

public class SpringAnimation extends AnimationState {
    /**
     * This is exactly 0.001. The quotient terminates, so BigDecimal.divide needs no rounding mode.
     */
    public static final float TIME_STEP = new BigDecimal("1").divide(new BigDecimal("1000")).floatValue();
    private float mass = 1.0f;
    private float stiffness = 800.0f;
    private float damping = 15.0f;
    private AnimationCurve curve;

    /**
     * Base for the closed-form spring solutions. value and velocity hold the last computed sample.
     * rootResult holds the solved time, or -1 when a search hit its cap of 999 steps.
     */
    public abstract class AnimationCurve {
        private float[] samples = new float[17];
        public float rootResult = 0.0f;
        public float value = 0.0f;
        public float velocity = 0.0f;
        public float target = 0.0f;

        /**
         * Expects samples to hold 17 values over [f2, f3], that is 16 steps of (f3 - f2) / 16. The
         * midpoint velocity sets the crossing direction, and the crossing of level f is linearly
         * interpolated. If no crossing is found, f3 is returned.
         */
        private float findRootInBracket(float f, float f2, float f3) {
            float f4 = (f3 - f2) / 16.0f;
            BigDecimal bigDecimal = new BigDecimal(f3 + f2);
            BigDecimal bigDecimal2 = new BigDecimal("2");
            float velocityAt = getVelocityAt(bigDecimal.divide(bigDecimal2).floatValue());
            boolean z = velocityAt > 0.0f;
            for (int i2 = 1; i2 < 17; i2++) {
                float[] fArr = this.samples;
                float f5 = fArr[i2];
                int i3 = i2 - 1;
                float f6 = fArr[i3];
                float f7 = f5 - f6;
                if (z && f5 >= f) {
                    if (f7 == 0.0f) {
                        return (i3 * f4) + f2;
                    }
                    return f2 + ((i3 + ((f - f6) / f7)) * f4);
                }
                if (!z && f5 <= f) {
                    if (f7 == 0.0f) {
                        return (i3 * f4) + f2;
                    }
                    return ((i2 - ((f5 - f) / f7)) * f4) + f2;
                }
            }
            return f3;
        }

        public abstract float getDuration();

        public abstract float getRootResult();

        public abstract float getValueAt(float f);

        public abstract float getVelocityAt(float f);

        /**
         * More than 999 Newton steps means no convergence, which -1 marks.
         */
        private float selectRoot(float f, float f2) {
            if (f <= 999.0f) {
                return f2;
            }
            return -1.0f;
        }

        /**
         * f is the lower bound and f2 a start guess. A negative, infinite or NaN guess makes
         * Newton start from f instead.
         */
        public void solveRoot(float f, float f2) {
            int i2 = 0;
            if (!(f2 < 0.0f) && !Float.isInfinite(f2) && !Float.isNaN(f2)) {
                float valueAt = getValueAt(f2);
                int i3 = 0;
                // Halve the start guess towards the lower bound while the value is still too small
                while (SpringAnimation.this.isBelowThreshold(Math.abs(valueAt), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                    i3++;
                    if (i3 > 999.0f) {
                        break;
                    }
                    f2 = (f2 + f) / 2.0f;
                    valueAt = getValueAt(f2);
                }
                if (i3 > 999.0f) {
                    // The guess never became visible within 999 halvings, so it is kept as the
                    // result.
                    this.rootResult = f2;
                    return;
                }
                f = f2;
            }
            float valueAt2 = getValueAt(f);
            float velocityAt = getVelocityAt(f);
            // Newton iteration towards the point where the value falls below the threshold
            while (SpringAnimation.this.isAboveThreshold(Math.abs(valueAt2), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                i2++;
                if (i2 > 999.0f) {
                    break;
                }
                f -= valueAt2 / velocityAt;
                // Newton stepped before time 0 or diverged, so the root is reported as 0.
                if (f < 0.0f || Float.isNaN(f) || Float.isInfinite(f)) {
                    this.rootResult = 0.0f;
                    return;
                }
                valueAt2 = getValueAt(f);
                velocityAt = getVelocityAt(f);
            }
            // -1 marks no convergence within 999 steps.
            if (i2 > 999.0f) {
                this.rootResult = -1.0f;
            } else {
                this.rootResult = f;
            }
        }

        /**
         * Samples 17 points over [f, f2] and finds the first adjacent pair straddling +threshold
         * or -threshold. Without such a pair, f is returned.
         */
        public float findRoot(float f, float f2) {
            float f3 = (f2 - f) / 16.0f;
            float f4 = SpringAnimation.this.minimumVisibleChange;
            for (int i2 = 0; i2 < 17; i2++) {
                this.samples[i2] = getValueAt((i2 * f3) + f);
            }
            boolean z = false;
            for (int i4 = 1; i4 < 17; i4++) {
                float[] fArr = this.samples;
                int i5 = i4 - 1;
                if ((fArr[i5] - SpringAnimation.this.minimumVisibleChange) * (fArr[i4] - SpringAnimation.this.minimumVisibleChange) < 0.0f) {
                    f4 = SpringAnimation.this.minimumVisibleChange;
                    z = true;
                    break;
                }
                if (!((fArr[i5] + SpringAnimation.this.minimumVisibleChange) * (fArr[i4] + SpringAnimation.this.minimumVisibleChange) >= 0.0f)) {
                    f4 = -SpringAnimation.this.minimumVisibleChange;
                    z = true;
                    break;
                }
            }
            if (!z) {
                return f;
            }
            float findRootInBracket = findRootInBracket(f4, f, f2);
            while (true) {
                float f5 = findRootInBracket;
                float f6 = f2;
                f2 = f5;
                // Shrinks the upper end while the value there is below the threshold and the
                // bracket still shrinks by at least timePrecision / 1000.
                if (!(Math.abs(getValueAt(f2)) < SpringAnimation.this.minimumVisibleChange) || !(f6 - f2 >= AnimationState.timePrecision / 1000.0f)) {
                    break;
                }
                f3 = (f2 - f) / 16.0f;
                for (int i6 = 0; i6 < 17; i6++) {
                    this.samples[i6] = getValueAt((i6 * f3) + f);
                }
                findRootInBracket = findRootInBracket(f4, f, f2);
            }
            float valueAt = getValueAt(f2);
            float velocityAt = getVelocityAt(f2);
            float f7 = 0.0f;
            while (SpringAnimation.this.isAboveThreshold(Math.abs(valueAt), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                f7 += 1.0f;
                if (f7 > 999.0f) {
                    break;
                }
                f2 -= valueAt / velocityAt;
                valueAt = getValueAt(f2);
                velocityAt = getVelocityAt(f2);
            }
            return selectRoot(f7, f2);
        }
    }

    /**
     * Holds the stored value and velocity, both 0 unless set. Its root and duration are always 0.
     */
    public class ConstantCurve extends AnimationCurve {
        private ConstantCurve() {
            super();
        }

        @Override
        public float getValueAt(float f) {
            return this.value;
        }

        @Override
        public float getVelocityAt(float f) {
            return this.velocity;
        }

        @Override
        public float getRootResult() {
            return 0.0f;
        }

        @Override
        public float getDuration() {
            return 0.0f;
        }
    }

    public class CriticallyDampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float rate;

        public CriticallyDampedCurve(float f, float f2, float f3) {
            super();
            this.coefficientA = f;
            this.coefficientB = f2;
            this.rate = f3;
            computeRoots();
        }

        @Override
        public float getValueAt(float f) {
            this.value = (float) ((this.coefficientA + (this.coefficientB * f)) * Math.pow(Math.E, this.rate * f));
            return this.value;
        }

        @Override
        public float getVelocityAt(float f) {
            float pow = (float) Math.pow(Math.E, this.rate * f);
            float f2 = this.rate;
            float f3 = this.coefficientA;
            float f4 = this.coefficientB;
            this.velocity = (f2 * (f3 + (f * f4)) * pow) + (pow * f4);
            return this.velocity;
        }

        public final void computeRoots() {
            float f = this.coefficientB;
            // The start guess is the inflection point of (A + Bt)e^(rt), where r(A + Bt) + 2B = 0.
            solveRoot(0.0f, -((2.0f * f / this.rate) + this.coefficientA) / f);
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            float f = this.coefficientB;
            // This is the time where the derivative is zero: r(A + Bt) + B = 0. A negative or
            // infinite time falls back to 0, and the curve value at that time is returned.
            float f2 = (-((f / this.rate) + this.coefficientA)) / f;
            if (f2 < 0.0f || Float.isInfinite(f2)) {
                f2 = 0.0f;
            }
            return getValueAt(f2);
        }
    }

    public class OverdampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float rateA;
        public float rateB;

        public OverdampedCurve(float f, float f2, float f3, float f4) {
            super();
            this.coefficientA = f;
            this.coefficientB = f2;
            this.rateA = f3;
            this.rateB = f4;
            computeRoots();
        }

        @Override
        public float getValueAt(float f) {
            this.value = (this.coefficientA * ((float) Math.pow(Math.E, this.rateA * f))) + (this.coefficientB * ((float) Math.pow(Math.E, this.rateB * f)));
            return this.value;
        }

        @Override
        public float getVelocityAt(float f) {
            this.velocity = (this.coefficientA * this.rateA * ((float) Math.pow(Math.E, this.rateA * f))) + (this.coefficientB * this.rateB * ((float) Math.pow(Math.E, this.rateB * f)));
            return this.velocity;
        }

        public final void computeRoots() {
            float log = (float) Math.log(Math.abs(this.coefficientA * this.rateA * this.rateA));
            float f = -this.coefficientB;
            // The start guess is where the second derivative vanishes: A*ra^2*e^(ra*t) =
            // -B*rb^2*e^(rb*t).
            solveRoot(0.0f, (log - (float) Math.log(Math.abs(f * this.rateB * this.rateB))) / (this.rateB - this.rateA));
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            // This is the extremum time from A*ra*e^(ra*t) = -B*rb*e^(rb*t), clamped to 0 if
            // negative or infinite. The value at that time is returned.
            float log = ((float) Math.log(Math.abs(this.coefficientA * this.rateA)) - (float) Math.log(Math.abs((-this.coefficientB) * this.rateB))) / (this.rateB - this.rateA);
            if (log < 0.0f || Float.isInfinite(log)) {
                log = 0.0f;
            }
            return getValueAt(log);
        }
    }

    public class UnderdampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float frequency;
        public float decay;

        public UnderdampedCurve(float f, float f2, float f3, float f4) {
            super();
            this.coefficientA = f;
            this.coefficientB = f2;
            this.frequency = f3;
            this.decay = f4;
            computeRoots();
        }

        @Override
        public float getValueAt(float f) {
            this.value = (float) Math.pow(Math.E, this.decay * f) * ((this.coefficientA * (float) Math.cos(this.frequency * f)) + (this.coefficientB * (float) Math.sin(this.frequency * f)));
            return this.value;
        }

        @Override
        public float getVelocityAt(float f) {
            float pow = (float) Math.pow(Math.E, this.decay * f);
            float cos = (float) Math.cos(this.frequency * f);
            float sin = (float) Math.sin(this.frequency * f);
            float f2 = this.coefficientB;
            float f3 = this.frequency;
            float f4 = this.coefficientA;
            this.velocity = (pow * ((f2 * f3 * cos) - ((f3 * f4) * sin))) + (this.decay * pow * ((f2 * sin) + (f4 * cos)));
            return this.velocity;
        }

        public final void computeRoots() {
            // Damping ratio sqrt(c^2 / 4mk) and natural frequency sqrt(k/m). The defaults give
            // about 0.265 and 28.28 rad/s, a damped frequency of about 27.27 and a half period of
            // about 0.115 s.
            float sqrt = (float) Math.sqrt(((SpringAnimation.this.damping * SpringAnimation.this.damping) / ((SpringAnimation.this.mass * 4.0f) * SpringAnimation.this.stiffness)));
            float sqrt2 = (float) Math.sqrt(SpringAnimation.this.stiffness / SpringAnimation.this.mass);
            float f = ((float) Math.sqrt(1.0f - (sqrt * sqrt))) * sqrt2;
            // Half of the damped oscillation period
            float f2 = (float) Math.PI / f;
            float atan = (float) Math.atan(this.coefficientB / this.coefficientA);
            // NaN when both coefficients are 0, meaning no offset and no velocity, so the root is
            // 0.
            if (Float.isNaN(atan)) {
                this.rootResult = 0.0f;
                return;
            }
            float f4 = (((float) Math.acos(0.0d)) + atan) % (float) Math.PI / this.frequency;
            float velocityAt = getVelocityAt(f4);
            float atan2 = (float) Math.atan(f / (sqrt * sqrt2));
            float f5 = (((float) Math.acos(0.0d)) + atan2 + atan) % (float) Math.PI / f;
            int i2 = 0;
            float f6 = 0.0f;
            // Steps whole half periods until the velocity at f4 drops below scaledThreshold. f5
            // and f6 advance in step, and the loop is capped at 999 steps.
            while (SpringAnimation.this.isAboveThreshold(Math.abs(velocityAt), SpringAnimation.this.scaledThreshold, 0.0f)) {
                int i3 = i2 + 1;
                if (i2 >= 999.0f) {
                    i2 = i3;
                    break;
                }
                f4 += f2;
                velocityAt = getVelocityAt(f4);
                f6 += f2;
                f5 += f2;
                i2 = i3;
            }
            float f7 = -1.0f;
            if (i2 >= 999.0f) {
                this.rootResult = -1.0f;
                return;
            }
            // Searches the half period that starts or ends at f5, depending on where f4 lies. If
            // neither case holds, the root stays -1.
            if ((f6 <= f5 && f5 < f4) || f6 == f4) {
                f7 = findRoot(f5, f2 + f5);
            } else if (f6 < f4 && f4 < f5) {
                f7 = findRoot(Math.max(0.0f, f5 - f2), f5);
            }
            this.rootResult = f7;
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            float sqrt = (float) Math.sqrt(((SpringAnimation.this.damping * SpringAnimation.this.damping) / ((SpringAnimation.this.mass * 4.0f) * SpringAnimation.this.stiffness)));
            float sqrt2 = (float) Math.sqrt(SpringAnimation.this.stiffness / SpringAnimation.this.mass);
            float f = (float) (sqrt2 * Math.sqrt(1.0f - (sqrt * sqrt)));
            float atan = (float) Math.atan(this.coefficientB / this.coefficientA);
            float atan2 = (float) Math.atan(f / (sqrt * sqrt2));
            return getValueAt((float) ((Math.acos(0.0d) + atan2 + atan) % Math.PI / f));
        }
    }

    public SpringAnimation(float f, float f2, float f3) {
        super.setMinimumVisibleChange(f3);
        this.mass = 1.0f;
        this.stiffness = Math.min(Math.max(1.0f, f), 999.0f);
        this.damping = Math.min(Math.max(1.0f, f2), 99.0f);
        this.curve = null;
        this.startValue = 0.0f;
        this.targetValue = 0.0f;
        this.startVelocity = 0.0f;
        this.startTime = 0L;
    }

    // Picks the critically, over- or underdamped solution from the sign of the discriminant
    public AnimationCurve solveCurve(float f, float f2) {
        float f3 = this.damping;
        float f4 = f3 * f3;
        float f5 = this.mass;
        float f6 = this.stiffness;
        float f7 = 4.0f * f5 * f6;
        // f is the offset from the target and f2 the start velocity. With the defaults (damping
        // 15, mass 1, stiffness 800), 225 < 3200, so the underdamped branch is taken.
        int compare = Float.compare(f4, f7);
        if (compare == 0) {
            float f8 = (-f3) / (f5 * 2.0f);
            // B = v0 - r*x0, so the derivative at t = 0 equals f2.
            float f9 = f2 - (f8 * f);
            return new CriticallyDampedCurve(f, f9, f8);
        } else if (compare > 0) {
            double d = -f3;
            // The real roots are (-c -/+ sqrt(c^2 - 4mk)) / 2m. B = (v0 - r1*x0) / (r2 - r1) and A
            // = x0 - B make the curve start at x0 with velocity v0.
            float sqrt = (float) ((d - Math.sqrt(f4 - f7)) / (f5 * 2.0f));
            float sqrt2 = (float) ((d + Math.sqrt(f4 - f7)) / (f5 * 2.0f));
            float f10 = (f2 - (sqrt * f)) / (sqrt2 - sqrt);
            float f11 = f - f10;
            return new OverdampedCurve(f11, f10, sqrt, sqrt2);
        } else {
            // The defaults give sqrt(2975) / 2, about 27.27 rad/s, with a decay of -7.5 per
            // second.
            float sqrt3 = (float) (Math.sqrt(f7 - f4) / (f5 * 2.0f));
            float f12 = (-f3) / (f5 * 2.0f);
            float f13 = (f2 - (f12 * f)) / sqrt3;
            return new UnderdampedCurve(f, f13, sqrt3, f12);
        }
    }

    private boolean isInRange(float f, float f2, float f3) {
        // The interval is open: a value exactly f3 away from f2 is not in range.
        return f > f2 - f3 && f < f2 + f3;
    }

    private boolean isNear(float f, float f2) {
        return isInRange(f, 0.0f, f2);
    }

    public boolean isAboveThreshold(float f, float f2, float f3) {
        return f > f2 - f3;
    }

    public boolean isBelowThreshold(float f, float f2, float f3) {
        return f < f2 - f3;
    }

    /**
     * A negative time means now, in seconds since startTime. 0 before any curve exists.
     */
    public float getVelocityAt(float f) {
        if (f < 0.0f) {
            f = (float) ((SystemClock.elapsedRealtime() - this.startTime) / 1000.0);
        }
        AnimationCurve animationCurve = this.curve;
        if (animationCurve != null) {
            return animationCurve.getVelocityAt(f);
        }
        return 0.0f;
    }

    public SpringAnimation resetTo(float f) {
        // Clamping to [0, 0] makes the target always 0. The ConstantCurve's zero fields keep the
        // value there.
        float min = Math.min(0.0f, Math.max(0.0f, f));
        this.startTime = SystemClock.elapsedRealtime();
        this.startValue = 0.0f;
        this.targetValue = min;
        this.startVelocity = 0.0f;
        this.curve = new ConstantCurve();
        return this;
    }

    @Override
    public float computeValue(float f) {
        // The result is the target plus the curve's offset at time f.
        float f2 = f < 0.0f ? (float) ((SystemClock.elapsedRealtime() - this.startTime) / 1000.0) : f;
        AnimationCurve animationCurve = this.curve;
        return animationCurve != null ? this.targetValue + animationCurve.getValueAt(f2) : 0.0f;
    }

    public SpringAnimation getTargetAnimation(float f) {
        return startCurve(this.mass, this.stiffness, this.damping, f);
    }

    @Override
    public float getFinalPosition() {
        float rootResult = this.curve.getRootResult();
        // The root is in seconds and is returned in milliseconds, so 0.35 s gives 350. The -1
        // marker from a capped solve maps to a fixed 500.
        if (Float.compare(rootResult, -1.0f) == 0) {
            return 500.0f;
        }
        return 1000.0f * rootResult;
    }

    public SpringAnimation startCurve(float f, float f2, float f3, float f4) {
        super.setMinimumVisibleChange(f4);
        // Mass always ends up 1 whatever f is. Stiffness is clamped to [1, 999] and damping to [1,
        // 99].
        this.mass = Math.min(Math.max(1.0f, f), 1.0f);
        this.stiffness = Math.min(Math.max(1.0f, f2), 999.0f);
        this.damping = Math.min(Math.max(1.0f, f3), 99.0f);
        // The current value and velocity are sampled before the curve is replaced, so the new
        // curve starts where the old one was.
        this.startValue = computeValue(-1.0f);
        this.startVelocity = getVelocityAt(-1.0f);
        this.curve = solveCurve(this.startValue - this.targetValue, this.startVelocity);
        this.startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public float getCurveDuration() {
        AnimationCurve animationCurve = this.curve;
        if (animationCurve != null) {
            return animationCurve.getDuration();
        }
        return 0.0f;
    }

    /**
     * Target and velocity are clamped to +/-99999. A j of 0 or less means now, in the same
     * elapsedRealtime milliseconds as startTime.
     */
    public SpringAnimation animateTo(float f, float f2, long j) {
        float min = Math.min(99999.0f, Math.max(-99999.0f, f));
        float min2 = Math.min(99999.0f, Math.max(-99999.0f, f2));
        if (j <= 0) {
            j = SystemClock.elapsedRealtime();
        }
        if (min == this.targetValue) {
            // The target is unchanged and the requested velocity is not visible, so nothing
            // restarts.
            if (isNear(min2, this.minimumVisibleChange)) {
                return this;
            }
        }
        float f3 = this.targetValue;
        AnimationCurve animationCurve = this.curve;
        if (animationCurve != null) {
            // A near-zero requested velocity is replaced by the running curve's velocity at j, so
            // retargeting keeps the current motion.
            if (isNear(min2, this.minimumVisibleChange)) {
                min2 = this.curve.getVelocityAt(((float) (j - this.startTime)) / 1000.0f);
            }
            float valueAt = this.curve.getValueAt(((float) (j - this.startTime)) / 1000.0f);
            if (isNear(min2, this.minimumVisibleChange)) {
                min2 = 0.0f;
            }
            if (isNear(valueAt, this.minimumVisibleChange)) {
                valueAt = 0.0f;
            }
            f3 = valueAt + this.targetValue;
            // Already at the new target and at rest, so the existing curve and startTime are kept.
            if (isNear(f3 - min, this.minimumVisibleChange) && isNear(min2, this.minimumVisibleChange)) {
                return this;
            }
        }
        this.targetValue = min;
        this.startValue = f3;
        this.startVelocity = min2;
        this.curve = solveCurve(this.startValue - this.targetValue, this.startVelocity);
        this.startTime = j;
        return this;
    }

    @Override
    public boolean isAtEquilibrium(float f) {
        if (f < 0.0f) {
            f = (SystemClock.elapsedRealtime() - getStartTime()) / 1000.0f;
        }
        float computeValue = computeValue(f);
        // Settled when the value is within minimumVisibleChange of the target and the velocity is
        // near zero.
        return isInRange(computeValue, this.targetValue, this.minimumVisibleChange) && isNear(getVelocityAt(f), this.minimumVisibleChange);
    }
}
