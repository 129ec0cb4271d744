/*
 * Reads package metadata through the core singleton's PackageManager and tells whether the calling
 * process is the app's main process. Failures are swallowed: the label lookup returns null, the
 * version lookup returns "N/A", and the process check returns false.
 */
package app.util;

import app.init.BangcleCore;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public abstract class AppInfoUtil {

    /**
     * Returns null if the package is not installed or the core context is unavailable, because any
     * exception is caught.
     */
    public static String getAppLabel(String pkg) {
        try {
            PackageManager pm = BangcleCore.getInstance().getContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            String label = info.loadLabel(pm).toString();
            return label;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            // Starts empty so that, if no running process matches this pid, the comparison below
            // yields false.
            String processName = "";
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
            // A secondary process such as "com.example:remote" has a name that differs from the
            // package name, so it yields false.
            return context.getPackageName().equals(processName);
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
    }

    public static String getVersionName(String pkg) {
        try {
            PackageManager pm = BangcleCore.getInstance().getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            return info.versionName;
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "N/A";
    }

}
