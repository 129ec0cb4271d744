/*
 * Callback contract for okdownload tasks, where subclasses must handle success and error, and
 * cancel, start and progress default to no-ops.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download

import com.liulishuo.okdownload.DownloadTask

abstract class DownloadListener {

    abstract fun success(taskId: String)

    abstract fun error()

    open fun cancel() {}

    open fun taskStart(task: DownloadTask) {}

    open fun progress(task: DownloadTask, percent: Int) {}
}
