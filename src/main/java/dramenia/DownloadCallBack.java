/*
 * Defines the three callbacks a remote download service invokes and a Binder stub that turns
 * incoming transactions into those calls. The three callbacks report a failure with a package name
 * and error code, publish download info, and report a state change. The stub registers itself
 * under the descriptor string, so a local lookup returns it directly. Each call checks that
 * descriptor before reading its arguments.
 */
package dramenia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.gamecenter.externalservice.downloader.ExDownloadInfoTransfer;

public interface DownloadCallBack extends IInterface {

    public static abstract class DownloadCallBackStub extends Binder implements DownloadCallBack {
        public DownloadCallBackStub() {
            attachInterface(this, "com.hihonor.gamecenter.externalservice.IDownloadCallBack");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction code 1 maps to onStateChanged, 2 to onPublish and 3 to onFail; any other
            // code except the interface query falls through to Binder's default handling.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != IBinder.INTERFACE_TRANSACTION) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString("com.hihonor.gamecenter.externalservice.IDownloadCallBack");
                        return true;
                    }
                    data.enforceInterface("com.hihonor.gamecenter.externalservice.IDownloadCallBack");
                    onFail(data.readString(), data.readInt());
                    return true;
                }
                data.enforceInterface("com.hihonor.gamecenter.externalservice.IDownloadCallBack");
                // A leading int of zero marks a null payload; otherwise the info object follows in
                // the parcel.
                onPublish(data.readInt() != 0 ? ExDownloadInfoTransfer.CREATOR.createFromParcel(data) : null);
                return true;
            }
            data.enforceInterface("com.hihonor.gamecenter.externalservice.IDownloadCallBack");
            onStateChanged(data.readInt());
            return true;
        }
    }

    void onFail(String pkgName, int errorCode);

    void onPublish(ExDownloadInfoTransfer exDownloadInfoTransfer);

    void onStateChanged(int state);
}
