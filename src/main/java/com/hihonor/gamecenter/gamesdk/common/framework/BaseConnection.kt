/*
 * Queues API tasks while the service is not connected, binds on demand, and sends the queued tasks
 * once onConnected runs. Each sent task moves into awaitingResponses until completeCall removes
 * it. failAll completes every queued or awaiting task with one error before reporting the
 * disconnect. The public methods that touch either queue are synchronized on the connection, so
 * both queues are changed only under that lock.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.RemoteException
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.utils.logger.IpcLogger
import java.util.LinkedList
import java.util.Queue

/**
 * base connection, handle task dispatch & callback
 */
abstract class BaseConnection(private val connectionCallback: ConnectionCallback) {
    private val logTag = "Connection"
    abstract fun bindService()
    abstract fun unbindService()
    abstract fun getLogTag(): String

    /**
     * Volatile, so a write from any thread is visible to the next send.
     */
    @Volatile
    var service: GameBinderCaller? = null
    val connectionState = ConnectionState(0)
    /**
     * Holds tasks submitted before the connection is up; dispatchPendingCalls drains them in
     * submission order.
     */
    private val pendingCalls: Queue<ApiTask<*>> = LinkedList()
    /**
     * Holds tasks already handed to the service that are still waiting for their result.
     */
    private val awaitingResponses: Queue<ApiTask<*>> = LinkedList()

    /**
     * disconnect service
     */
    @Synchronized
    fun disconnect() {
        if (connectionState.canLaunchDisconnect()) {
            unbindService()
        } else {
            IpcLogger.info(getLogTag(), "cannot launch disconnect")
        }
    }

    @Synchronized
    fun <Result> submit(apiCall: ApiTask<Result>) {
        // Set before the task is queued or sent, so it holds its connection on either path.
        apiCall.setConnection(this)
        enqueueOrSend(apiCall)
    }

    /**
     * is connection state is CONNECTED
     */
    fun isConnected(): Boolean {
        return connectionState.isConnected()
    }

    /**
     * is connection state is CONNECTING
     */
    val isConnecting: Boolean
        get() = connectionState.isConnecting()

    /**
     * is connection state is waiting for two way call (server connect)
     */
    val isWaitingTwoWay: Boolean
        get() = connectionState.isWaitingTwoWay()

    @Synchronized
    fun completeCall(apiCall: ApiTask<*>) {
        IpcLogger.debug(getLogTag(), "resolve ${apiCall.message.messageType}")
        awaitingResponses.remove(apiCall)
    }

    /**
     *  sent pending msg when connection state is CONNECTED
     */
    @Synchronized
    fun onConnected() {
        connectionState.setConnected()
        connectionCallback.onConnected()
        // Queued tasks go out only after the state reads connected and the callback has run.
        dispatchPendingCalls()
    }

    /**
     * Copies and clears the queue before sending, so the loop never walks pendingCalls itself
     * while tasks go out.
     */
    private fun dispatchPendingCalls() {
        val flushTasks: MutableCollection<ApiTask<*>> = ArrayList()
        for (pendingCall in pendingCalls) {
            flushTasks.add(pendingCall)
        }
        pendingCalls.clear()
        for (apiCall in flushTasks) {
            sendToService(apiCall)
        }
    }

    /**
     * get pending task size by connection
     * @return pending task size
     */
    @Synchronized
    fun getPendingTaskCount(): Int {
        // Counts both queued and in-flight tasks, e.g. 2 pending plus 1 awaiting gives 3.
        val taskSize = pendingCalls.size + awaitingResponses.size
        IpcLogger.info(
            getLogTag(), "wait task size:${pendingCalls.size}," +
                "callback task size:${awaitingResponses.size}"
        )
        return taskSize
    }

    /**
     * connect to service to create connection
     */
    @Synchronized
    fun connect() {
        if (isConnected()) {
            IpcLogger.info(getLogTag(), "client is connected")
            return
        }
        if (isConnecting) {
            IpcLogger.info(getLogTag(), "client is connecting")
            return
        }
        bindService()
    }

    /**
     * Chooses the route for a task: send now, send early, or queue it and bind.
     */
    private fun enqueueOrSend(apiCall: ApiTask<*>) {
        if (isConnected()) {
            sendToService(apiCall)
        } else if (apiCall.message.messageType == "server_connect" &&
            isWaitingTwoWay
        ) {
            // A server_connect message may go out while the state is waiting two-way, before it
            // reads connected; any other type in that state is queued.
            sendToService(apiCall)
        } else {
            pendingCalls.add(apiCall)
            connect()
        }
    }

    private fun sendToService(apiCall: ApiTask<*>) {
        // Recorded before the send, so a task counts as awaited even if the binder call throws.
        awaitingResponses.add(apiCall)
        try {
            service!!.send(apiCall.message, ApiResultCallback(apiCall))
        } catch (exception: RemoteException) {
            IpcLogger.debug(getLogTag(), exception.toString())
            // The task stays in awaitingResponses, so a later failAll still completes it.
            connectionState.setDisconnected()
        }
    }

    @Synchronized
    fun failAll(apiException: ApiException) {
        failPendingCalls(apiException)
    }

    private fun failPendingCalls(apiException: ApiException) {
        val pendingTasks: MutableCollection<ApiTask<*>> = ArrayList()
        for (pendingTask in pendingCalls) {
            pendingTasks.add(pendingTask)
        }
        pendingCalls.clear()
        for (pendingTask in pendingTasks) {
            // Pending tasks are failed before awaiting ones, and each gets a bare Object as its
            // payload.
            pendingTask.complete(apiException, Object())
        }
        val awaitingTasks: MutableCollection<ApiTask<*>> = ArrayList()
        for (awaitingTask in awaitingResponses) {
            awaitingTasks.add(awaitingTask)
        }
        awaitingResponses.clear()
        for (awaitingTask in awaitingTasks) {
            awaitingTask.complete(apiException, Object())
        }
        // Listeners hear of the disconnect only after every task has been completed.
        connectionCallback.onDisconnected(apiException)
    }
}
