/*
 * Defines a binder interface with one call, onResult, so that a result can travel back across
 * processes. Stub is the receiving side: a subclass implements onResult, and onTransact unpacks
 * each incoming parcel into that call. Proxy is the sending side: it packs the exception and
 * bundle into a parcel and sends it one-way. asInterface chooses between them.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;

/**
 * Where the result of a sent message goes: its outcome and the result bundle.
 */
public interface AidlCallback extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub checks it, so both processes must use the
     * same string.
     */
    String DESCRIPTOR = "com.hihonor.gamecenter.gamesdk.common.framework.aidl.AidlCallback";

    void onResult(ApiException apiException, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements AidlCallback {
        /**
         * The only transaction code; Binder's own handling takes any other code.
         */
        static final int TRANSACTION_ON_RESULT = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so it is used directly and
            // nothing is parceled.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlCallback ? (AidlCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_ON_RESULT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Each value is preceded by a flag int: 0 means null, and anything else means the
            // parcelable follows. These reads must follow the order in which Proxy writes.
            ApiException apiException = data.readInt() != 0 ? ApiException.CREATOR.createFromParcel(data) : null;
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            onResult(apiException, bundle);
            return true;
        }

        private static final class Proxy implements AidlCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(ApiException apiException, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (apiException != null) {
                        data.writeInt(1);
                        apiException.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply parcel: transact returns without waiting for
                    // onResult to run.
                    remote.transact(TRANSACTION_ON_RESULT, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
