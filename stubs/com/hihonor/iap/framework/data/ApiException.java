/* Stand-in for the billing SDK's error (see IapMessage): a code and a message, read from JSON too. */
package com.hihonor.iap.framework.data;

public class ApiException {
    private int errorCode;
    private String message;

    public ApiException(int errorCode) {
        this(errorCode, "");
    }

    public ApiException(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
