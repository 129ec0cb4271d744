package com.hihonor.gamecenter.exdownload.listener;

import o000Ooo.OooOO0O_2;

/**
 * Accepts the listener that will receive download events.
 */
public interface DownloadListenerRegistrar {
    void registerListener(@OooOO0O_2 DownloadEventListener downloadEventListener);
}
