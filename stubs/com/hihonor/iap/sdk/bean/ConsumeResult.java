/* Stand-in for the billing SDK's bean ConsumeResult (see com.hihonor.iap.framework.aidl.IapMessage): the consumed purchase. */
package com.hihonor.iap.sdk.bean;

public class ConsumeResult implements java.io.Serializable {
    public String purchaseToken;
}
