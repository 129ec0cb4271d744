/* Stand-in for the billing SDK (com.hihonor.iap), a billing service that can't be had here: one request of it. */
package com.hihonor.iap.framework.aidl;

import android.os.Bundle;

public class IapMessage {
    private final String eventType;
    private final Bundle header;
    private final Bundle body;

    public IapMessage(String eventType, Bundle header, Bundle body) {
        this.eventType = eventType;
        this.header = header;
        this.body = body;
    }

    public String getEventType() {
        return eventType;
    }

    public Bundle getHeader() {
        return header;
    }

    public Bundle getBody() {
        return body;
    }
}
