/* Stand-in for the billing SDK's bean ProductOrderIntentReq (see com.hihonor.iap.framework.aidl.IapMessage): an order to pay. */
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentReq implements java.io.Serializable {
    public int productType;
    public String productId;
    public String bizOrderNo;
    public String developerPayload;
    public int needSandboxTest;
}
