package com.hihonor.gamecenter.fallback.core.base.animation.base;

/**
 * The animated value of a view, by name (scale, alpha...).
 */
public class AnimationProperty {
    private final String name;

    public AnimationProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
