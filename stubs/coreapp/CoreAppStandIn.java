/*
 * Stand-in for the core app (package com.hihonor.id), another program that can't be had here: its
 * game service, which the SDK binds as com.hihonor.id/...core.service.GameService, and its MMS channel
 * service. It keeps every message it gets, answers each from the request, and can send client_*
 * messages back over the binder the SDK handed it in server_connect. A run registers these binders
 * with Robolectric's bind-service shadow.
 */
package coreapp;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.cloudservice.android.mms.ppskit.IMmsService;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlMessage;
import com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean;
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoreAppStandIn extends GameBinderCaller.Stub {
    public static final String PACKAGE = "com.hihonor.id";
    public static final String SERVICE = "com.hihonor.gamecenter.gamesdk.core.service.GameService";
    public static final int VERSION_CODE = 80019301;
    public static final String VERSION_NAME = "8.0.19.301";
    public static final String CHANNEL = "HONOR_01";

    private final List<AidlMessage> received = new CopyOnWriteArrayList<>();
    private volatile GameBinderCaller client;

    @Override
    public void send(AidlMessage message, AidlCallback callback) throws RemoteException {
        received.add(message);
        Bundle header = message.getHeader();
        String pkg = header.getString("client_package_name");
        switch (message.getMessageType()) {
            case "server_connect":
                client = GameBinderCaller.Stub.asInterface(message.getBody().getBinder("msg_body_data"));
                reply(callback, new MessageStringBean("connected " + pkg));
                break;
            case "server_init":
                String unionId = UUID.nameUUIDFromBytes(("union:" + pkg).getBytes(StandardCharsets.UTF_8)).toString();
                reply(callback, new ResultFallbackBean("init " + pkg, 0L, 600, UUID.randomUUID().toString(), true, false,
                        false, false, 0, false, unionId, null, ApiException.Companion.getSUCCESS_RESULT(), false, null));
                break;
            case "server_get_version":
                reply(callback, new GetCoreVersionBean(VERSION_CODE, VERSION_NAME));
                break;
            default:
                reply(callback, new MessageStringBean(message.getMessageType() + " done for " + pkg));
        }
    }

    private static void reply(AidlCallback callback, Parcelable body) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg_body_data", body);
        callback.onResult(ApiException.Companion.getSUCCESS_RESULT(), bundle);
    }

    /** The messages the SDK sent, oldest first. */
    public List<AidlMessage> received() {
        return received;
    }

    /** Sends a client_* message to the connected SDK; false before any server_connect. */
    public boolean push(String messageType, Parcelable body, AidlCallback callback) throws RemoteException {
        if (client == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg_body_data", body);
        client.send(new AidlMessage(messageType, new Bundle(), bundle), callback);
        return true;
    }

    /** The core app's MMS channel service. */
    public IBinder mmsService() {
        return new IMmsService.Stub() {
            @Override
            public String getChannelInfo(int type) {
                return "{\"type\":" + type + ",\"channel\":\"" + CHANNEL + "\"}";
            }
        };
    }
}
