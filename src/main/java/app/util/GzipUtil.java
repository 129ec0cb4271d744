/*
 * Compresses and decompresses byte arrays with gzip, and drains an InputStream into memory. The
 * compressIfEnabled and decompressIfEnabled pair both consult one shared static switch, so a
 * writer and a reader must see the same setting for data to round-trip. Errors never propagate:
 * they turn into null or an empty array.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {

    // 是否启用数据压缩，默认启用
    public static boolean compressEnabled = true;

    /**
     * Closes the stream in every case, including on error. It returns null for a null stream or
     * for any read failure.
     */
    public static byte[] readAll(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[100];
            int read = 0;
            // The loop stops on end of stream (-1) and also on a read that returns zero bytes.
            while ((read = in.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {

        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public static byte[] compressIfEnabled(byte[] buf) {
        if (!compressEnabled) {
            return buf;
        }
        return gzip(buf);
    }

    public static byte[] decompressIfEnabled(byte[] buf) {
        if (!compressEnabled) {
            return buf;
        }
        return gunzip(buf);
    }

    /**
     * 使用gzip进行字节数组压缩
     *
     * @param sourceBytes 待压缩字节数组
     * @return 字节数组压缩结果
     */
    public static byte[] gzip(byte[] sourceBytes) {
        // Both null and empty input yield an empty array rather than a gzip header for zero bytes.
        if (sourceBytes == null || sourceBytes.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream in try-with-resources writes the gzip trailer, which is why
        // bos is read only after this block ends.
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(sourceBytes);
        } catch (IOException e) {
            LogUtil.debug(e);
            return new byte[0];
        }
        return bos.toByteArray();
    }

    /**
     * 使用gzip进行字节数组解压缩
     *
     * @param gzipBytes gzip压缩字节数组
     * @return 字节数组解压缩结果
     */
    public static byte[] gunzip(byte[] gzipBytes) {
        // Follows the same empty-array rule as gzip. Input that is not valid gzip also returns an
        // empty array through the catch below.
        if (gzipBytes == null || gzipBytes.length == 0) {
            return new byte[0];
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ByteArrayInputStream bis = new ByteArrayInputStream(gzipBytes);
             GZIPInputStream ungzip = new GZIPInputStream(bis)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = ungzip.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return new byte[0];
        }
        return bos.toByteArray();
    }
}
