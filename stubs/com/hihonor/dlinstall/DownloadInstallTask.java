/* Stand-in for the app-market install SDK (see DownloadCallback): a package to download and install. */
package com.hihonor.dlinstall;

public final class DownloadInstallTask {
    private final String packageName;
    private final boolean autoStart;

    DownloadInstallTask(String packageName, boolean autoStart) {
        this.packageName = packageName;
        this.autoStart = autoStart;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAutoStart() {
        return autoStart;
    }
}
