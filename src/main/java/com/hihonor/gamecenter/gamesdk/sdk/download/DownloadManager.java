/*
 * Starts file downloads through the okdownload library and passes their events to one
 * DownloadListener. getInstance returns a single shared manager, and init must run before
 * runDownloadTask. runDownloadTask builds one task per DownloadInfo, records it in mTasks under
 * its package name and enqueues the batch with a DownloadCallback. That callback turns
 * okdownload's start, progress and end events into listener calls. Each call is handed to
 * MultipleExecutor.runOnUiThread, because the tasks are built with automatic UI-thread callbacks
 * switched off.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import android.os.Environment;

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.ExternalStorageDirs;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Holds the latest task for each package name. It stays null until init, which replaces any
     * earlier map.
     */
    private volatile HashMap<String, DownloadTask> mTasks;

    /**
     * One instance serves every task of a batch, so the success, error and cancel calls, which
     * carry no task, cannot tell the listener which download ended. The listener may be null, and
     * every relayed call checks it.
     */
    public static class DownloadCallback extends DownloadListener1 {
        private final DownloadListener listener;

        public DownloadCallback(DownloadListener downloadListener) {
            this.listener = downloadListener;
        }

        /**
         * Connection events are not passed to the listener.
         */
        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        }

        @Override
        public void progress(final DownloadTask task, final long currentOffset, final long totalLength) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadListener downloadListener = DownloadCallback.this.listener;
                    if (downloadListener != null) {
                        // Multiplying before dividing keeps the percentage. For example, 512 of
                        // 2048 bytes gives 51200 / 2048 = 25, whereas 512 / 2048 * 100 would give
                        // 0. A server that sends no length gives 0 until it is known.
                        downloadListener.progress(task, totalLength > 0 ? (int) ((currentOffset * 100) / totalLength) : 0);
                    }
                }
            });
        }

        /**
         * Retries are not passed on; only the later end event reaches the listener.
         */
        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
        }

        /**
         * Any realCause exception is not forwarded; ERROR gives only listener.error().
         */
        @Override
        public void taskEnd(final DownloadTask task, final EndCause cause, Exception realCause,
                Listener1Assist.Listener1Model model) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only CANCELED, COMPLETED and ERROR reach the listener. Any other
                    // end cause produces no callback.
                    switch (cause) {
                        case CANCELED:
                            if (listener != null) {
                                listener.cancel();
                            }
                            break;
                        case COMPLETED:
                            try {
                                File file = task.getFile();
                                if (file != null) {
                                    // The listener receives the canonical path. If resolving it
                                    // throws, the catch below reports an error.
                                    String canonicalPath = file.getCanonicalPath();
                                    DownloadListener downloadListener = DownloadCallback.this.listener;
                                    if (downloadListener != null) {
                                        downloadListener.success(canonicalPath);
                                    }
                                } else {
                                    // A completed task with no file is reported as an error rather
                                    // than a success.
                                    DownloadListener downloadListener = DownloadCallback.this.listener;
                                    if (downloadListener != null) {
                                        downloadListener.error();
                                    }
                                }
                            } catch (Exception e) {
                                // the downloaded file path could not be resolved
                                DownloadListener downloadListener = DownloadCallback.this.listener;
                                if (downloadListener != null) {
                                    downloadListener.error();
                                }
                            }
                            break;
                        case ERROR:
                            if (listener != null) {
                                listener.error();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void taskStart(final DownloadTask task, Listener1Assist.Listener1Model model) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadListener downloadListener = DownloadCallback.this.listener;
                    if (downloadListener != null) {
                        downloadListener.taskStart(task);
                    }
                }
            });
        }
    }

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first loads this class.
     */
    public static class LazyHolder {
        private static final DownloadManager LAZY = new DownloadManager();

        private LazyHolder() {
        }
    }

    public static DownloadManager getInstance() {
        return LazyHolder.LAZY;
    }

    /**
     * Calling init again replaces the map, discarding every recorded task.
     */
    public void init() {
        this.mTasks = new HashMap<>();
    }

    /**
     * All tasks share one DownloadCallback and so one listener. An empty array builds and records
     * nothing before enqueue is called.
     */
    public void runDownloadTask(final DownloadListener downloadListener, DownloadInfo... downloadInfoArr) {
        DownloadTask[] tasks = new DownloadTask[downloadInfoArr.length];
        for (int i = 0; i < downloadInfoArr.length; i++) {
            String packageName = downloadInfoArr[i].getPackageName();
            // Every file goes into the first directory returned for DIRECTORY_DOWNLOADS. Progress
            // events come at most every 500 ms, and okdownload does not post callbacks to the UI
            // thread itself.
            tasks[i] = new DownloadTask.Builder(downloadInfoArr[i].getUrl(), ExternalStorageDirs.getExternalFilesDirs(
                    AppContextProvider.INSTANCE.getSAppContext(), Environment.DIRECTORY_DOWNLOADS)[0]).setMinIntervalMillisCallbackProcess(500)
                    .setAutoCallbackToUIThread(false).build();
            tasks[i].setTag(packageName);
            // A package name seen before, even earlier in the same array, is overwritten, so only
            // its newest task stays in mTasks. The tag links each task back to its package.
            this.mTasks.remove(packageName);
            this.mTasks.put(packageName, tasks[i]);
        }
        DownloadTask.enqueue(tasks, new DownloadCallback(downloadListener));
    }

    private DownloadManager() {
    }

    /**
     * Downloads with no listener: DownloadCallback then skips every callback, so progress and
     * results go unreported.
     */
    public void runDownloadTask(DownloadInfo... downloadInfoArr) {
        runDownloadTask(null, downloadInfoArr);
    }
}
