/* Stand-in for the core app's MMS channel service interface (another app's AIDL, see coreapp.CoreAppStandIn). */
package com.hihonor.cloudservice.android.mms.ppskit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMmsService extends IInterface {
    String DESCRIPTOR = "com.hihonor.cloudservice.android.mms.ppskit.IMmsService";

    String getChannelInfo(int type) throws RemoteException;

    abstract class Stub extends Binder implements IMmsService {
        static final int TRANSACTION_GET_CHANNEL_INFO = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMmsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMmsService ? (IMmsService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_GET_CHANNEL_INFO) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = getChannelInfo(data.readInt());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static final class Proxy implements IMmsService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getChannelInfo(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_GET_CHANNEL_INFO, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
