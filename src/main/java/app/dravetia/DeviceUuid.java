/*
 * Returns a per-process UUID string and caches it in the static field. On first use it loads the
 * value from AccountPrefs under the key "UUID", or creates a random one and saves it there. A
 * value that fails the length or HonorIdChecks test is wiped from memory and prefs and rebuilt.
 * The rebuild is recursive and bounded by generatedUuidNum.
 */
package app.dravetia;

import android.content.Context;
import android.text.TextUtils;

import account.storage.AccountPrefs;
import com.hihonor.honorid.HonorIdChecks;

import java.util.UUID;

/**
 * generate Uuid
 */
public class DeviceUuid {
    public static String uuid = "";

    /**
     * Starting from 0, one rebuild is tried: if the regenerated value also fails, the next call
     * sees 2, returns "NULL", and that string is stored as uuid.
     */
    public static String getUuid(Context context,int generatedUuidNum) {
        if (generatedUuidNum >= 2) {
            return "NULL";
        }
        generatedUuidNum += 1;

        if (TextUtils.isEmpty(uuid)) { // 判断本地的uuid
            setUuid(AccountPrefs.getInstance(context).getValue("UUID", ""));
            if (TextUtils.isEmpty(uuid)) {  // 判断本地uuid为空,随机产生新的uuid
                setUuid(UUID.randomUUID().toString());
                if (TextUtils.isEmpty(uuid)) {  // 产生的uuid还为空,则返回null
                    return "NULL";
                } else {  // 保存新的uuid
                    AccountPrefs.getInstance(context).putValue("UUID", uuid);
                }
            }
        }

        // A uuid longer than 40 chars, or one HonorIdChecks.isValidUuid rejects, is dropped from memory and
        // prefs and regenerated.
        if (!TextUtils.isEmpty(uuid)
                && (uuid.length() > 40 || !HonorIdChecks.isValidUuid(uuid))) {  // 调用API 校验uuid

            uuid = ""; // 校验失败,清空本地持久化的uuid
            AccountPrefs.getInstance(context).remove("UUID"); //清空本地的UUID配置
            uuid = getUuid(context,generatedUuidNum); // 校验失败需要重新生成uuid
        }
        return uuid;
    }

    public static synchronized void setUuid(String newUuid) {
        uuid = newUuid;
    }

}
