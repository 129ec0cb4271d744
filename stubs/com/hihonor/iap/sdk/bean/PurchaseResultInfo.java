/* Stand-in for the billing SDK's bean PurchaseResultInfo (see com.hihonor.iap.framework.aidl.IapMessage): a paid order, its product info as JSON. */
package com.hihonor.iap.sdk.bean;

public class PurchaseResultInfo implements java.io.Serializable {
    public String purchaseProductInfo;

    public String getPurchaseProductInfo() {
        return purchaseProductInfo;
    }
}
