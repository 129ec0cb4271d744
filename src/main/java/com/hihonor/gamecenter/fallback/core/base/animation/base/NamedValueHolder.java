package com.hihonor.gamecenter.fallback.core.base.animation.base;

/**
 * Holds a value under a name.
 *
 * @param <T> type of the held value
 */
public abstract class NamedValueHolder<T> {
    /**
     * The name is final and set only here, so a holder is never renamed.
     */
    public final String name;

    public NamedValueHolder(String str) {
        this.name = str;
    }
}
