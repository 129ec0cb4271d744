/* Stand-in for the billing SDK's typed call (see IapMessage). */
package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;

import com.hihonor.iap.framework.aidl.IapMessage;

public class IAPApiTask<TResult, TReq> extends TaskApiCall<TResult> {
    public IAPApiTask(Context context, IapMessage requestBody) {
        super(context, requestBody);
    }
}
