/*
 * Holds the state of one client process, identified by package name, uid and pid, and builds the
 * helper controllers, each of which receives this session. Construction connects a ServiceClient
 * over the given binder caller, builds the controllers, registers receivers for the system
 * close-dialogs broadcast and for account removal, and links a death recipient to the service
 * binder. Requests are tracked in a set: adding one cancels any pending unbind and restarts a
 * twenty-minute watchdog on the main thread, and when the set is empty scheduleUnbind posts an
 * unbind 500 ms later. destroy undoes the registrations and removes the session from
 * SessionRegistry and ActivityTracker; it runs on service disconnect, on binder death and when the
 * watchdog fires.
 */
package com.hihonor.gamecenter.fallback.core.session

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.fallback.core.ClientBridge
import com.hihonor.gamecenter.fallback.core.account.AccountReceiver
import com.hihonor.gamecenter.fallback.core.activity.ActivityTracker
import com.hihonor.gamecenter.fallback.core.aidl.AidlConnector
import com.hihonor.gamecenter.fallback.core.bangcle.SecurityGuard
import com.hihonor.gamecenter.fallback.core.bean.ToastShowBean
import com.hihonor.gamecenter.fallback.core.bean.exit.ExitDataBean
import com.hihonor.gamecenter.fallback.core.config.ConfigLoader
import com.hihonor.gamecenter.fallback.core.config.ConfigManager
import com.hihonor.gamecenter.fallback.core.dialog.DialogController
import com.hihonor.gamecenter.fallback.core.exit.ExitController
import com.hihonor.gamecenter.fallback.core.init.InitController
import com.hihonor.gamecenter.fallback.core.init.intercept.InitInterceptor
import com.hihonor.gamecenter.fallback.core.init.step.NetworkAvailableIntercept
import com.hihonor.gamecenter.fallback.core.manager.ResourceManager
import com.hihonor.gamecenter.fallback.core.net.repository.Repository
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyListener
import com.hihonor.gamecenter.fallback.core.privacy.PrivacyManager
import com.hihonor.gamecenter.fallback.core.report.ReportManager
import com.hihonor.gamecenter.fallback.core.service.ServiceCallback
import com.hihonor.gamecenter.fallback.core.service.ServiceClient
import com.hihonor.gamecenter.fallback.core.update.UpdateChecker
import com.hihonor.gamecenter.fallback.core.update.UpdateInstaller
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

/**
 * channel is kept private and is read only by isPrimaryChannel.
 */
class Session(
    val packageName: String,
    val callingUid: Int,
    val callingPid: Int,
    clientCaller: GameBinderCaller,
    private val channel: String,
) {
    var extraInfo: String? = null

    var quiet = false

    var canRetry = false

    var hasAgreed = false

    var finishing = false

    var retryCount: Int = 0

    var dirty = false

    var startTime: Long = 0

    var toastBean: ToastShowBean? = null

    var closeRequested: Boolean = false

    var welcomeHasFinished: Boolean = false

    var authDuration: Long = 0

    var configUpdateTime: Long = 0

    var pendingCheck: Boolean = false

    var privacyAgreed: Boolean = false

    var cancelled: Boolean = false

    var bindState: Int = 0

    var errorCode: Int = 0

    var isChild: Boolean = false

    var cloudRealNameAuthMode: Int = 0

    var started: Boolean = false

    var bound: Boolean = false

    var bangcleSdkSwitch: Boolean = false

    var isFirstInit: Boolean = true

    var userClickInit: Boolean = false

    var noticeFinished: Boolean = false

    var stopped: Boolean = false

    var hidden: Boolean = false

    @Volatile
    var loginMode: Int = 1

    val aidlConnector: AidlConnector = AidlConnector()

    val exitController: ExitController = ExitController()

    var sdkVersion: String = ""

    var loginTraceId: String = ""

    var unionId: String = ""

    var exitTag: String = ""

    var headPictureUrl: String = ""

    var deviceId: String = ""

    var token: String = ""

    var traceId: String = ""

    var loginSessionToken: String = ""

    var loginSource: Int = 1

    var heartbeatFrequency: Int = Constants.HEART_DEFAULT_FREQUENCY

    var reportSessionId: String = ""

    var appId: String = ""

    var sandboxToken: String = ""

    /**
     * Starts true and is set to false in this class only by resetState; while it is false,
     * resolveOpenId and so isLogin report no player.
     */
    var loggedIn: Boolean = true

    var exitData: ExitDataBean = ExitDataBean()

    var gameCenterDownloadUrl: String = ""

    var realAuthHelperUrl: String = ""

    var interceptors: List<InitInterceptor> = ArrayList()

    /**
     * Reading this before something assigns it throws UninitializedPropertyAccessException;
     * nothing in this class assigns it.
     */
    lateinit var listener: PrivacyListener

    private var closeDialogReceiver: CloseDialogReceiver? = null

    private var netStateReceiver: NetworkAvailableIntercept.NetworkReceiver? = null

    private var accountReceiver: AccountReceiver? = null

    private var deathRecipient: IBinder.DeathRecipient? = null

    var extraParams: HashMap<String, String> = HashMap()

    var initialRoute: String = "0"

    var defaultOpenId: String = ""

    var defaultName: String = ""

    var defaultDevice: String = ""

    /**
     * In the resolve methods, each override field takes precedence over the matching default field
     * whenever the override is non-empty.
     */
    var overrideOpenId: String = ""

    var overrideName: String = ""

    var overrideDevice: String = ""

    var sdkVersionName: String = ""

    var sdkVersionCode: String = ""

    var clientPackageName: String = ""

    var clientVersionName: String = ""

    var clientVersionCode: String = ""

    /**
     * Replaced only through resetDialogController; releaseAll and onFinishAll clear the old
     * instance before the swap, so a reference kept elsewhere may point at a cleared controller.
     */
    var dialogController: DialogController
        private set

    /**
     * Being a CopyOnWriteArrayList lets clearDialogControllers iterate over a snapshot while the
     * list is cleared or appended to.
     */
    val dialogList: CopyOnWriteArrayList<DialogController> = CopyOnWriteArrayList<DialogController>()

    /**
     * Membership follows Request's equals and hashCode, so adding an equal request twice keeps a
     * single entry, and one removeRequest call removes it.
     */
    private val requests: HashSet<Request> = HashSet<Request>()

    /**
     * Both timed tasks are posted here, so they run on the main thread whichever thread scheduled
     * them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted by scheduleUnbind and cancelled by addRequest.
     */
    private val unbindTask = Runnable {
        SDKLog.d(TAG, "try unbind")
        serviceClient.unbind()
    }

    /**
     * Runs restart once rearmWatchdog's delay passes without a newer request, unless removeRequest
     * has emptied the set first.
     */
    private val watchdogTask = Runnable { restart() }

    var privacyManager: PrivacyManager
        private set

    var resourceManager: ResourceManager
        private set

    var repository: Repository
        private set

    var updateChecker: UpdateChecker
        private set

    var updateInstaller: UpdateInstaller
        private set

    var securityGuard: SecurityGuard
        private set

    var initManager: InitController
        private set

    var configStore: ConfigManager
        private set

    var configLoader: ConfigLoader
        private set

    var reporter: ReportManager
        private set

    private val serviceClient: ServiceClient

    val clientBridge: ClientBridge

    init {
        // Created first because clientBridge and the death link both need it; onDisconnected tears
        // the session down through destroy, and the other callbacks do nothing.
        serviceClient =
            ServiceClient(
                object : ServiceCallback {
                    override fun onDisconnected() {
                        this@Session.destroy()
                    }

                    override fun onConnected() {
                    }

                    override fun onConnectFailed(apiException: ApiException) {
                    }

                    override fun onCallFailed(apiException: ApiException) {
                    }
                },
                clientCaller,
            )
        clientBridge = ClientBridge(serviceClient)
        // Each helper below receives this while init is still running, so a constructor that reads
        // a property assigned later in this block would find it unset.
        dialogController = DialogController(this)
        serviceClient.connect()
        // When the linked binder dies, releaseAll clears the dialogs and then runs destroy.
        val deathRecipient =
            IBinder.DeathRecipient {
                SDKLog.e(TAG, "$packageName is dead")
                releaseAll()
            }
        configStore = ConfigManager(this)
        configLoader = ConfigLoader(this)
        initManager = InitController(this)
        privacyManager = PrivacyManager(this)
        resourceManager = ResourceManager(this)
        repository = Repository(this)
        updateChecker = UpdateChecker(this)
        updateInstaller = UpdateInstaller(this)
        reporter = ReportManager(this)
        securityGuard = SecurityGuard(this)
        registerCloseDialogReceiver()
        registerAccountReceiver()
        this.deathRecipient = deathRecipient
        // If service is still null after connect(), the ?. chain skips the link without error; a
        // RemoteException from linkToDeath, as thrown for an already dead binder, is logged
        // instead of propagating.
        runCatching {
            serviceClient.service?.asBinder()?.linkToDeath(deathRecipient, 0)
        }.onFailure {
            SDKLog.i(TAG, it.toString())
        }
        SDKLog.d(TAG, "isUserClickInit = $userClickInit")
        // attach runs last, after every controller and receiver is in place.
        clientBridge.attach(this)
    }

    /**
     * Clears the current controller and every listed one, then installs a fresh DialogController,
     * so destroy runs with the dialogs already cleared.
     */
    private fun releaseAll() {
        dialogController.clear()
        clearDialogControllers()
        resetDialogController()
        destroy()
    }

    private fun registerCloseDialogReceiver() {
        closeDialogReceiver = CloseDialogReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // The registerReceiver overload that takes export flags exists from API 33; as
        // not-exported, this receiver only gets broadcasts from the system or this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContextProvider.sAppContext.registerReceiver(closeDialogReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppContextProvider.sAppContext.registerReceiver(closeDialogReceiver, intentFilter)
        }
    }

    private fun cancelWatchdog() {
        SDKLog.i(TAG, "remove watch dog")
        mainHandler.removeCallbacks(watchdogTask)
    }

    /**
     * Setting the field to null makes a second call, such as from a repeated destroy, skip the
     * unregister; an exception from unregisterReceiver is logged and swallowed.
     */
    private fun unregisterCloseDialogReceiver() {
        if (closeDialogReceiver != null) {
            try {
                AppContextProvider.sAppContext.unregisterReceiver(closeDialogReceiver)
            } catch (e: Exception) {
                SDKLog.d(TAG, "unregisterCloseSystemWindowReceiver: $e")
            }
            closeDialogReceiver = null
        }
    }

    fun registerAccountReceiver() {
        accountReceiver = AccountReceiver(this)
        val intentFilter2 = IntentFilter()
        intentFilter2.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Exported, unlike the other two receivers, so broadcasts for this action sent by
            // other apps are delivered.
            AppContextProvider.sAppContext.registerReceiver(accountReceiver, intentFilter2, Context.RECEIVER_EXPORTED)
        } else {
            AppContextProvider.sAppContext.registerReceiver(accountReceiver, intentFilter2)
        }
    }

    fun resetDialogController() {
        dialogController = DialogController(this)
    }

    fun clearDialogControllers() {
        // The loop walks a snapshot, so a controller added during it is dropped from the list by
        // the clear below without its own clear() being called.
        for (dialog in dialogList) {
            dialog?.clear()
        }
        dialogList.clear()
    }

    fun scheduleUnbind() {
        // Does nothing while any request is pending. Removing the task before posting keeps a
        // single unbind queued: calls at 0 ms and 300 ms leave one unbind, at 800 ms.
        if (!hasNoRequests()) return
        mainHandler.removeCallbacks(unbindTask)
        mainHandler.postDelayed(unbindTask, 500L)
    }

    /**
     * Uses the same null-guarded pattern as the close-dialog receiver.
     */
    fun unregisterAccountReceiver() {
        if (accountReceiver != null) {
            try {
                val context: Context = AppContextProvider.sAppContext
                val receiver = accountReceiver
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d(TAG, "unregisterHonorAccountReceiver: $e")
            }
            accountReceiver = null
        }
    }

    fun unregisterNetStateReceiver() {
        if (netStateReceiver != null) {
            try {
                val context: Context = AppContextProvider.sAppContext
                val receiver = netStateReceiver
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                SDKLog.d(TAG, "unregisterNetStateChangeReceiver: $e")
            }
            netStateReceiver = null
        }
    }

    /**
     * While loggedIn is false the openId is always empty, even when defaultOpenId is set.
     * Otherwise a non-empty override wins. For example, overrideOpenId "" with defaultOpenId "a"
     * gives "a".
     */
    fun resolveOpenId(): String {
        if (!loggedIn) return ""
        return if (overrideOpenId.isEmpty()) defaultOpenId else overrideOpenId
    }

    /**
     * Unlike resolveOpenId(), device and name ignore loggedIn and fall back to the default only
     * when the override is empty.
     */
    fun resolveDevice(): String {
        return if (overrideDevice.isEmpty()) defaultDevice else overrideDevice
    }

    fun resolveName(): String {
        return if (overrideName.isEmpty()) defaultName else overrideName
    }

    /** Whether a player is signed in. */
    fun isLogin(): Boolean = resolveOpenId().isNotEmpty()

    /**
     * Compares the constructor's channel exactly with "1"; any other value gives false.
     */
    fun isPrimaryChannel(): Boolean {
        return channel == "1"
    }

    /**
     * This flag is never reset anywhere in this class.
     */
    fun markCloseRequested() {
        closeRequested = true
        reporter.flushCacheEvents()
    }

    /**
     * Because loggedIn is set to false here, resolveOpenId() returns "" until it is set to true
     * again.
     */
    fun resetState() {
        // Device fields are left as they are, so after a reset resolveDevice still returns the
        // value it gave before.
        canRetry = false
        defaultName = ""
        defaultOpenId = ""
        overrideName = ""
        overrideOpenId = ""
        loggedIn = false
    }

    /**
     * Every unregister step is null-guarded and deathRecipient is set to null, so a second
     * destroy, for example a disconnect after binder death, only repeats the registry removal,
     * reporter.release, cancelWatchdog and ActivityTracker removal.
     */
    private fun destroy() {
        SessionRegistry.getInstance().remove(this)
        unregisterNetStateReceiver()
        unregisterAccountReceiver()
        unregisterCloseDialogReceiver()
        reporter.release()
        runCatching {
            if (deathRecipient != null) {
                serviceClient.service?.asBinder()?.unlinkToDeath(deathRecipient!!, 0)
            } else {
                SDKLog.i(TAG, "recipient has been unlinked")
            }
        }.onFailure {
            SDKLog.i(TAG, it.toString())
        }
        deathRecipient = null
        cancelWatchdog()
        ActivityTracker.remove(this)
    }

    /**
     * The watchdog is cancelled only when the set becomes empty; removing a request does not
     * schedule an unbind, so the caller has to call scheduleUnbind for that.
     */
    fun removeRequest(request: Request) {
        requests.remove(request)
        if (requests.size == 0) cancelWatchdog()
    }

    fun addRequest(request: Request) {
        requests.add(request)
        // A pending unbind would drop the service this request needs.
        mainHandler.removeCallbacks(unbindTask)
        rearmWatchdog()
    }

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes; removing the task first makes each
     * call restart the countdown instead of queuing a second restart.
     */
    private fun rearmWatchdog() {
        SDKLog.d(TAG, "update watch dog")
        mainHandler.removeCallbacks(watchdogTask)
        mainHandler.postDelayed(watchdogTask, 20 * 60 * 1000L)
    }

    /**
     * Logs the size only when requests are pending.
     */
    private fun hasNoRequests(): Boolean {
        if (requests.size > 0) {
            SDKLog.d(TAG, "request size: ${requests.size}")
            return false
        }
        return true
    }

    /**
     * Releases the service client before the session's own teardown; unlike the onDisconnected
     * path, this also clears all dialogs.
     */
    private fun restart() {
        serviceClient.release()
        releaseAll()
    }

    /**
     * When isFinishAll is true and init has completed, the init controller finishes with the
     * SDK_FINISH_ALL_ACTIVITY code; if init has not completed, the dialogs are cleared and the
     * controller is replaced as in releaseAll, but without destroy. When false, the current
     * controller is only hidden and kept, while the listed ones are cleared. type is only logged.
     */
    fun onFinishAll(isFinishAll: Boolean, type: Int) {
        SDKLog.i(TAG, "$packageName isFinishAll -> $isFinishAll,type -> $type")
        if (isFinishAll) {
            if (initManager.initState.get()) {
                initManager.finishAll(
                    ErrorCode.SDK_FINISH_ALL_ACTIVITY.code,
                    ErrorCode.SDK_FINISH_ALL_ACTIVITY.message,
                )
            } else {
                SDKLog.i(TAG, "not init,finish")
                dialogController.clear()
                clearDialogControllers()
                resetDialogController()
            }
        } else {
            dialogController.hide()
            clearDialogControllers()
        }
    }

    fun registerNetStateReceiver(netStateChangeReceiver: NetworkAvailableIntercept.NetworkReceiver?) {
        // Stored before registering so that unregisterNetStateReceiver can find it later; the
        // receiver is not exported, like the close-dialog receiver.
        netStateReceiver = netStateChangeReceiver
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContextProvider.sAppContext.registerReceiver(netStateChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppContextProvider.sAppContext.registerReceiver(netStateChangeReceiver, intentFilter)
        }
    }

    /**
     * Identity is packageName, callingUid and callingPid only, matching hashCode, so changes to
     * mutable state never alter equality, and two sessions for the same caller compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Session) return false
        return callingUid == other.callingUid &&
            callingPid == other.callingPid &&
            packageName == other.packageName
    }

    override fun hashCode(): Int = Objects.hash(packageName, callingUid, callingPid)

    /**
     * The request set is printed through its own toString.
     */
    override fun toString(): String {
        return "Session{" +
            "packageName='" + packageName + '\'' +
            ", callingUid=" + callingUid +
            ", callingPid=" + callingPid +
            ", requests=" + requests +
            '}'
    }

    companion object {
        private const val TAG = "Session"
    }
}
