package com.hihonor.gamecenter.exdownload.listener;

import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for a failed download, with its package name and error code, and for published download info.
 */
public interface DownloadEventListener {
    void onFail(@Nullable String pkgName, int errorCode);

    void onPublish(@NotNull ExDownloadInfoTransfer exDownloadInfoTransfer);
}
