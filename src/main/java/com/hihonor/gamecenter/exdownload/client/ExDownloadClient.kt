/*
 * Drives downloads of other packages through a remote download service reached over Binder, and
 * relays that service's progress and failure events. `init` must run first: it stores the context,
 * fetches the service binder through a content-provider call, and wires up a callback stub.
 * `handDownload` records the target package, resolves `Command.AUTO` from the package's current
 * state, wraps the caller's JSON, and sends start, pause or cancel. If the binder dies, `service`
 * is cleared and `init` runs again with the same `externalJson`.
 */
package com.hihonor.gamecenter.exdownload.client

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import com.hihonor.gamecenter.exdownload.listener.DownloadEventListener
import com.hihonor.gamecenter.exdownload.listener.DownloadListenerRegistrar
import com.hihonor.gamecenter.exdownload.listener.RemoteTransferCallBack
import com.hihonor.gamecenter.exdownload.utils.Command
import com.hihonor.gamecenter.exdownload.utils.CryptoHelper
import com.hihonor.gamecenter.exdownload.utils.DownloadStatus
import com.hihonor.gamecenter.exdownload.utils.DownloadStatusUtils
import com.hihonor.gamecenter.exdownload.utils.ExDownloadLog
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadRequest
import dramenia.DownloadService
import org.json.JSONObject

/**
 * Returned from `handDownload` so a caller can chain `registerListener` for the package it just
 * acted on.
 */
internal class ExDownloadClient : DownloadListenerRegistrar {
    private lateinit var context: Application
    /**
     * Null until `init` succeeds, and again after the binder dies; every remote call goes through
     * `?.`, so a null service turns calls into no-ops.
     */
    private var service: DownloadService? = null
    /**
     * Created in `init`, so `registerListener` does nothing before a successful `init`.
     */
    private var callbackStub: RemoteTransferCallBack? = null
    private var listener: DownloadEventListener? = null
    /**
     * Set by each `handDownload` and read later by `registerListener` and `deeplinkGC`, so those
     * act on the most recently handled package.
     */
    private var targetPkg: String = ""

    /**
     * 处理下载调用
     * @param pkgName 应用包名
     * @param command 下载指令（暂停/继续···）
     * @param controlJson 控制json
     * @param reportJson 上报json
     */
    fun handDownload(
        pkgName: String,
        command: Command,
        controlJson: String,
        reportJson: String
    ): DownloadListenerRegistrar {
        ExDownloadLog.debug("ExDownloadClient", "handDownload: $pkgName ,command: $command")
        // Stored before the binder check, so a listener can be registered for this package even
        // when the command itself is dropped.
        targetPkg = pkgName
        // Returning here also avoids touching the `lateinit` context, which `buildDownloadRequest`
        // reads, when `init` never succeeded.
        if (isBinderDead()) {
            ExDownloadLog.error("ExDownloadClient", "binder is died")
            return this
        }
        var newCommand = command
        // With no info, or a failed query, the result is CONTINUE, which starts the download. A
        // stopped state also becomes CONTINUE. Any other state with no match keeps AUTO, which
        // also starts.
        if (newCommand == Command.AUTO) {
            val info = findDownloadInfo(pkgName)
            if (info != null) {
                if (DownloadStatusUtils.isStoppedStatus(info.state)) {
                    newCommand = Command.CONTINUE
                }
                // This check runs second, so a state matched by both it and `isStoppedStatus` ends
                // up as PAUSE.
                if (info.state == DownloadStatus.WAITING.status ||
                    info.state == DownloadStatus.START.status ||
                    info.state == DownloadStatus.DOWNLOADING.status
                ) {
                    newCommand = Command.PAUSE
                }
            } else {
                newCommand = Command.CONTINUE
            }
        }
        val downloadRequest: ExDownloadRequest = buildDownloadRequest(pkgName)
        runCatching {
            val externalJson = JSONObject()
            // An empty argument is stored as an empty string instead of an object. For example,
            // controlJson "" and reportJson {"a":1} give {"controlJson":"","reportJson":{"a":1}}.
            // Malformed JSON throws here, and no command is sent.
            externalJson.put(
                "controlJson",
                if (controlJson.isNotEmpty()) {
                    JSONObject(controlJson)
                } else {
                    ""
                }
            )
            externalJson.put(
                "reportJson",
                if (reportJson.isNotEmpty()) {
                    JSONObject(reportJson)
                } else {
                    ""
                }
            )
            downloadRequest.externalJson = externalJson.toString()
            // CONTINUE and AUTO both map to `start`.
            when (newCommand) {
                Command.PAUSE -> service?.pause(downloadRequest)
                Command.STOP -> service?.cancel(downloadRequest)
                Command.AUTO -> service?.start(downloadRequest)
                Command.CONTINUE -> service?.start(downloadRequest)
            }
        }.onFailure {
            ExDownloadLog.error("ExDownloadClient", "externalJson onFailure: $it")
        }
        return this
    }

    /**
     * 查询下载信息bean
     * @param pkgName 应用包名
     */
    fun findDownloadInfo(pkgName: String): ExDownloadInfoTransfer? {
        // Returns null when the service is absent or the query throws, and `handDownload` treats
        // both the same as having no download.
        return runCatching {
            return@runCatching service?.query(buildDownloadRequest(pkgName))
        }.onFailure {
            ExDownloadLog.error("ExDownloadClient", "findDownloadInfo Exception: $it")
        }.getOrNull()
    }

    /**
     * Only says whether a binder was obtained and is still held; `service` is cleared only by the
     * death callback.
     */
    fun isBinderDead(): Boolean {
        return service == null
    }

    /**
     * Must follow `handDownload`, because the listener is keyed by `targetPkg`.
     */
    override fun registerListener(callback: DownloadEventListener) {
        callbackStub?.registerCallback(targetPkg, callback)
    }

    /**
     * 初始化数据，如果没有注册远端引导注册，之后会自动尝试拉起远端
     * @param context
     */
    fun init(context: Application, externalJson: String) {
        ExDownloadLog.debug("ExDownloadClient", "init")
        // The whole setup is wrapped in `runCatching`, so any failure is logged and leaves the
        // fields as they were when it failed.
        runCatching {
            this.context = context
            val extras = Bundle()
            extras.putString(
                "externalHandSecret",
                CryptoHelper.encrypt("gamecenterexdownload", this.context)
            )
            extras.putString("externalId", context.packageName)
            extras.putString("externalJson", externalJson)
            // The extras carry a secret derived from the caller's context, the caller's package
            // name and the caller's JSON. A null bundle or binder ends `init` with no service.
            val bundle =
                context.contentResolver.call(
                    Uri.parse("content://com.hihonor.gamecenter.gcdownloadinstallservice.aidl.provider"),
                    "get_gcdownloadinstallservice_binder",
                    null,
                    extras
                )
            if (bundle == null) {
                ExDownloadLog.error("ExDownloadClient", "Service Manager is null [Bundle].")
                return
            }
            val serviceManagerBinder = bundle.getBinder("gcdownloadinstallservice_binder")
            if (serviceManagerBinder == null) {
                ExDownloadLog.error("ExDownloadClient", "Service Manager is null [getBinder].")
                return
            }
            // The recipient is linked before `service` is assigned.
            serviceManagerBinder.linkToDeath(
                object : IBinder.DeathRecipient {
                    override fun binderDied() {
                        ExDownloadLog.error("ExDownloadClient", "ensureIServiceManager binderDied")
                        service = null
                        // Reconnection reuses the `externalJson` captured by the original `init`
                        // call.
                        init(this@ExDownloadClient.context, externalJson)
                    }
                },
                0
            )
            service = DownloadService.Stub.asInterface(serviceManagerBinder)
            callbackStub = RemoteTransferCallBack()
            // The stub is registered under this app's package name, not under `targetPkg`.
            service?.registerCallback(this.context.packageName, callbackStub)
            // Events are forwarded to `listener`, which nothing here assigns, so only the 3001
            // deeplink has a visible effect.
            callbackStub?.setCallback(
                object : DownloadEventListener {
                    override fun onPublish(downloadInfoBean: ExDownloadInfoTransfer) {
                        listener?.onPublish(downloadInfoBean)
                    }

                    override fun onFail(pkgName: String?, errorCode: Int) {
                        listener?.onFail(pkgName, errorCode)
                        // Remote side rejected this caller: open the game center page instead
                        if (errorCode == 3001) {
                            deeplinkGC()
                        }
                    }
                }
            )
        }.onFailure {
            ExDownloadLog.error("ExDownloadClient", "IBinder Exception:$it")
        }
    }

    private fun deeplinkGC() {
        runCatching {
            // Both query parameters take `targetPkg`, and every space is stripped from the
            // formatted string.
            var uri = Uri.parse(
                String.format(
                    "gamecenter://contents?pageid=1002&apkname=%1s&thirdsourceid=%2s&autodownload=1",
                    targetPkg,
                    targetPkg
                ).replace(" ", "")
            )
            ExDownloadLog.error("ExDownloadClient", "deeplinkGC uri=$uri")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // `FLAG_ACTIVITY_NEW_TASK` is needed because the activity is started from an
            // Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }.onFailure {
            ExDownloadLog.error("ExDownloadClient", "deeplinkGC onFailure:$it")
        }
    }

    /**
     * Every request is silent and tagged with this app's package name as `externalId`; this reads
     * the `lateinit` context, so it is only reached after `init`.
     */
    private fun buildDownloadRequest(pkgName: String): ExDownloadRequest {
        return ExDownloadRequest().apply {
            this.pkgName = pkgName
            this.externalId = context.packageName.toString()
            this.silent = true
        }
    }
}
