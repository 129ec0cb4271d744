/*
 * Writes to logcat under tags prefixed with a fixed SDK name. The static enabled flag gates every
 * call except forceInfo. Every leveled call funnels into printLog, which builds the tag, turns a
 * Throwable into its message, and splits long text into chunks.
 */
package app.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public abstract class LogUtil {
    /**
     * Defaults to false, so nothing but forceInfo prints until setEnabled(true) is called.
     */
    public static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void debug(Throwable e) {
        debug(null, e);
    }

    public static void warn(Throwable e) {
        warn(null, e);
    }

    public static void error(Throwable e) {
        error(null, e);
    }

    // 不受开关控制，始终打印
    public static void forceInfo(String tag, String msg) {
        if (tag != null) {
            // Unlike printLog, forceInfo does not cut the tag to 23 characters.
            tag = String.format("%s.%s", "guardsdk", tag);
            Log.i(tag, msg);
        } else {
            Log.i("guardsdk", msg);
        }
    }

    public static void debug(String tag, Object msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, Object msg) {
        printLog(Log.INFO, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        printLog(Log.WARN, tag, msg);
    }

    public static void error(String tag, Object msg) {
        // 如果有异常，只打印异常信息的摘要
        if (msg != null && msg instanceof Throwable) {
            msg = ((Throwable) msg).getMessage();
        }
        printLog(Log.ERROR, tag, msg);
    }

    public static void printLog(int level, String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // 标签增加前缀增加区分度，方便过滤
        String plainText = "guardsdk";
        if (tag != null) {
            plainText = String.format("%s.%s", plainText, tag);
        }
        // Logcat标签长度不可大于23
        if (plainText.length() > 23) {
            // The prefix plus the dot take 9 characters, so any caller tag longer than 14
            // characters is cut.
            plainText = plainText.substring(0, 23);
        }

        String content = null;
        // 转换Throwable和字符串
        if (msg instanceof String) {
            content = (String) msg;
        } else if (msg != null && msg instanceof Throwable) {
            content = ((Throwable) msg).getMessage();
        }
        // Messages of any other type, and a Throwable with a null message, print nothing.
        if (content == null) {
            return;
        }

        // 单条log最大长度为4000
        int logLength = content.length();
        if (logLength < 4000) {
            Log.println(level, plainText, content);
        } else {
            // 分段打印
            for (int i = 0; i < logLength; i += 4000) {
                int end = i + 4000;
                if (end >= logLength) {
                    end = logLength;
                }
                Log.println(level, plainText, content.substring(i, end));
            }
        }
    }

}
