/*
 * Binder interface for requesting an install referrer Bundle across processes. Stub.asInterface
 * turns an IBinder into this interface: null stays null, a binder whose local interface already
 * implements it is returned as is, and any other binder is wrapped in a Proxy. The Proxy writes
 * the request Bundle to a Parcel, sends it as a transaction and reads the result Bundle from the
 * reply.
 */
package play.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;
import binder.ParcelCodecs;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends BaseStub implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor must equal the one the serving side registers; otherwise the lookup
            // returns nothing, and a Proxy is used even within the same process.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) queryLocalInterface;
            }
            return new InstallReferrerService.Stub.Proxy(iBinder);
        }

        public static class Proxy extends BaseProxy implements InstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = obtainRequest();
                ParcelCodecs.writeParcelable(data, bundle);
                Parcel reply = transact(data);
                // The result is read before the reply is recycled, since a recycled Parcel may be
                // reused by other code.
                Bundle result = (Bundle) ParcelCodecs.readParcelable(reply, Bundle.CREATOR);
                reply.recycle();
                return result;
            }
        }
    }
}
