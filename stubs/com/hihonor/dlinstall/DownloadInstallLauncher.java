/* Stand-in for the app-market install SDK (see DownloadCallback): the market's screen is another program, so a launch is recorded. */
package com.hihonor.dlinstall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class DownloadInstallLauncher {
    private static final List<DownloadInstallTask> LAUNCHED = new ArrayList<>();

    private DownloadInstallLauncher() {
    }

    public static synchronized void launch(Activity activity, DownloadInstallTask task, int requestCode) {
        LAUNCHED.add(task);
    }

    public static synchronized List<DownloadInstallTask> launched() {
        return new ArrayList<>(LAUNCHED);
    }
}
