package com.hihonor.gamecenter.exdownload.utils;

import o000Ooo.OooOOO0_2;

public final class DownloadStatusUtils {
    /**
     * True only when num equals the status of NONE, PAUSED, UPDATE, CANCELED, PAUSE_ALL, FAILED or
     * INSTALL_FAILED. A null num falls through every branch and yields false.
     */
    public static final boolean isStoppedStatus(@OooOOO0_2 Integer num) {
        int status = DownloadStatus.NONE.getStatus();
        boolean z = true;
        if (num == null || num.intValue() != status) {
            int status2 = DownloadStatus.PAUSED.getStatus();
            if (num == null || num.intValue() != status2) {
                int status3 = DownloadStatus.UPDATE.getStatus();
                if (num == null || num.intValue() != status3) {
                    int status4 = DownloadStatus.CANCELED.getStatus();
                    if (num == null || num.intValue() != status4) {
                        int status5 = DownloadStatus.PAUSE_ALL.getStatus();
                        if (num == null || num.intValue() != status5) {
                            int status6 = DownloadStatus.FAILED.getStatus();
                            if (num == null || num.intValue() != status6) {
                                int status7 = DownloadStatus.INSTALL_FAILED.getStatus();
                                if (num == null || num.intValue() != status7) {
                                    z = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return z;
    }
}
