/*
 * Encrypts and decrypts strings and byte arrays through CryptoTool. It uses an encryption key, a
 * decryption key and an IV that are loaded once from a bundled JSON resource when the class
 * initializes. The string methods wrap their results in Base64 without line breaks. The byte
 * methods take a caller-supplied IV instead of the shared one.
 */
package app.util;

import app.init.BangcleCore;

import android.util.Base64;

import com.bangcle.hook.HookHelper;
import com.wbsk.CryptoTool;

import org.json.JSONObject;

public abstract class CipherUtil {

    /**
     * This shared state is filled only by initKeys, and the three fields stay null if loading
     * fails.
     */
    public static byte[] iv;
    public static String encryptKey;
    public static String decryptKey;

    static {
        // Runs when the class first loads, so the core singleton must already hold a context by
        // then.
        initKeys();
    }

    public static String decryptBase64String(String encString) {
        try {
            // Decodes the Base64 text, decrypts it with decryptKey and the loaded iv, and builds a
            // String with the platform default charset. Any failure is logged and yields null.
            byte decBytes[] = CryptoTool.laesDecryptByteArr(Base64.decode(encString, Base64.NO_WRAP), decryptKey, iv);
            return new String(decBytes);
        } catch (Exception e) {
            LogUtil.error("Cipher", "aesDecryptStringWithBase64 error：" + e.getMessage());
        }
        return null;
    }

    public static boolean initKeys() {
        try {
            byte[] configBytes = HookHelper.readResourceBytes(BangcleCore.getInstance().getContext().getResources(), "bg_hihonor_k_config");
            if (configBytes != null && configBytes.length > 0) {
                // The keys "e", "d" and "i" hold the encrypt key, the decrypt key and the IV. The
                // IV string is turned into bytes with the default charset.
                JSONObject localConfig = new JSONObject(new String(configBytes));
                encryptKey = localConfig.optString("e");
                decryptKey = localConfig.optString("d");
                iv = localConfig.optString("i").getBytes();
                return true;
            }
        } catch (Exception e) {
            LogUtil.forceInfo("Cipher", "init key error：" + e.getMessage());
        }
        return false;
    }

    public static byte[] decryptBytes(byte[] encBytes, byte[] IV) {
        return CryptoTool.laesDecryptByteArr(encBytes, decryptKey, IV);
    }

    public static String encryptToBase64(String str) {
        // Unlike decryptBase64String, this does not catch exceptions, so a null str or a failed
        // encryption propagates to the caller.
        byte[] encrypted = CryptoTool.laesEncryptByteArr(str.getBytes(), encryptKey, iv);
        encrypted = Base64.encode(encrypted, Base64.NO_WRAP);
        return new String(encrypted);
    }

    public static byte[] encryptBytes(byte data[], byte[] IV) {
        return CryptoTool.laesEncryptByteArr(data, encryptKey, IV);
    }

}
