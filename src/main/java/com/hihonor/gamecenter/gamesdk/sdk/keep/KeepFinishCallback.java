/*
 * Handles the core version returned to KeepHelper.queryKeepCoreVersion. When the version code
 * reaches Constants.KEEP_DOWNLOAD_BASE_APK_VERSION_CODE, it saves keep state "1" and sets
 * KeepHelper's state to 4. A null bean or a lower code changes nothing, and every success is
 * logged.
 */
package com.hihonor.gamecenter.gamesdk.sdk.keep;

import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.gamesdk.sdk.CoreApiManager;
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback;

import org.jetbrains.annotations.Nullable;

public final class KeepFinishCallback implements GetCoreVersionCallback {
    @Override //GetCoreVersionCallback
    public void onFailure() {
        // Failure only logs; state and the saved keep state stay as they are.
        SDKLog.INSTANCE.e("keepHelper", "keep download service not supported");
    }

    @Override //GetCoreVersionCallback
    public void onSuccess(@Nullable final GetCoreVersionBean getCoreVersionBean) {
        boolean supported = false;
        if (getCoreVersionBean != null) {
            if (getCoreVersionBean.getVersionCode() >= Constants.KEEP_DOWNLOAD_BASE_APK_VERSION_CODE) {
                supported = true;
            }
            if (supported) {
                CoreApiManager.instance.saveKeepState("1");
                KeepHelper.instance.setState(4);
            }
        }
        // A null bean logs null for both version fields and isSupport false.
        SDKLog.INSTANCE.d("keepHelper", "keep download finish versionCode "
                + (getCoreVersionBean != null ? getCoreVersionBean.getVersionCode() : null)
                + " versionName " + (getCoreVersionBean != null ? getCoreVersionBean.getVersionName() : null)
                + " isSupport " + supported);
    }
}
