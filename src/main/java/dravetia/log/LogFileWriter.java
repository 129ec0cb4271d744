package dravetia.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the routed log records to one file, a line each.
 */
public class LogFileWriter implements LogRouter.LogListener {
    private File file;

    /** Starts the file afresh and writes to it from now on. */
    public synchronized void clear(File file) {
        file.delete();
        this.file = file;
    }

    @Override
    public synchronized void onMessage(String msg) {
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(msg);
            writer.write('\n');
        } catch (IOException e) {
            android.util.Log.e("dravetia", "write log failed: " + e.getMessage());
        }
    }
}
