package app.dravetia;

import java.io.File;

public final class FileUtil {

    /** false when the file was there and could not be deleted. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
