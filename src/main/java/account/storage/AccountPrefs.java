package account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hihonor.honorid.core.encrypt.ValueCipher;

public class AccountPrefs {

    public static AccountPrefs instance;
    public SharedPreferences preferences;
    public Context appContext;
    /** Constructor of AccountPrefs. */
    public AccountPrefs(Context context) {
        // Every instance reads and writes the same "HonorAccount" preferences file.
        preferences = context.getSharedPreferences("HonorAccount", Context.MODE_PRIVATE);
        appContext = context.getApplicationContext();
    }

    /**
     * getInstance.
     *
     * @return AccountPrefs
     */
    public static synchronized AccountPrefs getInstance(Context appContext) {
        if (instance == null) {
            instance = new AccountPrefs(appContext);
        }
        return instance;
    }

    /**
     * put key-valur.
     *
     * @param key key
     * @param value value
     */
    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            // Only the result of ValueCipher.encrypt is stored, never the raw value; commit writes before
            // returning.
            String encValue = ValueCipher.encrypt(appContext, value);
            editor.putString(key, encValue).commit();
        }
    }

    /**
     * get key-valur.
     *
     * @param key key
     */
    public String getValue(String key, String defValue) {
        if (preferences != null) {
            defValue = preferences.getString(key, defValue);
        }
        // 特殊处理rkey
        if (key.equals("rkey")) {
            return defValue;
        }
        // A missing key sends defValue through ValueCipher.decrypt too; an empty result falls back to the
        // stored string or defValue.
        String decValue = ValueCipher.decrypt(appContext, defValue);
        return TextUtils.isEmpty(decValue) ? defValue : decValue;
    }

    /**
     * remove key-valur.
     *
     * @param key key
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.remove(key).commit();
        }
    }
}
