package com.hihonor.gamecenter.fallback.core.dialog.listener;

import org.jetbrains.annotations.Nullable;

/**
 * ActionListener
 */
public interface ActionListener {
    /**
     * onRequest
     *
     * @param name     name
     * @param version  version
     * @param callback callback
     */
    void onRequest(@Nullable String name, @Nullable String version, @Nullable RequestCallback callback);

    /**
     * onStep
     *
     * @param step step
     */
    void onStep(int step);
}
