package com.hihonor.gamecenter.exdownload.listener;

import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;

import o000Ooo.OooOO0O_2;
import o000Ooo.OooOOO0_2;

/**
 * Callbacks for a failed download, with its package name and error code, and for published download info.
 */
public interface DownloadEventListener {
    void onFail(@OooOOO0_2 String pkgName, int errorCode);

    void onPublish(@OooOO0O_2 ExDownloadInfoTransfer exDownloadInfoTransfer);
}
