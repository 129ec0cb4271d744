package com.ht.adsdk;

import util.AdLog;
import util.DataUnzipper;

/**
 * 解压状态处理器
 */
public class UnzipStateHandler implements DataUnzipper.UnzipCallback {

    private final HTMainActivity activity;

    public UnzipStateHandler( HTMainActivity htMainActivity) {
        this.activity = htMainActivity;
    }

    /**
     * 解压开始
     */
    @Override
    public void onStart() {
        HTMainActivity.getHandler(activity).sendEmptyMessage(12);
    }

    /**
     * 解压成功
     */
    @Override
    public void onSuccess() {
        // 11 and 13 must match MSG_UNZIP_SUCCESS and MSG_UNZIP_FAIL; posting through the
        // main-looper handler moves handling onto the UI thread.
        HTMainActivity.getHandler(activity).sendEmptyMessage(11);
    }

    /**
     * 解压失败
     */
    @Override
    public void onError(String str) {
        AdLog.e("unzipData fail, msg=" + str);
        HTMainActivity.getHandler(activity).sendEmptyMessage(13);
    }

}
