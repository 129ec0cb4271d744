/* Stand-in for the billing SDK's request packer (see IapMessage): the header with the caller's package, the body with the request as JSON. */
package com.hihonor.iap.sdk;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.utils.JsonUtil;

public final class IapMessageBundles {
    private IapMessageBundles() {
    }

    public static Bundle header(Context context) {
        Bundle header = new Bundle();
        header.putString("packageName", context.getPackageName());
        return header;
    }

    public static Bundle body(Object request) {
        Bundle body = new Bundle();
        body.putString("request", JsonUtil.toJson(request));
        return body;
    }
}
