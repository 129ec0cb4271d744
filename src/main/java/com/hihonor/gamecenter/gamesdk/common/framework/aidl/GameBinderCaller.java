/*
 * Defines the binder interface for send, which carries one AidlMessage and the AidlCallback its
 * result should come back on. Proxy writes the interface token, a presence flag with the message,
 * and then the callback as a binder, and it transacts one-way. Stub's onTransact reads the same
 * fields in the same order and calls send. The callback crosses as a binder and is rebuilt on the
 * receiving side by AidlCallback.Stub.asInterface, so the result can later travel back the other
 * way.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The message channel between the SDK and a core: one one-way call carrying a message and the
 * callback its result goes to.
 */
public interface GameBinderCaller extends IInterface {
    String DESCRIPTOR = "com.hihonor.gamecenter.gamesdk.common.framework.aidl.GameBinderCaller";

    void send(AidlMessage message, AidlCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements GameBinderCaller {
        static final int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GameBinderCaller asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the Stub object itself, and remote callers get a
            // Proxy.
            return local instanceof GameBinderCaller ? (GameBinderCaller) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_SEND) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            AidlMessage message = data.readInt() != 0 ? AidlMessage.CREATOR.createFromParcel(data) : null;
            // A null binder becomes a null callback, because asInterface returns null for it.
            send(message, AidlCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
        }

        private static final class Proxy implements GameBinderCaller {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(AidlMessage message, AidlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (message != null) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the message, in the position where Stub reads it with
                    // readStrongBinder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way: send returns once the parcel is handed off, and any result comes
                    // back through the callback.
                    remote.transact(TRANSACTION_SEND, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
