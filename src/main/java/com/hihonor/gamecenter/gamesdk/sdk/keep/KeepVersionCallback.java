/*
 * Handles the core version returned to KeepHelper.checkCoreVersion. A high enough version code,
 * together with a permit from the default limiter, clears enabled and binds the download service.
 * KeepApiCallback then sets enabled again if the bind succeeds.
 */
package com.hihonor.gamecenter.gamesdk.sdk.keep;

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback;

import org.jetbrains.annotations.Nullable;

public final class KeepVersionCallback implements GetCoreVersionCallback {
    @Override //GetCoreVersionCallback
    public void onFailure() {
        SDKLog.INSTANCE.e("keepHelper", "keep download service not supported");
    }

    @Override //GetCoreVersionCallback
    public void onSuccess(@Nullable final GetCoreVersionBean getCoreVersionBean) {
        boolean supported = false;
        if (getCoreVersionBean != null) {
            supported = getCoreVersionBean.getVersionCode() >= Constants.KEEP_DOWNLOAD_BASE_APK_VERSION_CODE;
            // tryAcquire is called before the version check, so it runs for every non-null bean
            // even when the version is too low.
            if (KeepHelper.getDefaultConfig().tryAcquire() && supported) {
                KeepHelper keepHelper = KeepHelper.instance;
                // Clearing enabled first means it becomes true only through a successful bind.
                keepHelper.setEnabled(false);
                KeepHelper.callBindDownloadService(keepHelper);
            }
        }
        SDKLog.INSTANCE.d("keepHelper", "keep download versionCode "
                + (getCoreVersionBean != null ? getCoreVersionBean.getVersionCode() : null)
                + " versionName " + (getCoreVersionBean != null ? getCoreVersionBean.getVersionName() : null)
                + " isSupport " + supported);
    }
}
