/* Stand-in for the billing SDK's bean ProductOrderIntentWithPriceReq (see com.hihonor.iap.framework.aidl.IapMessage): an order to pay at its own price. */
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentWithPriceReq implements java.io.Serializable {
    public int productType;
    public String productId;
    public String currency;
    public long price;
    public String productName;
    public String productDesc;
    public String bizOrderNo;
    public String developerPayload;
    public int needSandboxTest;
}
