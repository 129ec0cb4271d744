/* Stand-in for the billing SDK's client (see IapMessage): the pay flow's answer. */
package com.hihonor.iap.sdk;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

public interface IapClient {
    interface QuickPayCallback {
        void onSuccess(PurchaseResultInfo result, PurchaseProductInfo productInfo);

        void onFail(ApiException exception);
    }
}
