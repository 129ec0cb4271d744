package com.hihonor.gamecenter.exdownload.listener;

import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Callbacks for a failed download, with a string and an int code, and for published download info.
 */
public interface DownloadEventListener {
    void onFail(@OooOOO0_2 String str, int i2);

    void onPublish(@OooOO0O_2 ExDownloadInfoTransfer exDownloadInfoTransfer);
}
