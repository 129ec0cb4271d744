package com.hihonor.gamecenter.exdownload.utils;

import org.jetbrains.annotations.Nullable;

public final class DownloadStatusUtils {
    /**
     * True only when status equals the status of NONE, PAUSED, UPDATE, CANCELED, PAUSE_ALL, FAILED or
     * INSTALL_FAILED. A null status falls through every branch and yields false.
     */
    public static final boolean isStoppedStatus(@Nullable Integer status) {
        boolean stopped = true;
        if (status == null || status.intValue() != DownloadStatus.NONE.getStatus()) {
            if (status == null || status.intValue() != DownloadStatus.PAUSED.getStatus()) {
                if (status == null || status.intValue() != DownloadStatus.UPDATE.getStatus()) {
                    if (status == null || status.intValue() != DownloadStatus.CANCELED.getStatus()) {
                        if (status == null || status.intValue() != DownloadStatus.PAUSE_ALL.getStatus()) {
                            if (status == null || status.intValue() != DownloadStatus.FAILED.getStatus()) {
                                if (status == null || status.intValue() != DownloadStatus.INSTALL_FAILED.getStatus()) {
                                    stopped = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return stopped;
    }
}
