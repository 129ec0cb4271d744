package com.hihonor.gamecenter.fallback.core.init.intercept;

import com.hihonor.gamecenter.fallback.core.bean.InitResultBean;

import org.jetbrains.annotations.NotNull;

/**
 * InitCallback
 */
public interface InitCallback {
    /**
     * onSuccess
     *
     * @param initResultBean initResultBean
     */
    void onSuccess(@NotNull InitResultBean initResultBean);

    /**
     * onFailure
     *
     * @param error error
     * @param msg   msg
     */
    void onFailure(int error, @NotNull String msg);
}
