package privacy;

import android.app.Activity;
import android.app.AlertDialog;

import util.AdActionListener;

/**
 * The privacy policy dialog: first-run consent, or the policy alone when opened from the privacy
 * badge.
 */
public final class PrivacyDialog {
    public static final String TITLE = "隐私政策";
    public static final String CONTENT = "为向您提供游戏与广告服务，我们会在您同意后收集设备信息、网络信息与广告互动记录，"
            + "用于广告展示、效果统计与反作弊。您可随时在游戏内查看本政策。";

    /**
     * viewOnly false: agree calls onPrivacyAgreed; disagree calls onResult and leaves the app, as
     * nothing may run without consent. viewOnly true: one button that calls onResult.
     */
    public static void show(final Activity activity, final AdActionListener.AdActionCallback callback, boolean viewOnly) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(TITLE).setMessage(CONTENT).setCancelable(false);
        if (viewOnly) {
            builder.setPositiveButton("知道了", (dialog, which) -> callback.onResult());
        } else {
            builder.setPositiveButton("同意", (dialog, which) -> callback.onPrivacyAgreed());
            builder.setNegativeButton("不同意", (dialog, which) -> {
                callback.onResult();
                activity.finish();
            });
        }
        builder.show();
    }
}
