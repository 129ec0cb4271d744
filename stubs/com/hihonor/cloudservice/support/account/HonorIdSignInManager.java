/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.cloudservice), a sign-in service that can't be
 * had here. Its sign-in intent goes to the account app; signIn/refuse play that app's answer, which a
 * run hands back as the activity result: an openId fixed per game and account, and a fresh
 * authorization code, or the error.
 */
package com.hihonor.cloudservice.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hihonor.cloudservice.common.ApiException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HonorIdSignInManager {
    public static final String ACTION_SIGN_IN = "com.hihonor.id.ACTION_SIGN_IN";
    public static final String ACCOUNT_PACKAGE = "com.hihonor.id";
    private static volatile boolean signedIn;

    private HonorIdSignInManager() {
    }

    public static HonorIdSignInService getService(Activity activity, SignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage(ACCOUNT_PACKAGE)
                .putExtra("appId", options.getAppId())
                .putExtra("phoneNumberRequired", options.isPhoneNumberRequired())
                .putExtra("loginEnabled", options.isLoginEnabled());
        return new HonorIdSignInService(intent);
    }

    public static boolean isLogin(Context context) {
        return signedIn;
    }

    public static SignInResult parseAuthResultFromIntent(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("openId")) {
            return new SignInResult(new AuthAccount(data.getStringExtra("openId"), data.getStringExtra("authorizationCode")), null);
        }
        int status = data != null ? data.getIntExtra("statusCode", resultCode) : resultCode;
        String message = data != null && data.hasExtra("message") ? data.getStringExtra("message") : "sign-in canceled";
        return new SignInResult(null, new ApiException(status, message));
    }

    /** The account app's answer when the player signs in. */
    public static Intent signIn(Intent signInIntent) {
        signedIn = true;
        String appId = signInIntent.getStringExtra("appId");
        String openId = UUID.nameUUIDFromBytes(("account:" + appId).getBytes(StandardCharsets.UTF_8)).toString();
        return new Intent().putExtra("openId", openId).putExtra("authorizationCode", UUID.randomUUID().toString());
    }

    /** The player signs the account out of the device. */
    public static void signOut() {
        signedIn = false;
    }

    /** The account app's answer when sign-in fails. */
    public static Intent refuse(int statusCode, String message) {
        return new Intent().putExtra("statusCode", statusCode).putExtra("message", message);
    }

    public static final class HonorIdSignInService {
        private final Intent signInIntent;

        HonorIdSignInService(Intent signInIntent) {
            this.signInIntent = signInIntent;
        }

        public Intent getSignInIntent() {
            return signInIntent;
        }
    }

    public static final class AuthAccount {
        private final String openId;
        private final String authorizationCode;

        AuthAccount(String openId, String authorizationCode) {
            this.openId = openId;
            this.authorizationCode = authorizationCode;
        }

        public String getOpenId() {
            return openId;
        }

        public String getAuthorizationCode() {
            return authorizationCode;
        }
    }

    public static final class SignInResult {
        private final AuthAccount result;
        private final Exception exception;

        SignInResult(AuthAccount result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        public boolean isSuccessful() {
            return result != null;
        }

        public AuthAccount getResult() {
            return result;
        }

        public Exception getException() {
            return exception;
        }
    }
}
