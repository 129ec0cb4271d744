/* Stand-in for the sign-in SDK's request options (see HonorIdSignInManager). */
package com.hihonor.cloudservice.support.account;

public class SignInOptions {
    private final String appId;
    private final boolean phoneNumberRequired;
    private final boolean loginEnabled;

    public SignInOptions(String appId, boolean phoneNumberRequired, boolean loginEnabled) {
        this.appId = appId;
        this.phoneNumberRequired = phoneNumberRequired;
        this.loginEnabled = loginEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isPhoneNumberRequired() {
        return phoneNumberRequired;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }
}
