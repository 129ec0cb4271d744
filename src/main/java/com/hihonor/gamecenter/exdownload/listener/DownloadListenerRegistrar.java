/*
 * Lets callers register a DownloadEventListener for failure and publish callbacks.
 */
package com.hihonor.gamecenter.exdownload.listener;

import org.jetbrains.annotations.NotNull;

public interface DownloadListenerRegistrar {
    void registerListener(@NotNull DownloadEventListener downloadEventListener);
}
