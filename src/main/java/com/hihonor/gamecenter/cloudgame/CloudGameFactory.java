/*
 * Abstract factory whose subclasses supply the concrete CloudGame; create must return a non-null
 * instance.
 */
package com.hihonor.gamecenter.cloudgame;

import org.jetbrains.annotations.NotNull;

/**
 * 提供对应CloudGame的类
 * */
public abstract class CloudGameFactory {

    public abstract @NotNull
    CloudGame create();
}
