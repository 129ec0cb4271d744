package dravetia.log;

import android.content.Context;

import java.io.File;

/**
 * A log output with a tag prefix per app.
 */
public abstract class LogWriter {

    public abstract void debug(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void error(String tag, String msg);

    public static String getDefaultTagPrefix() {
        return "dravetia_";
    }

    public static String getTagPrefix(Context context) {
        return getDefaultTagPrefix() + context.getPackageName() + "_";
    }

    /** Where the log files live, in the app's files. */
    public static class Cleanup {

        public static String getLogDir(Context context) {
            File dir = new File(context.getFilesDir(), "dravetia_log");
            dir.mkdirs();
            return dir.getAbsolutePath();
        }

        /** Removes the log folder when it was left empty. */
        public static void release(Context context) {
            File dir = new File(context.getFilesDir(), "dravetia_log");
            String[] files = dir.list();
            if (files != null && files.length == 0) {
                dir.delete();
            }
        }
    }
}
