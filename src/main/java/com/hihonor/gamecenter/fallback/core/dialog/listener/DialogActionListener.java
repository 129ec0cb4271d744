package com.hihonor.gamecenter.fallback.core.dialog.listener;

import com.hihonor.gamecenter.fallback.core.dialog.business.base.DialogBusinessData;

import org.jetbrains.annotations.NotNull;

/**
 * DialogActionListener
 */
public interface DialogActionListener {
    /**
     * onShow
     */
    void onShow();

    /**
     * onConfirm
     *
     * @param businessData businessData
     */
    void onConfirm(@NotNull DialogBusinessData businessData);

    /**
     * onCancel
     */
    void onCancel();
}
