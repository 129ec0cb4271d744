/*
 * Declares a client for a remote download service that can register a callback and start, pause,
 * cancel or query a download, and supplies the Binder glue to reach it. asInterface returns the
 * in-process implementation when the binder holds one under the descriptor, and otherwise wraps
 * the binder in Proxy. Proxy marshals each call into a Parcel, sends it with a fixed transaction
 * code and reads back any exception or result. When a transaction reports it was not handled and a
 * default implementation has been set, Proxy forwards the call to that object instead.
 */
package dramenia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.gamecenter.externalservice.downloader.ExDownloadRequest;
import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;

public interface DownloadService extends IInterface {

    public static abstract class Stub extends Binder implements DownloadService {

        public static DownloadService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder, so callers must check before use; the instanceof test
         * rejects a local interface of another type registered under the same descriptor.
         */
        public static DownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.hihonor.gamecenter.externalservice.IDownloadService");
            if (localInterface == null || !(localInterface instanceof DownloadService)) {
                return new Proxy(binder);
            }
            return (DownloadService) localInterface;
        }

        public static class Proxy implements DownloadService {
            /**
             * Shared by every proxy and consulted only when transact returns false.
             */
            public static DownloadService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(String name, IBinder callback) throws RemoteException {
                // Parcels are obtained per call, so concurrent calls on one proxy do not share
                // buffers.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    data.writeString(name);
                    data.writeStrongBinder(callback);
                    // A true result from transact means the remote side handled code 1; then, or
                    // when no fallback exists, readException rethrows any exception the service
                    // wrote into the reply.
                    if (mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(name, callback);
                    }
                } finally {
                    // Both parcels come from a pool, so they are recycled on every path, including
                    // exceptions, and must not be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start(ExDownloadRequest exDownloadRequest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    // A leading int flag tells the receiver whether a request follows: 1 followed
                    // by the request's fields, or 0 for null.
                    if (exDownloadRequest != null) {
                        data.writeInt(1);
                        exDownloadRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 3 selects start; pause, cancel and query use 4, 5 and 6, and
                    // registerCallback uses 1.
                    if (mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().start(exDownloadRequest);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause(ExDownloadRequest exDownloadRequest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (exDownloadRequest != null) {
                        data.writeInt(1);
                        exDownloadRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().pause(exDownloadRequest);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cancel(ExDownloadRequest exDownloadRequest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (exDownloadRequest != null) {
                        data.writeInt(1);
                        exDownloadRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancel(exDownloadRequest);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ExDownloadInfoTransfer query(ExDownloadRequest exDownloadRequest) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.gamecenter.externalservice.IDownloadService");
                    if (exDownloadRequest != null) {
                        data.writeInt(1);
                        exDownloadRequest.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The condition is inverted relative to the other methods so that the
                    // fallback's own result can be returned directly.
                    if (!mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().query(exDownloadRequest);
                    }
                    reply.readException();
                    // The reply mirrors the request encoding: a non-zero int followed by the info
                    // object, or zero when the service returned null.
                    return reply.readInt() != 0 ? ExDownloadInfoTransfer.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Each method throws RemoteException when the transaction cannot be delivered to the remote
     * process.
     */
    void cancel(ExDownloadRequest exDownloadRequest) throws RemoteException;

    void pause(ExDownloadRequest exDownloadRequest) throws RemoteException;

    void registerCallback(String name, IBinder callback) throws RemoteException;

    ExDownloadInfoTransfer query(ExDownloadRequest exDownloadRequest) throws RemoteException;

    void start(ExDownloadRequest exDownloadRequest) throws RemoteException;
}
