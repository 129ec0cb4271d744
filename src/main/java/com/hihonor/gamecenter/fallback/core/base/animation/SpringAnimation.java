/*
 * Models a spring-driven value as the target plus a decaying offset curve, solving
 * mass-spring-damper motion in closed form. solveCurve picks one of three AnimationCurve
 * subclasses from the sign of damping² − 4·mass·stiffness, and each constructor then searches for
 * rootResult, the time at which the offset's magnitude drops to minimumVisibleChange;
 * getFinalPosition turns that time into milliseconds. animateTo and startCurve read the running
 * curve's value and velocity at the current moment and build a new curve from them, so a change of
 * target keeps position and motion continuous. Time arguments are seconds since startTime, and a
 * negative time means now, read from SystemClock.elapsedRealtime. The inner curves read the outer
 * spring's mass, stiffness, damping and thresholds, so those must be set before a curve is built.
 */
package com.hihonor.gamecenter.fallback.core.base.animation;

import android.os.SystemClock;

import com.hihonor.gamecenter.fallback.core.base.animation.base.AnimationState;

import java.math.BigDecimal;

public class SpringAnimation extends AnimationState {
    /**
     * Computed through BigDecimal as exactly 1/1000, giving 0.001f.
     */
    public static final float TIME_STEP = new BigDecimal("1").divide(new BigDecimal("1000")).floatValue();
    /**
     * Defaults only; the constructor and startCurve overwrite these, clamping stiffness to [1,
     * 999] and damping to [1, 99].
     */
    private float mass = 1.0f;
    private float stiffness = 800.0f;
    private float damping = 15.0f;
    /**
     * Offset from targetValue over time; null until animateTo, resetTo or startCurve installs one,
     * and computeValue, getVelocityAt and getCurveDuration return 0 while it is null.
     */
    private AnimationCurve curve;

    /**
     * Offset x(t) of the spring from its target, with t in seconds since startTime. value and
     * velocity cache the last evaluation in the subclasses, and rootResult holds the settling
     * time, or -1 when a search hits its 999-step cap.
     */
    public abstract class AnimationCurve {
        /**
         * Scratch buffer filled by findRoot and read by findRootInBracket, so a bracket search is
         * only meaningful right after a fill over the same [start, end].
         */
        private float[] samples = new float[17];
        public float rootResult = 0.0f;
        public float value = 0.0f;
        public float velocity = 0.0f;
        public float target = 0.0f;

        /**
         * Expects samples to hold 17 values over [start, end], that is 16 steps of (end - start) /
         * 16. The midpoint velocity sets the crossing direction, and the crossing of level is
         * linearly interpolated. If no crossing is found, end is returned.
         */
        private float findRootInBracket(float level, float start, float end) {
            float step = (end - start) / 16.0f;
            // The BigDecimal path only halves end + start; the sign of the velocity at the
            // midpoint decides whether the offset is taken as rising or falling through level.
            float velocityAt = getVelocityAt(new BigDecimal(end + start).divide(new BigDecimal("2")).floatValue());
            boolean rising = velocityAt > 0.0f;
            for (int index = 1; index < 17; index++) {
                float sample = samples[index];
                int previous = index - 1;
                float previousSample = samples[previous];
                float delta = sample - previousSample;
                if (rising && sample >= level) {
                    if (delta == 0.0f) {
                        return (previous * step) + start;
                    }
                    // Rising case, traced: start 0, step 0.1, samples[3] = 0.2, samples[4] = 0.6,
                    // level 0.5 gives the fraction (0.5 − 0.2) / 0.4 = 0.75 and the result 3.75 ×
                    // 0.1 = 0.375.
                    return start + ((previous + ((level - previousSample) / delta)) * step);
                }
                if (!rising && sample <= level) {
                    if (delta == 0.0f) {
                        return (previous * step) + start;
                    }
                    // Falling case, traced: samples[3] = 0.6, samples[4] = 0.2, level 0.5, delta
                    // −0.4 gives 4 − (−0.3 / −0.4) = 3.25, so the result is 0.325 with step 0.1
                    // and start 0.
                    return ((index - ((sample - level) / delta)) * step) + start;
                }
            }
            return end;
        }

        public abstract float getDuration();

        public abstract float getRootResult();

        public abstract float getValueAt(float t);

        public abstract float getVelocityAt(float t);

        /**
         * Accepts a Newton result only when at most 999 iterations were used; otherwise it returns
         * -1, the marker that getFinalPosition maps to 500.
         */
        private float selectRoot(float steps, float root) {
            if (steps <= 999.0f) {
                return root;
            }
            return -1.0f;
        }

        /**
         * time is the lower bound and guess a start guess. A negative, infinite or NaN guess makes
         * Newton start from time instead.
         */
        public void solveRoot(float time, float guess) {
            int newtonSteps = 0;
            if (!(guess < 0.0f) && !Float.isInfinite(guess) && !Float.isNaN(guess)) {
                float valueAt = getValueAt(guess);
                int halvings = 0;
                // Halve the start guess towards the lower bound while the value is still too small
                while (SpringAnimation.this.isBelowThreshold(Math.abs(valueAt), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                    halvings++;
                    if (halvings > 999.0f) {
                        break;
                    }
                    guess = (guess + time) / 2.0f;
                    valueAt = getValueAt(guess);
                }
                // When halving hits its cap, the last guess becomes the root without any Newton
                // step.
                if (halvings > 999.0f) {
                    this.rootResult = guess;
                    return;
                }
                time = guess;
            }
            float valueAt = getValueAt(time);
            float velocityAt = getVelocityAt(time);
            // Newton iteration towards the point where the value falls below the threshold
            while (SpringAnimation.this.isAboveThreshold(Math.abs(valueAt), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                newtonSteps++;
                if (newtonSteps > 999.0f) {
                    break;
                }
                // Newton step t −= x / x′. A zero velocity makes the step infinite or NaN, which
                // the next check catches.
                time -= valueAt / velocityAt;
                if (time < 0.0f || Float.isNaN(time) || Float.isInfinite(time)) {
                    // A step that leaves the valid time range, or becomes NaN or infinite, reports
                    // a settling time of 0.
                    this.rootResult = 0.0f;
                    return;
                }
                valueAt = getValueAt(time);
                velocityAt = getVelocityAt(time);
            }
            if (newtonSteps > 999.0f) {
                // The -1 result is the same not-found marker that selectRoot uses.
                this.rootResult = -1.0f;
            } else {
                this.rootResult = time;
            }
        }

        /**
         * Samples 17 points over [start, end] and finds the first adjacent pair straddling
         * +threshold or -threshold. Without such a pair, start is returned.
         */
        public float findRoot(float start, float end) {
            float step = (end - start) / 16.0f;
            // level keeps minimumVisibleChange unless the scan below finds a crossing of the
            // negative threshold.
            float level = SpringAnimation.this.minimumVisibleChange;
            for (int index = 0; index < 17; index++) {
                this.samples[index] = getValueAt((index * step) + start);
            }
            boolean found = false;
            for (int index = 1; index < 17; index++) {
                int previous = index - 1;
                // A negative product means the neighbours lie on opposite sides of +threshold, so
                // the offset crosses it between them.
                if ((samples[previous] - SpringAnimation.this.minimumVisibleChange) * (samples[index] - SpringAnimation.this.minimumVisibleChange) < 0.0f) {
                    level = SpringAnimation.this.minimumVisibleChange;
                    found = true;
                    break;
                }
                // A negative product here marks a crossing of −threshold, so −threshold becomes
                // the level to bracket.
                if (!((samples[previous] + SpringAnimation.this.minimumVisibleChange) * (samples[index] + SpringAnimation.this.minimumVisibleChange) >= 0.0f)) {
                    level = -SpringAnimation.this.minimumVisibleChange;
                    found = true;
                    break;
                }
            }
            if (!found) {
                return start;
            }
            float bracketRoot = findRootInBracket(level, start, end);
            // Repeatedly narrows [start, end] to [start, bracketRoot] and resamples. It stops when
            // the offset at the new end is no longer within the threshold, or when end moved back
            // by less than timePrecision/1000.
            while (true) {
                float previousEnd = end;
                end = bracketRoot;
                if (!(Math.abs(getValueAt(end)) < SpringAnimation.this.minimumVisibleChange) || !(previousEnd - end >= AnimationState.timePrecision / 1000.0f)) {
                    break;
                }
                step = (end - start) / 16.0f;
                for (int index = 0; index < 17; index++) {
                    this.samples[index] = getValueAt((index * step) + start);
                }
                bracketRoot = findRootInBracket(level, start, end);
            }
            // Newton polish from the narrowed end, capped at 999 steps, with selectRoot turning
            // the cap into -1.
            float valueAt = getValueAt(end);
            float velocityAt = getVelocityAt(end);
            float steps = 0.0f;
            while (SpringAnimation.this.isAboveThreshold(Math.abs(valueAt), SpringAnimation.this.minimumVisibleChange, 0.0f)) {
                steps += 1.0f;
                if (steps > 999.0f) {
                    break;
                }
                end -= valueAt / velocityAt;
                valueAt = getValueAt(end);
                velocityAt = getVelocityAt(end);
            }
            return selectRoot(steps, end);
        }
    }

    /**
     * Returns the cached value and velocity for every t; a new instance leaves both at 0, so its
     * offset never moves and it reports 0 for root and duration.
     */
    public class ConstantCurve extends AnimationCurve {
        private ConstantCurve() {
            super();
        }

        @Override
        public float getValueAt(float t) {
            return this.value;
        }

        @Override
        public float getVelocityAt(float t) {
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

    /**
     * Critically damped offset x(t) = (A + B·t)·e^(r·t), with a double root r.
     */
    public class CriticallyDampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float rate;

        public CriticallyDampedCurve(float coefficientA, float coefficientB, float rate) {
            super();
            this.coefficientA = coefficientA;
            this.coefficientB = coefficientB;
            this.rate = rate;
            computeRoots();
        }

        @Override
        public float getValueAt(float t) {
            this.value = (float) ((this.coefficientA + (this.coefficientB * t)) * Math.pow(Math.E, this.rate * t));
            return this.value;
        }

        @Override
        public float getVelocityAt(float t) {
            float pow = (float) Math.pow(Math.E, this.rate * t);
            // Derivative of the value formula: r·(A + B·t)·e^(r·t) + B·e^(r·t).
            this.velocity = (this.rate * (this.coefficientA + (t * this.coefficientB)) * pow) + (pow * this.coefficientB);
            return this.velocity;
        }

        public final void computeRoots() {
            // The start guess −(2B/r + A)/B is where x″ = r·e^(r·t)·(r·A + r·B·t + 2B) vanishes,
            // the inflection point of the curve.
            solveRoot(0.0f, -((2.0f * this.coefficientB / this.rate) + this.coefficientA) / this.coefficientB);
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            // Solving r·A + r·B·t + B = 0 gives the time where the velocity is zero; the returned
            // value is the offset there, and 0 is used as the time when it is negative or
            // infinite.
            float time = (-((this.coefficientB / this.rate) + this.coefficientA)) / this.coefficientB;
            if (time < 0.0f || Float.isInfinite(time)) {
                time = 0.0f;
            }
            return getValueAt(time);
        }
    }

    /**
     * Overdamped offset x(t) = A·e^(a·t) + B·e^(b·t), with two distinct real rates a = rateA and b
     * = rateB.
     */
    public class OverdampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float rateA;
        public float rateB;

        public OverdampedCurve(float coefficientA, float coefficientB, float rateA, float rateB) {
            super();
            this.coefficientA = coefficientA;
            this.coefficientB = coefficientB;
            this.rateA = rateA;
            this.rateB = rateB;
            computeRoots();
        }

        @Override
        public float getValueAt(float t) {
            this.value = (this.coefficientA * ((float) Math.pow(Math.E, this.rateA * t))) + (this.coefficientB * ((float) Math.pow(Math.E, this.rateB * t)));
            return this.value;
        }

        @Override
        public float getVelocityAt(float t) {
            this.velocity = (this.coefficientA * this.rateA * ((float) Math.pow(Math.E, this.rateA * t))) + (this.coefficientB * this.rateB * ((float) Math.pow(Math.E, this.rateB * t)));
            return this.velocity;
        }

        public final void computeRoots() {
            float log = (float) Math.log(Math.abs(this.coefficientA * this.rateA * this.rateA));
            // The start guess solves A·a²·e^(a·t) + B·b²·e^(b·t) = 0 for t, which is where x″ is
            // zero.
            solveRoot(0.0f, (log - (float) Math.log(Math.abs((-this.coefficientB) * this.rateB * this.rateB))) / (this.rateB - this.rateA));
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            // Same construction with a and b in place of a² and b², which gives the zero of the
            // velocity; the offset at that time is returned.
            float time = ((float) Math.log(Math.abs(this.coefficientA * this.rateA)) - (float) Math.log(Math.abs((-this.coefficientB) * this.rateB))) / (this.rateB - this.rateA);
            if (time < 0.0f || Float.isInfinite(time)) {
                time = 0.0f;
            }
            return getValueAt(time);
        }
    }

    /**
     * Underdamped offset x(t) = e^(d·t)·(A·cos ωt + B·sin ωt), with decay d and angular frequency
     * ω.
     */
    public class UnderdampedCurve extends AnimationCurve {
        public float coefficientA;
        public float coefficientB;
        public float frequency;
        public float decay;

        public UnderdampedCurve(float coefficientA, float coefficientB, float frequency, float decay) {
            super();
            this.coefficientA = coefficientA;
            this.coefficientB = coefficientB;
            this.frequency = frequency;
            this.decay = decay;
            computeRoots();
        }

        @Override
        public float getValueAt(float t) {
            this.value = (float) Math.pow(Math.E, this.decay * t) * ((this.coefficientA * (float) Math.cos(this.frequency * t)) + (this.coefficientB * (float) Math.sin(this.frequency * t)));
            return this.value;
        }

        @Override
        public float getVelocityAt(float t) {
            float pow = (float) Math.pow(Math.E, this.decay * t);
            float cos = (float) Math.cos(this.frequency * t);
            float sin = (float) Math.sin(this.frequency * t);
            // Derivative of the value formula, with e^(d·t) factored into the oscillation term and
            // the decay term.
            this.velocity = (pow * ((this.coefficientB * this.frequency * cos) - ((this.frequency * this.coefficientA) * sin))) + (this.decay * pow * ((this.coefficientB * sin) + (this.coefficientA * cos)));
            return this.velocity;
        }

        public final void computeRoots() {
            // Defaults traced: ζ = √(225/3200) ≈ 0.265, ω0 = √800 ≈ 28.28, and ωd ≈ 27.27, which
            // matches √(3200 − 225)/2 from solveCurve, so the half period is π/27.27 ≈ 0.115 s.
            float dampingRatio = (float) Math.sqrt(((SpringAnimation.this.damping * SpringAnimation.this.damping) / ((SpringAnimation.this.mass * 4.0f) * SpringAnimation.this.stiffness)));
            float naturalFrequency = (float) Math.sqrt(SpringAnimation.this.stiffness / SpringAnimation.this.mass);
            float dampedFrequency = ((float) Math.sqrt(1.0f - (dampingRatio * dampingRatio))) * naturalFrequency;
            // Half of the damped oscillation period
            float halfPeriod = (float) Math.PI / dampedFrequency;
            float phase = (float) Math.atan(this.coefficientB / this.coefficientA);
            // B/A is NaN only for 0/0, meaning a zero offset and zero velocity, so the curve is
            // already settled.
            if (Float.isNaN(phase)) {
                this.rootResult = 0.0f;
                return;
            }
            // % and / bind left to right, so this is ((π/2 + phase) mod π)/ω: a zero of A·cos ωt +
            // B·sin ωt, where the offset passes through zero.
            float time = (((float) Math.acos(0.0d)) + phase) % (float) Math.PI / this.frequency;
            float velocityAt = getVelocityAt(time);
            float dampingPhase = (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency));
            // Solving d·cos(ωt−φ) = ω·sin(ωt−φ) with d = −ζ·ω0 gives ωt = φ + atan(ω/(ζω0)) + π/2
            // mod π. When frequency equals dampedFrequency, this is a zero of the velocity, an
            // extremum of the offset.
            float crossing = (((float) Math.acos(0.0d)) + dampingPhase + phase) % (float) Math.PI / dampedFrequency;
            int steps = 0;
            float periodStart = 0.0f;
            // Steps whole half periods until the velocity at time drops below scaledThreshold.
            // crossing and periodStart advance in step, and the loop is capped at 999 steps.
            while (SpringAnimation.this.isAboveThreshold(Math.abs(velocityAt), SpringAnimation.this.scaledThreshold, 0.0f)) {
                if (steps++ >= 999.0f) {
                    break;
                }
                time += halfPeriod;
                velocityAt = getVelocityAt(time);
                periodStart += halfPeriod;
                crossing += halfPeriod;
            }
            float root = -1.0f;
            if (steps >= 999.0f) {
                this.rootResult = -1.0f;
                return;
            }
            // Searches the half period that starts or ends at crossing, depending on where time
            // lies. If neither case holds, the root stays -1.
            if ((periodStart <= crossing && crossing < time) || periodStart == time) {
                // crossing lies before time, so the search runs over the half period that starts
                // at that extremum.
                root = findRoot(crossing, halfPeriod + crossing);
            } else if (periodStart < time && time < crossing) {
                // time comes first, so the search runs over the half period that ends at crossing,
                // clamped to start no earlier than 0.
                root = findRoot(Math.max(0.0f, crossing - halfPeriod), crossing);
            }
            this.rootResult = root;
        }

        @Override
        public float getRootResult() {
            return this.rootResult;
        }

        @Override
        public float getDuration() {
            float dampingRatio = (float) Math.sqrt(((SpringAnimation.this.damping * SpringAnimation.this.damping) / ((SpringAnimation.this.mass * 4.0f) * SpringAnimation.this.stiffness)));
            float naturalFrequency = (float) Math.sqrt(SpringAnimation.this.stiffness / SpringAnimation.this.mass);
            float dampedFrequency = (float) (naturalFrequency * Math.sqrt(1.0f - (dampingRatio * dampingRatio)));
            float phase = (float) Math.atan(this.coefficientB / this.coefficientA);
            float dampingPhase = (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency));
            return getValueAt((float) ((Math.acos(0.0d) + dampingPhase + phase) % Math.PI / dampedFrequency));
        }
    }

    /**
     * Mass stays 1. startValue, targetValue and startVelocity start at 0 with no curve until a
     * start call.
     */
    public SpringAnimation(float stiffness, float damping, float minimumVisibleChange) {
        super.setMinimumVisibleChange(minimumVisibleChange);
        this.mass = 1.0f;
        this.stiffness = Math.min(Math.max(1.0f, stiffness), 999.0f);
        this.damping = Math.min(Math.max(1.0f, damping), 99.0f);
        this.curve = null;
        this.startValue = 0.0f;
        this.targetValue = 0.0f;
        this.startVelocity = 0.0f;
        this.startTime = 0L;
    }

    // Picks the critically, over- or underdamped solution from the sign of the discriminant
    public AnimationCurve solveCurve(float offset, float velocity) {
        float dampingSquared = this.damping * this.damping;
        float fourMassStiffness = 4.0f * this.mass * this.stiffness;
        // With the defaults (damping 15, mass 1, stiffness 800), 225 < 3200, so the underdamped
        // branch is taken.
        int compare = Float.compare(dampingSquared, fourMassStiffness);
        if (compare == 0) {
            // Critical damping: for example stiffness 400 and damping 40 give 1600 = 1600, so the
            // rate is −40/2 = −20.
            float rate = (-this.damping) / (this.mass * 2.0f);
            // B = v0 - r*x0, so the derivative at t = 0 equals the velocity.
            float coefficientB = velocity - (rate * offset);
            return new CriticallyDampedCurve(offset, coefficientB, rate);
        } else if (compare > 0) {
            double negativeDamping = -this.damping;
            // Roots of m·r² + c·r + k = 0. For example damping 99 and stiffness 100 give √9401 ≈
            // 96.96, so rateA ≈ −97.98 and rateB ≈ −1.02.
            float rateA = (float) ((negativeDamping - Math.sqrt(dampingSquared - fourMassStiffness)) / (this.mass * 2.0f));
            float rateB = (float) ((negativeDamping + Math.sqrt(dampingSquared - fourMassStiffness)) / (this.mass * 2.0f));
            // Solves A + B = x0 and a·A + b·B = v0, so the curve starts at the offset with the
            // given velocity.
            float coefficientB = (velocity - (rateA * offset)) / (rateB - rateA);
            float coefficientA = offset - coefficientB;
            return new OverdampedCurve(coefficientA, coefficientB, rateA, rateB);
        } else {
            float frequency = (float) (Math.sqrt(fourMassStiffness - dampingSquared) / (this.mass * 2.0f));
            float decay = (-this.damping) / (this.mass * 2.0f);
            // Matches the derivative at t = 0, d·A + ω·B = v0, with A = x0.
            float coefficientB = (velocity - (decay * offset)) / frequency;
            return new UnderdampedCurve(offset, coefficientB, frequency, decay);
        }
    }

    private boolean isInRange(float value, float center, float radius) {
        // The interval is open: a value exactly radius away from center is not in range.
        return value > center - radius && value < center + radius;
    }

    private boolean isNear(float value, float radius) {
        return isInRange(value, 0.0f, radius);
    }

    /**
     * Every caller in this class passes tolerance 0, making this a strict value > threshold test.
     */
    public boolean isAboveThreshold(float value, float threshold, float tolerance) {
        return value > threshold - tolerance;
    }

    public boolean isBelowThreshold(float value, float threshold, float tolerance) {
        return value < threshold - tolerance;
    }

    /**
     * A negative time means now, in seconds since startTime. 0 before any curve exists.
     */
    public float getVelocityAt(float t) {
        if (t < 0.0f) {
            // elapsedRealtime is in milliseconds, so dividing by 1000 gives seconds on the curve's
            // time axis.
            t = (float) ((SystemClock.elapsedRealtime() - this.startTime) / 1000.0);
        }
        AnimationCurve animationCurve = this.curve;
        if (animationCurve != null) {
            return animationCurve.getVelocityAt(t);
        }
        return 0.0f;
    }

    public SpringAnimation resetTo(float target) {
        float clampedTarget = Math.min(0.0f, Math.max(0.0f, target));
        this.startTime = SystemClock.elapsedRealtime();
        this.startValue = 0.0f;
        this.targetValue = clampedTarget;
        this.startVelocity = 0.0f;
        // A fresh ConstantCurve keeps offset and velocity at 0, so the value sits exactly at
        // targetValue until the next animateTo.
        this.curve = new ConstantCurve();
        return this;
    }

    @Override
    public float computeValue(float t) {
        // The result is the target plus the curve's offset at time t.
        float time = t < 0.0f ? (float) ((SystemClock.elapsedRealtime() - this.startTime) / 1000.0) : t;
        AnimationCurve animationCurve = this.curve;
        // With no curve the result is 0, not targetValue.
        return animationCurve != null ? this.targetValue + animationCurve.getValueAt(time) : 0.0f;
    }

    public SpringAnimation getTargetAnimation(float minimumVisibleChange) {
        // Restarts from the present value and velocity toward the same target, keeping the current
        // spring settings.
        return startCurve(this.mass, this.stiffness, this.damping, minimumVisibleChange);
    }

    @Override
    public float getFinalPosition() {
        // Expects a curve to be installed. A settling time of 0.35 s yields 350 ms.
        float rootResult = this.curve.getRootResult();
        if (Float.compare(rootResult, -1.0f) == 0) {
            return 500.0f;
        }
        return 1000.0f * rootResult;
    }

    public SpringAnimation startCurve(float mass, float stiffness, float damping, float minimumVisibleChange) {
        super.setMinimumVisibleChange(minimumVisibleChange);
        // Mass always ends up 1 whatever is given. Stiffness is clamped to [1, 999] and damping to
        // [1, 99].
        this.mass = Math.min(Math.max(1.0f, mass), 1.0f);
        this.stiffness = Math.min(Math.max(1.0f, stiffness), 999.0f);
        this.damping = Math.min(Math.max(1.0f, damping), 99.0f);
        // These read the old curve against the old startTime, so they must run before curve and
        // startTime are replaced below; otherwise the new curve would sample itself.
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
     * Target and velocity are clamped to +/-99999. A timeMillis of 0 or less means now, in the
     * same elapsedRealtime milliseconds as startTime.
     */
    public SpringAnimation animateTo(float target, float velocity, long timeMillis) {
        float clampedTarget = Math.min(99999.0f, Math.max(-99999.0f, target));
        float clampedVelocity = Math.min(99999.0f, Math.max(-99999.0f, velocity));
        if (timeMillis <= 0) {
            timeMillis = SystemClock.elapsedRealtime();
        }
        // Same target with near-zero requested velocity returns at once, even if the current curve
        // is still moving.
        if (clampedTarget == this.targetValue) {
            if (isNear(clampedVelocity, this.minimumVisibleChange)) {
                return this;
            }
        }
        // Without a curve the motion starts from the previous target value.
        float currentValue = this.targetValue;
        AnimationCurve animationCurve = this.curve;
        if (animationCurve != null) {
            // A near-zero requested velocity is replaced by the running curve's velocity at
            // timeMillis, so retargeting keeps the current motion.
            if (isNear(clampedVelocity, this.minimumVisibleChange)) {
                // (timeMillis − startTime)/1000 puts the sample on the curve's seconds axis. A
                // timeMillis before startTime gives a negative time.
                clampedVelocity = this.curve.getVelocityAt(((float) (timeMillis - this.startTime)) / 1000.0f);
            }
            float offset = this.curve.getValueAt(((float) (timeMillis - this.startTime)) / 1000.0f);
            if (isNear(clampedVelocity, this.minimumVisibleChange)) {
                clampedVelocity = 0.0f;
            }
            // Snapping sub-threshold offsets and velocities to zero keeps tiny residues from
            // starting a visible new motion.
            if (isNear(offset, this.minimumVisibleChange)) {
                offset = 0.0f;
            }
            currentValue = offset + this.targetValue;
            // Already at the new target and at rest, so the current curve is kept.
            if (isNear(currentValue - clampedTarget, this.minimumVisibleChange) && isNear(clampedVelocity, this.minimumVisibleChange)) {
                return this;
            }
        }
        this.targetValue = clampedTarget;
        this.startValue = currentValue;
        this.startVelocity = clampedVelocity;
        // The new curve is built from the offset to the new target, and its clock starts at
        // timeMillis, not necessarily now.
        this.curve = solveCurve(this.startValue - this.targetValue, this.startVelocity);
        this.startTime = timeMillis;
        return this;
    }

    @Override
    public boolean isAtEquilibrium(float t) {
        if (t < 0.0f) {
            t = (SystemClock.elapsedRealtime() - getStartTime()) / 1000.0f;
        }
        float value = computeValue(t);
        // Equilibrium needs the value strictly inside (target − threshold, target + threshold) and
        // the velocity strictly inside ±threshold; for threshold 0.5, a value exactly 0.5 from the
        // target fails.
        return isInRange(value, this.targetValue, this.minimumVisibleChange) && isNear(getVelocityAt(t), this.minimumVisibleChange);
    }
}
