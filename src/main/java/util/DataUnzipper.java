package util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the game data archive shipped in the assets. Modes 1 and 4 keep the data on external
 * storage (the reason they ask for storage first); other modes keep it in the app's files.
 */
public final class DataUnzipper {
    public static final String ARCHIVE = "game_data.zip";
    public static final String DATA_DIR = "game_data";

    public interface UnzipCallback {
        void onStart();

        void onSuccess();

        void onError(String msg);
    }

    /** Blocks until done; call it off the UI thread. */
    public static void unzip(Activity activity, int mode, UnzipCallback callback) {
        callback.onStart();
        File target = mode == 1 || mode == 4 ? activity.getExternalFilesDir(DATA_DIR) : null;
        if (target == null) {
            target = new File(activity.getFilesDir(), DATA_DIR);
        }
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(activity.getAssets().open(ARCHIVE))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            callback.onError(e.toString());
            return;
        }
        callback.onSuccess();
    }
}
