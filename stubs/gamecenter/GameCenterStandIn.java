/*
 * Stand-in for the game-center app's download-and-install service (package com.hihonor.gamecenter),
 * another program that can't be had here. A run registers it as the provider of its authority. Its
 * call hands out the service binder, which speaks the service's transactions (1 registerCallback,
 * 3 start, 4 pause, 5 cancel, 6 query) and answers through the caller's callback binder
 * (1 onStateChanged, 2 onPublish, 3 onFail). A caller whose secret does not decrypt, with the shared
 * key, to the agreed text is refused with 3001. A started download runs on the main thread: start,
 * then downloading in steps of 25 % every 500 ms, then installing.
 */
package gamecenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.hihonor.gamecenter.exdownload.utils.DownloadStatus;
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadRequest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class GameCenterStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.hihonor.gamecenter.gcdownloadinstallservice.aidl.provider";
    private static final String SERVICE = "com.hihonor.gamecenter.externalservice.IDownloadService";
    private static final String CALLBACK = "com.hihonor.gamecenter.externalservice.IDownloadCallBack";
    private static final String SECRET = "gamecenterexdownload";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> trusted = new HashSet<>();
    private final Map<String, IBinder> callbacks = new HashMap<>();
    private final Map<String, ExDownloadInfoTransfer> downloads = new HashMap<>();

    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code < 1 || code > 6) {
                return false;
            }
            data.enforceInterface(SERVICE);
            if (code == 1) {
                callbacks.put(data.readString(), data.readStrongBinder());
            } else {
                ExDownloadRequest request = data.readInt() != 0 ? ExDownloadRequest.CREATOR.createFromParcel(data) : null;
                ExDownloadInfoTransfer info = request == null ? null : command(code, request);
                reply.writeNoException();
                if (code == 6) {
                    if (info == null) {
                        reply.writeInt(0);
                    } else {
                        reply.writeInt(1);
                        info.writeToParcel(reply, 0);
                    }
                }
                return true;
            }
            reply.writeNoException();
            return true;
        }
    };

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"get_gcdownloadinstallservice_binder".equals(method) || extras == null) {
            return null;
        }
        if (SECRET.equals(decrypt(extras.getString("externalHandSecret")))) {
            trusted.add(extras.getString("externalId"));
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("gcdownloadinstallservice_binder", service);
        return bundle;
    }

    /** The game center stops trusting a caller. */
    public synchronized void revoke(String externalId) {
        trusted.remove(externalId);
    }

    private synchronized ExDownloadInfoTransfer command(int code, ExDownloadRequest request) {
        String pkg = request.getPkgName();
        if (code == 6) {
            return downloads.get(pkg);
        }
        if (!trusted.contains(request.getExternalId())) {
            fail(request.getExternalId(), pkg);
            return null;
        }
        if (code == 3) {
            ExDownloadInfoTransfer current = downloads.get(pkg);
            main.post(() -> step(request.getExternalId(), pkg, current == null ? 0 : current.getProgress(), DownloadStatus.START));
        } else {
            publish(request.getExternalId(), info(pkg, downloads.containsKey(pkg) ? downloads.get(pkg).getProgress() : 0,
                    code == 4 ? DownloadStatus.PAUSED : DownloadStatus.CANCELED));
        }
        return null;
    }

    /** One step of a running download; a pause or cancel in between stops it. */
    private synchronized void step(String caller, String pkg, int progress, DownloadStatus status) {
        ExDownloadInfoTransfer current = downloads.get(pkg);
        if (status != DownloadStatus.START && (current == null || current.getState() == DownloadStatus.PAUSED.getStatus()
                || current.getState() == DownloadStatus.CANCELED.getStatus())) {
            return;
        }
        publish(caller, info(pkg, progress, status));
        if (status == DownloadStatus.INSTALLING) {
            return;
        }
        int next = status == DownloadStatus.START ? progress : progress + 25;
        main.postDelayed(() -> step(caller, pkg, Math.min(next, 100),
                next >= 100 && status == DownloadStatus.DOWNLOADING ? DownloadStatus.INSTALLING : DownloadStatus.DOWNLOADING), 500);
    }

    private ExDownloadInfoTransfer info(String pkg, int progress, DownloadStatus status) {
        ExDownloadInfoTransfer info = new ExDownloadInfoTransfer(pkg, pkg, 1, progress, status.getStatus(), 100L, progress, 0f, "", null);
        downloads.put(pkg, info);
        return info;
    }

    private void publish(String caller, ExDownloadInfoTransfer info) {
        call(caller, 2, data -> {
            data.writeInt(1);
            info.writeToParcel(data, 0);
        });
    }

    private void fail(String caller, String pkg) {
        call(caller, 3, data -> {
            data.writeString(pkg);
            data.writeInt(3001);
        });
    }

    /** A one-way call on the caller's callback binder. */
    private void call(String caller, int code, java.util.function.Consumer<Parcel> arguments) {
        IBinder callback = callbacks.get(caller);
        if (callback == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK);
            arguments.accept(data);
            callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (Exception ignored) {
            // a dead caller hears nothing
        } finally {
            data.recycle();
        }
    }

    /** The secret: 4-byte IV length, IV, then AES/GCM text, in Base64, under the shared key. */
    private String decrypt(String secret) {
        try {
            int id = getContext().getResources().getIdentifier("gamecenter_sdk_exdownload", "string", getContext().getPackageName());
            byte[] key = getContext().getString(id).getBytes(StandardCharsets.UTF_8);
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(secret, Base64.DEFAULT));
            byte[] iv = new byte[buffer.getInt()];
            buffer.get(iv);
            byte[] text = new byte[buffer.remaining()];
            buffer.get(text);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(text), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
