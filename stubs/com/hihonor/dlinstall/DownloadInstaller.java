/* Stand-in for the app-market install SDK (see DownloadCallback): builds a task for a package. */
package com.hihonor.dlinstall;

import android.content.Context;

public final class DownloadInstaller {
    private DownloadInstaller() {
    }

    public static Builder builder(Context context, String packageName) {
        return new Builder(packageName);
    }

    public static final class Builder {
        private final String packageName;
        private boolean autoStart;

        Builder(String packageName) {
            this.packageName = packageName;
        }

        public Builder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public DownloadInstallTask build() {
            return new DownloadInstallTask(packageName, autoStart);
        }
    }
}
