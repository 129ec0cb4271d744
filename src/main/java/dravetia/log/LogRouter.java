/*
 * Turns info and error messages into LogRecord objects and passes each record's string form to a
 * single static listener, if one is set.
 */
package dravetia.log;

import app.log.LogRecord;

public class LogRouter {
    public static LogListener listener;

    /**
     *
     * @param logRecord record
     */
    public static void dispatch(LogRecord logRecord) {
        flushRecord(logRecord);
        // With no listener set, the record is built and then dropped after flushRecord.
        if (listener != null) {
            listener.onMessage(logRecord.toString());
        }
    }

    public static void flushRecord(LogRecord record) {
    }

    public static void setListener(LogListener listener) {
        LogRouter.listener = listener;
    }

    /**
     * Always true, so logInfo and logError never filter anything.
     */
    public static boolean isLoggable(int level) {
        return true;
    }

    public static void logInfo(String tag, String msg) {
        // 4 and 6 are the values of Android's Log.INFO and Log.ERROR levels.
        if (isLoggable(4)) {
            LogRecord.Builder builder = LogRecord.create(4, tag);
            builder.setMessage(msg);
            dispatch(builder.build());
        }
    }

    public static void logError(String tag, String msg) {
        if (isLoggable(6)) {
            LogRecord.Builder builder = LogRecord.create(6, tag);
            builder.setMessage(msg);
            dispatch(builder.build());
        }
    }

    public interface LogListener {
        /**
         * When they receive message, they call back the listener to deal with log.
         *
         * @param msg message.
         */
        void onMessage(String msg);
    }
}
