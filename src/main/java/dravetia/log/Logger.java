package dravetia.log;

import android.content.Context;

/**
 * Provide log printing function with fixed tag for "dravetia" project.
 */
public class Logger {

    /**
     * Null until init runs, and every log call is a no-op until then.
     */
    public static LogWriter delegate;

    /**
     * init logger.
     * @param context context
     */
    public static synchronized void init(Context context) {
        // Repeated calls are harmless because AndroidLogger.getInstance returns its one cached
        // instance.
        delegate = AndroidLogger.getInstance(context);
    }

    /**
     * Log according to the error level.
     *
     * @param tag Logging tags.
     * @param msg Log content.
     */
    public static void logError(String tag, String msg, boolean isSaveLog) {
        // With isSaveLog false the message reaches neither logcat nor the log file.
        if (delegate != null && isSaveLog) {
            delegate.error(tag, msg);
        }
    }

    /**
     * Log according to the Info level.
     *
     * @param tag Logging tags.
     * @param msg Log content.
     */
    public static void logInfo(String tag, String msg, boolean isSaveLog) {
        if (delegate != null && isSaveLog) {
            delegate.info(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg, boolean isSaveLog) {
        if (delegate != null && isSaveLog) {
            delegate.debug(tag, msg);
        }
    }

    /**
     * Log according to the Info level.
     *
     * @param tag Logging tags.
     * @param msg Log content.
     */
    public static void logInfoFlagged(String tag, String msg, boolean isSaveLog) {
        if (delegate != null && isSaveLog) {
            delegate.info(tag, msg);
        }
    }
}
