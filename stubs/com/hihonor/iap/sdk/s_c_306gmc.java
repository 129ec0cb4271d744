/* Stand-in for the billing SDK's request packer (see IapMessage), under its given name: the caller's package, or the request as JSON. */
package com.hihonor.iap.sdk;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.utils.JsonUtil;

public final class s_c_306gmc {
    private s_c_306gmc() {
    }

    public static Bundle a(Context context) {
        Bundle header = new Bundle();
        header.putString("packageName", context.getPackageName());
        return header;
    }

    public static Bundle a(Object request) {
        Bundle body = new Bundle();
        body.putString("request", JsonUtil.toJson(request));
        return body;
    }
}
