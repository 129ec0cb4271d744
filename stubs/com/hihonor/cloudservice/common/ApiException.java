/* Stand-in for the sign-in SDK's error (see support.account.HonorIdSignInManager). */
package com.hihonor.cloudservice.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
