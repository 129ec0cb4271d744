/*
 * Request dispatcher named "FSDispatcher" whose interceptor chain is the subclass's list with a
 * FallbackInterceptor put first.
 */
package com.hihonor.gamecenter.fallback.core.dispatcher;

import com.hihonor.gamecenter.fallback.core.interceptor.FallbackInterceptor;
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor;
import com.hihonor.gamecenter.gamesdk.common.framework.dispatcher.RequestDispatcher;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * FallbackDispatcher
 */
public abstract class FallbackDispatcher extends RequestDispatcher {
    @NotNull
    private final String name = "FSDispatcher";

    @NotNull
    @Override
    public String getName() {
        return this.name;
    }

    @NotNull
    @Override
    public List<Interceptor> getInterceptors() {
        // The list from createInterceptors must be mutable, since add(0, ...) throws on fixed-size
        // or unmodifiable lists. It should also be new on each call, or repeated calls stack extra
        // FallbackInterceptors.
        List<Interceptor> interceptors = createInterceptors();
        // Index 0 places the fallback interceptor ahead of every subclass interceptor.
        interceptors.add(0, new FallbackInterceptor());
        return interceptors;
    }

    /**
     * createInterceptors
     *
     * @return result
     */
    @NotNull
    public abstract List<Interceptor> createInterceptors();
}
