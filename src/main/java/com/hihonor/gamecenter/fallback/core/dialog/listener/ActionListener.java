package com.hihonor.gamecenter.fallback.core.dialog.listener;

import nullness.Nullable2;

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
    void onRequest(@Nullable2 String name, @Nullable2 String version, @Nullable2 RequestCallback callback);

    /**
     * onStep
     *
     * @param step step
     */
    void onStep(int step);
}
