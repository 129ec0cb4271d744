/*
 * Maps each SDK error to a fixed numeric code and a short English message the game can read. Codes
 * in the 300000 range describe the link to the core service, and those in the 80000 range describe
 * game and account states. Each constant stores its pair once in final fields, which getCode and
 * getMessage return.
 */
package com.hihonor.gamecenter.gamesdk.common.framework;

/**
 * Error codes the SDK reports to the game, each with its message.
 */
public enum ErrorCode {
    /**
     * Codes 300001 to 300004 cover binding, losing, timing out on and death of the core service
     * link.
     */
    SERVICE_ERROR_BIND_SERVICE(300001, "bind core service failed"),
    SERVICE_ERROR_SERVICE_DISCONNECTED(300002, "core service disconnected"),
    SERVICE_ERROR_SERVICE_TIME_OUT(300003, "core service timed out"),
    SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED(300004, "core service died"),
    /**
     * The game-state codes start at 80001 and rise by one, with 80012 and 80015 skipped.
     */
    GAME_STATE_FAILED(80001, "failed"),
    GAME_STATE_NOT_LOGIN(80002, "not logged in"),
    GAME_STATE_NOT_APPROVED(80003, "not approved"),
    GAME_CANCEL_LOGIN(80004, "login canceled"),
    FREQUENTLY_CALLING_METHOD_ERROR(80005, "method called too often"),
    NO_GAME_COMMUNITY_CONFIGURED(80006, "no game community configured"),
    NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY(80007, "jumping to the game community is not supported"),
    NOT_SUPPORT_BIND_ACCOUNT(80008, "binding an account is not supported"),
    NO_NETWORK_FAILED(80009, "no network"),
    PROTOCOL_INIT_FAILED(80010, "privacy agreement not accepted"),
    REAL_NAME_INIT_CANCEL(80011, "real-name verification canceled"),
    REMOVE_ACCOUNT(80013, "account removed"),
    SDK_FINISH_ALL_ACTIVITY(80014, "all activities finished"),
    SDK_STATE_NO_SUPPORT(80016, "not supported"),
    SDK_TOKEN_EXPIRED(80017, "token expired"),
    SDK_TOKEN_INVALID(80018, "token invalid"),
    SDK_TOKEN_LOGIN_INVALID(80019, "login token invalid"),
    SIGN_IN_AUTH(80020, "sign-in authorization failed"),
    ACCESS_SERVER_RETURN_ERROR(80021, "server returned an error");

    private final int code;
    private final String message;

    /**
     * Runs once per constant when the enum loads, and the pair never changes after that.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
