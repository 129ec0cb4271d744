/* Stand-in for the app-market install SDK (com.hihonor.dlinstall), the market's download-and-install service: who hears a task's progress. */
package com.hihonor.dlinstall;

public interface DownloadCallback {
    void onDownloadWaiting(int taskId, String pkgName);

    void onDownloadStart(int taskId, String pkgName);

    void onDownloadProgress(int taskId, String pkgName, long downloaded, long fileSize, float progress);

    void onDownloadPause(int taskId, String pkgName);

    void onDownloadSuccess(int taskId, String pkgName);

    void onDownloadFail(int taskId, String pkgName, int errorCode, String errorMsg);

    void onInstallStart(int taskId, String pkgName);

    void onInstallSuccess(int taskId, String pkgName);

    void onInstallFail(int taskId, String pkgName, int errorCode, String errorMsg);

    void onServiceShutdown();
}
