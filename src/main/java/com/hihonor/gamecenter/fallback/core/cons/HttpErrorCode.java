/*
 * Holds status codes and an empty-config message as constants, plus a singleton whose contains
 * method reports whether a code is one of nine listed HTTP error statuses. The other constants can
 * be referenced directly, but contains does not match them.
 */
package com.hihonor.gamecenter.fallback.core.cons;

import com.hihonor.gamecenter.gcjointsdk.annotation.Keep;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

/**
 * HttpErrorCode
 */
@Keep
public final class HttpErrorCode {
    public static final int HTTP_CODE_400 = 400;
    public static final int HTTP_CODE_401 = 401;
    public static final int HTTP_CODE_403 = 403;
    public static final int HTTP_CODE_404 = 404;
    public static final int HTTP_CODE_405 = 405;
    public static final int HTTP_CODE_500 = 500;
    public static final int HTTP_CODE_502 = 502;
    public static final int HTTP_CODE_503 = 503;
    public static final int HTTP_CODE_504 = 504;
    public static final int HTTP_CODE_SERVICE_NOT_SUPPORTED_599 = 599;
    public static final int SERVICE_RELEGATE = 501;
    public static final int HTTP_CODE_CONFIG_NO_DATA = 107008;
    @NotNull
    public static final String HTTP_MESSAGE_CONFIG_NO_DATA = "config data is empty";
    @NotNull
    public static final HttpErrorCode INSTANCE = new HttpErrorCode();
    /**
     * This array lists 400, 401, 403, 404, 405, 500, 502, 503 and 504. For 501, 599 and 107008,
     * contains returns false.
     */
    @NotNull
    private static final int[] httpCodeArray = {HTTP_CODE_400, HTTP_CODE_401, HTTP_CODE_403, HTTP_CODE_404,
            HTTP_CODE_405, HTTP_CODE_500, HTTP_CODE_502, HTTP_CODE_503, HTTP_CODE_504};

    /**
     * contains
     *
     * @param code code
     * @return result
     */
    public final boolean contains(int code) {
        // This is a linear scan through the Kotlin standard library, so contains(404) is true and
        // contains(200) is false.
        return ArraysKt.contains(httpCodeArray, code);
    }


    /**
     * The constructor is private, which keeps INSTANCE as the single instance.
     */
    private HttpErrorCode() {
    }
}
