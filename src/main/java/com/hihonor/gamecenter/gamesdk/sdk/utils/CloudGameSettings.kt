package com.hihonor.gamecenter.gamesdk.sdk.utils

/**
 * The SDK's session state. Each value is one slot of the message header (see
 * MessageUtil.createSDKHeaderBundle); openid and token are kept encrypted with KeystoreAesCipher.
 */
object CloudGameSettings {
    const val successMessage = "success"

    @Volatile
    private var openId = ""
    @Volatile
    private var token = ""
    @Volatile
    private var welcomeFinished = false
    @Volatile
    private var firstInit = false
    @Volatile
    private var notifyFinished = false
    @Volatile
    private var gameUpdateCanceled = false
    @Volatile
    private var sessionId = ""
    @Volatile
    private var unionId = ""
    @Volatile
    private var extendedJson = ""
    @Volatile
    private var loggedIn = false
    @Volatile
    private var realNameAuthMode = 0
    @Volatile
    private var mode2IsRealName = false
    @Volatile
    private var initStarted = false
    @Volatile
    private var cloudSessionReady = false
    @Volatile
    private var loginHostRedirect = false
    @Volatile
    private var channelInfo = ""

    /** Heartbeat interval in seconds. */
    @Volatile
    var heartbeatInterval = 600

    fun getOpenId(): String = openId

    fun setOpenId(encrypted: String) {
        openId = encrypted
    }

    fun getToken(): String = token

    fun setToken(encrypted: String) {
        token = encrypted
    }

    fun isWelcomeFinished(): Boolean = welcomeFinished

    fun setWelcomeFinished(value: Boolean) {
        welcomeFinished = value
    }

    fun isFirstInit(): Boolean = firstInit

    fun setFirstInit(value: Boolean) {
        firstInit = value
    }

    fun isNotifyFinished(): Boolean = notifyFinished

    fun setNotifyFinished(value: Boolean) {
        notifyFinished = value
    }

    fun isGameUpdateCanceled(): Boolean = gameUpdateCanceled

    fun setGameUpdateCanceled(value: Boolean) {
        gameUpdateCanceled = value
    }

    /** Whether the game has started init. */
    fun isUserClickInit(): Boolean = initStarted

    fun getSessionId(): String = sessionId

    fun setSessionId(value: String) {
        sessionId = value
    }

    fun getUnionId(): String = unionId

    fun setUnionId(value: String) {
        unionId = value
    }

    fun getExtendedJson(): String = extendedJson

    fun setExtendedJson(json: String?) {
        extendedJson = json ?: ""
    }

    fun isLoggedIn(): Boolean = loggedIn

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }

    fun getCloudRealNameAuthMode(): Int = realNameAuthMode

    fun setCloudRealNameAuthMode(mode: Int) {
        realNameAuthMode = mode
    }

    fun isMode2RealName(): Boolean = mode2IsRealName

    fun setMode2IsRealName(value: Boolean) {
        mode2IsRealName = value
    }

    fun setInitStarted(value: Boolean) {
        initStarted = value
    }

    /** The cloud init's signed-in session: the same slot as isLoggedIn. */
    fun setInitFinished(value: Boolean) {
        loggedIn = value
    }

    fun setCloudSessionReady(value: Boolean) {
        cloudSessionReady = value
    }

    fun setLoginHostRedirect(value: Boolean) {
        loginHostRedirect = value
    }

    fun getChannelInfo(): String = channelInfo

    fun saveChannelInfo(info: String) {
        channelInfo = info
    }
}
