/*
 * Relays DataUnzipper progress from the unzip thread to HTMainActivity by posting message codes to
 * the activity's main-looper handler. Success maps to MSG_UNZIP_SUCCESS and failure to
 * MSG_UNZIP_FAIL.
 */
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
        // Code 12 has no branch in onHandleMessage, which still returns true, so the start
        // produces no visible change.
        HTMainActivity.getHandler(activity).sendEmptyMessage(12);
    }

    /**
     * 解压成功
     */
    @Override
    public void onSuccess() {
        // Posting through the main-looper handler moves handling onto the UI thread.
        HTMainActivity.getHandler(activity).sendEmptyMessage(HTMainActivity.MSG_UNZIP_SUCCESS);
    }

    /**
     * 解压失败
     */
    @Override
    public void onError(String msg) {
        // The message is kept only in the log; the activity receives just the failure code.
        AdLog.e("unzipData fail, msg=" + msg);
        HTMainActivity.getHandler(activity).sendEmptyMessage(HTMainActivity.MSG_UNZIP_FAIL);
    }

}
