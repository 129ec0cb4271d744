/*
 * An immutable log entry whose values a mutable Builder gathers. create starts a Builder,
 * setMessage fills the text, and build copies every field into the record through the Builder's
 * static getters. toString then renders a bracketed header, a space, the message, an optional
 * stack trace line and a trailing newline.
 */
package app.log;

import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志记录，通过 {@link Builder} 可以构造一条日志记录.
 * Log 记录的格式如下：
 * <pre>
 * [yyyy-MM-dd HH:mm:ss.SSS level/tag pid:tid category:sequence] message stack_trace
 * </pre>
 */
public class LogRecord {

    /**
     * Built per record with the default locale; it renders timestamp, which is epoch milliseconds,
     * as local date and time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public final long timestamp;

    public final long pid;

    public final long tid;

    public final int level;

    public final String tag;

    public final String category;

    public final int sequence;

    public final String message;

    public final String stackTrace;

    /**
     * Values are read once here, so later changes to the Builder do not affect this record.
     */
    public LogRecord(final Builder builder) {
        this.timestamp = Builder.getTime(builder);
        this.pid = Builder.getPid(builder);
        this.tid = Builder.getTid(builder);
        this.level =  Builder.getLevel(builder);
        this.tag = Builder.getTag(builder);
        this.category = Builder.getCategory(builder);
        this.sequence = Builder.getSequence(builder);
        this.message = Builder.getMessage(builder);
        this.stackTrace = Builder.getStackTrace(builder);
    }

    public static Builder create(final int level, final String tag) {
        return new Builder(level, tag);
    }

    public static class Builder {
        /**
         * Time, pid and tid are captured when the Builder is created, not when build is called, so
         * a delay before build does not shift the header.
         */
        public final long time = System.currentTimeMillis();

        public final long pid = Process.myPid();

        public final long tid = Process.myTid();

        public final int level;

        public final String tag;

        public String category;

        public int sequence;

        public String message;

        public String stackTrace;

        /**
         * category, sequence and stackTrace default to "", 0 and "". message stays null until
         * setMessage is called, and a null message is printed as "null".
         */
        public Builder(final int level, final String tag) {
            this.level = level;
            this.tag = tag;
            this.category = "";
            this.sequence = 0;
            this.stackTrace = "";
        }

        public Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public LogRecord build() {
            return new LogRecord(this);
        }

        public static int getSequence(Builder builder) {
            return builder.sequence;
        }

        public static long getTime(Builder builder) {
            return builder.time;
        }

        public static long getPid(Builder builder) {
            return builder.pid;
        }

        public static int getLevel(Builder builder) {
            return builder.level;
        }

        public static long getTid(Builder builder) {
            return builder.tid;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static String getMessage(Builder builder) {
            return builder.message;
        }

        public static String getStackTrace(Builder builder) {
            return builder.stackTrace;
        }
    }

    /**
     * Produces e.g. "[<date> I/Net 123:456 :0]" for an INFO record with tag Net and default
     * category and sequence; the empty category leaves nothing before the colon.
     */
    public void appendHeader(StringBuilder builder){
        builder.append("[");
        builder.append(dateFormat.format(timestamp));
        builder.append(" ");
        builder.append(levelToChar(level));
        builder.append("/");
        builder.append(tag);
        builder.append(" ");
        builder.append(pid);
        builder.append(":");
        builder.append(tid);
        builder.append(" ");
        builder.append(category);
        builder.append(":");
        builder.append(sequence);
        builder.append("]");
    }

    public void appendMessage(StringBuilder builder){
        builder.append(message);
    }

    public void appendStackTrace(StringBuilder builder){
        // The Builder's default is "" rather than null, so this newline is added even when no
        // trace was set.
        if (stackTrace != null) {
            builder.append('\n');
            builder.append(stackTrace);
        }
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        builder.append(" ");
        appendMessage(builder);
        appendStackTrace(builder);
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Maps the android.util.Log priorities to one letter; VERBOSE and any unknown value, such as
     * 0, fall to 'V'.
     */
    public static char levelToChar(int level) {
        char c;
        switch (level) {
            case Log.DEBUG:
                c = 'D';
                break;
            case Log.INFO:
                c = 'I';
                break;
            case Log.WARN:
                c = 'W';
                break;
            case Log.ERROR:
                c = 'E';
                break;
            case Log.ASSERT:
                c = 'A';
                break;
            default:
                c = 'V';
                break;
        }
        return c;
    }

}
