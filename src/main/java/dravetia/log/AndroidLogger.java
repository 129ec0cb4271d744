/*
 * Writes log lines to logcat through Log.println, and for info and error also hands them to
 * LogRouter, whose listener becomes the shared LogFileWriter. The first getInstance call builds
 * the single logger. That starts a background thread which deletes the old log files, clears the
 * advanced log and then registers that writer with LogRouter. Logcat output depends on whether the
 * "dravetia" tag is loggable at the requested level.
 */
package dravetia.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

import app.dravetia.FileUtil;

public final class AndroidLogger extends LogWriter {
    /**
     * Shared by the cleanup thread, which clears its file, and by LogRouter, which forwards
     * records to it once it is registered.
     */
    public static final LogFileWriter fileWriter = new LogFileWriter();
    public static AndroidLogger instance;
    /**
     * Starts as the default prefix and is replaced once, when the first instance is created;
     * printLog puts it in front of every tag.
     */
    public static String tagPrefix = getDefaultTagPrefix();

    public AndroidLogger(Context context) {
        new LogCleanupThread(context).start();
    }

    public static synchronized AndroidLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidLogger(context);
            tagPrefix = getTagPrefix(context);
        }
        return instance;
    }

    public static LogFileWriter getFileWriter() {
        return fileWriter;
    }

    public static void clearLogFiles(String path) {
        deleteLogFiles(path);
    }

    public static void deleteLogFiles(String dir) {
        File logFile = new File(dir, "apphnid.txt");
        File bakLogFile = new File(dir, "apphnid.txt.bak");
        FileUtil.deleteFile(logFile);
        FileUtil.deleteFile(bakLogFile);
    }

    @Override
    public void debug(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg, null, 2);
    }

    @Override
    public void error(String tag, String msg) {
        printLog(Log.ERROR, tag, msg, null, 2);
        LogRouter.logError(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        printLog(Log.INFO, tag, msg, null, 2);
        LogRouter.logInfo(tag, msg);
    }

    public static boolean isLoggable(int level) {
        return Log.isLoggable("dravetia", level);
    }

    /**
     * Synchronized, so concurrent callers print one at a time; nothing reaches logcat unless the
     * "dravetia" tag is loggable at this level, and a null message is printed as an empty line.
     */
    public static synchronized void printLog(int level, String tag, String msg,
        Throwable throwable, int addStackHierarchy) {
        if (!isLoggable(level)) {
            return;
        }
        try {
            String msgWithThrowable;
            if (msg == null) {
                msg = "";
            }
            msgWithThrowable = msg;
            Log.println(level, tagPrefix + tag, msgWithThrowable);
        } catch (IllegalArgumentException e) {
            Log.e("dravetia", "println IllegalArgumentException" + e.getMessage());
        } catch (Exception e) {
            Log.e("dravetia",  "println Exception" + e.getClass().getSimpleName());
        }
    }

    public static class LogCleanupThread extends Thread {
        public Context appContext;

        public LogCleanupThread(Context context) {
            appContext = context;
        }

        @Override
        public void run() {
            String logDir;
            try {
                logDir = LogWriter.Cleanup.getLogDir(appContext);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("dravetia", "ArrayIndexOutOfBoundsException" + e.getMessage());
                return;
            } catch (Exception e) {
                Log.e("dravetia", "Exception" + e.getClass().getSimpleName());
                return;
            } finally {
                // Runs on every path, including the two early returns, so release always follows
                // the getLogDir attempt.
                LogWriter.Cleanup.release(appContext);
            }
            Log.i("dravetia", "deleteLogFile");
            AndroidLogger.clearLogFiles(logDir);
            getFileWriter().clear(new File(logDir, "dravetia_advanced_log.txt"));
            // Set last, so the file writer is registered only after its file has been cleared.
            LogRouter.setListener(AndroidLogger.getFileWriter());
        }
    }
}
