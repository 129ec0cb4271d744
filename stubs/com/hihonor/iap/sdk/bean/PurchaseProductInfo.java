/* Stand-in for the billing SDK's bean PurchaseProductInfo (see com.hihonor.iap.framework.aidl.IapMessage): the paid product. */
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo implements java.io.Serializable {
    public String orderId;
    public Boolean isSandbox;
    public String price;
    public String payMoney;
    public long purchaseTime;
}
