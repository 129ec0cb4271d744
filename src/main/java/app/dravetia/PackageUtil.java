/*
 * Static helpers that use PackageManager to read the package named by DraveTiaHelper: its version
 * code, whether its version name marks an oversea build, and whether it is present via
 * HonorIdChecks. They also fetch any package's first signing certificate and hash it with SHA-256
 * into upper-case hex. Lookup failures in the try blocks are logged and become false, 0, an empty
 * array or an empty string. The three version comparisons all build on getVersionCode.
 */
package app.dravetia;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.honorid.HonorIdChecks;

import dravetia.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * package Util
 */
public class PackageUtil {
    /**
     * Any exception, including a null versionName, leaves flag false; the match is case-sensitive,
     * so "OVERSEA" does not count.
     */
    public static boolean isOverseaVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean flag = false;
        try {
            String packageName = DraveTiaHelper.getInstance(context).getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            Logger.logInfo("SDKUtil", "packageName " + packageName, true);
            flag = packageInfo.versionName.contains("oversea");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("SDKUtil", "NameNotFoundException error", true);
        } catch (Exception e) {
            Logger.logError("SDKUtil", "Exception error", true);
        }
        return flag;
    }

    /**
     * bytes to hex
     */
    public static String bytesToHex(byte[] src) {
        if (src != null) {
            int len = src.length;
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < len; i++) {
                // Masking turns a signed byte such as -1 into 255, so toHexString yields "ff"
                // rather than a sign-extended "ffffffff".
                int content = src[i] & 0xFF;
                // Values under 16 give one hex digit, so a "0" is prefixed to keep two characters
                // per byte: {0x0A, 0xFF} becomes "0AFF" after upper-casing.
                if (content < 16) {
                    hexString.append("0" + Integer.toHexString(src[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(content));
                }
            }
            // Locale.ENGLISH keeps upper-casing independent of the device locale; an empty array
            // yields "".
            String result = hexString.toString().toUpperCase(Locale.ENGLISH);
            return result;
        } else {
            return null;
        }
    }

    public static boolean isDraveTiaPresent(Context context) {
        // A null context returns false without calling HonorIdChecks.isHonorIdInstalled.
        if (context == null) {
            Logger.logError("SDKUtil", "context is null", true);
            return false;
        }
        return HonorIdChecks.isHonorIdInstalled(context);
    }

    /**
     * compare DraveTia Version with versionCode
     */
    public static boolean isVersionBelow(Context context, int versionCode) {
        // A null context gives false here, but a missing package makes getVersionCode return 0, so
        // any positive versionCode, say 5, gives true.
        if (context == null) {
            Logger.logInfo("SDKUtil", "context is null", true);
            return false;
        }
        return getVersionCode(context) < versionCode;
    }

    /**
     * get the signature from package
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        // Every failure path returns an empty array rather than null, which
        // getPackageSignatureHash treats as no certificate.
        if (TextUtils.isEmpty(packageName) || context == null) {
            Log.e("HiPkgSignManager", "packageName is null or context is null");
            return new byte[0];
        } else {
            try {
                PackageManager packageManager1 = context.getPackageManager();
                if (packageManager1 != null) {
                    PackageInfo packageInfo =
                            packageManager1.getPackageInfo(packageName, 64);
                    if (packageInfo != null) {
                        return packageInfo.signatures[0].toByteArray();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("HiPkgSignManager", "PackageManager.NameNotFoundException : " + e.getMessage(), true);
            } catch (Exception e) {
                Logger.logError("HiPkgSignManager", "Exception : " + e.getMessage(), true);
            }
            return new byte[0];
        }
    }

    /**
     * get the signature hash from package
     */
    public static String getPackageSignatureHash(Context context, String packageName) {
        // Yields 64 upper-case hex characters (32 SHA-256 bytes) when a certificate is found, and
        // "" otherwise.
        String result = "";
        byte[] cert = getPackageSignature(context, packageName);
        if (cert != null && cert.length > 0) {
            result = sha256Hex(cert);
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * get HnId Version Code
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package is not installed or the lookup throws, so callers cannot tell
        // that case from a real version 0.
        PackageManager packageManager = context.getPackageManager();
        try {
            String packageName = DraveTiaHelper.getInstance(context).getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            int versionCode = packageInfo.versionCode;
            Logger.logInfo("SDKUtil", "versionCode " + versionCode, true);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("SDKUtil", "NameNotFoundException error", true);
        } catch (Exception e) {
            Logger.logError("SDKUtil", "Exception error", true);
        }
        return 0;
    }

    public static String sha256Hex(byte[] cert) {
        String result;
        try {
            // Returns "" if SHA-256 is unavailable.
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] publicKey = sha256.digest(cert);
            result = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            Log.e("HiPkgSignManager", "NoSuchAlgorithmException" + e.getMessage());
            result = "";
        }
        return result;
    }

    public static boolean isVersionAtLeast(Context context, int versionCode) {
        // Null context gives false; a missing package reads as version 0, so a versionCode of 0 or
        // below still returns true.
        if (context == null) {
            Logger.logInfo("SDKUtil", "context is null", true);
            return false;
        }
        return getVersionCode(context) >= versionCode;
    }

    public static boolean isVersionAtMost(Context context, int versionCode) {
        // Null context gives false; a missing package reads as version 0, so any versionCode of 0
        // or more returns true.
        if (context == null) {
            Logger.logInfo("SDKUtil", "context is null", true);
            return false;
        }
        return getVersionCode(context) <= versionCode;
    }
}
