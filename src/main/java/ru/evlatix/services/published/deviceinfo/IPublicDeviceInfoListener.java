/*
 * Carries device info from the device info service into this process over binder. Stub is the
 * receiving side: onTransact unparcels the call and runs onPublicDeviceInfo. Proxy is the sending
 * side: it writes the interface token, a presence flag and the info, then transacts. asInterface
 * chooses between the local object and a Proxy. Both sides must agree on DESCRIPTOR, the
 * transaction code and the flag-then-info layout, or calls fail or read garbage.
 */
package ru.evlatix.services.published.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device info service's callback: it reports the device info through this binder.
 */
public interface IPublicDeviceInfoListener extends IInterface {

    /**
     * The interface token that Proxy writes first and Stub checks with enforceInterface, and the
     * key that queryLocalInterface looks up; it must match on both ends of the call.
     */
    String DESCRIPTOR = "ru.evlatix.services.published.deviceinfo.IPublicDeviceInfoListener";

    void onPublicDeviceInfo(PublicDeviceInfoDto info) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IPublicDeviceInfoListener {

        /**
         * The single call code, shared by Proxy and Stub; FIRST_CALL_TRANSACTION is the lowest
         * code that binder leaves to user calls.
         */
        static final int TRANSACTION_onPublicDeviceInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface in the same process
            // returns it directly and the call skips parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy that parcels the calls.
         */
        public static IPublicDeviceInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives a null listener; IPublicDeviceInfoService's onTransact
                // passes that null on when a caller sent no listener.
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPublicDeviceInfoListener) {
                return (IPublicDeviceInfoListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The binder's descriptor query, answered with the token that callers compare
                // against.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPublicDeviceInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the flag that Proxy wrote: nonzero means a PublicDeviceInfoDto follows
                    // and is read through CREATOR, 0 means the listener receives null.
                    onPublicDeviceInfo(data.readInt() != 0 ? PublicDeviceInfoDto.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to the binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPublicDeviceInfoListener {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPublicDeviceInfo(PublicDeviceInfoDto info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int flag lets null pass through the parcel: 1 followed by the dto, or 0
                    // alone, in the order the Stub reads them.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the remote onTransact;
                    // readException then rethrows any exception the reply reports.
                    remote.transact(TRANSACTION_onPublicDeviceInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels from obtain come from a pool, and recycling them in finally returns
                    // them even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
