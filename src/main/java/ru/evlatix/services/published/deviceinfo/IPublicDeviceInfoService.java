/*
 * Lets a client register and unregister IPublicDeviceInfoListener callbacks with the device info
 * service, in two register/unregister pairs. On the sending side, Proxy routes all four calls
 * through one helper that writes the interface token and the listener's binder. On the receiving
 * side, Stub's onTransact checks that the code is in range, reads the listener back and dispatches
 * on the code. A client calls asInterface on the service's binder and passes a listener Stub to
 * register.
 */
package ru.evlatix.services.published.deviceinfo;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The set-top box's device info service: it reports the device info to the listeners registered here.
 */
public interface IPublicDeviceInfoService extends IInterface {

    /**
     * Written first by Proxy and checked by enforceInterface; also the key for
     * queryLocalInterface.
     */
    String DESCRIPTOR = "ru.evlatix.services.published.deviceinfo.IPublicDeviceInfoService";

    void registerPublicDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException;

    void unRegisterPublicDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException;

    void registerDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException;

    void unRegisterDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements IPublicDeviceInfoService {

        /**
         * The four codes run one after another from FIRST_CALL_TRANSACTION. onTransact's range
         * check relies on registerPublicDeviceInfoListener being the lowest and
         * unRegisterDeviceInfoListener the highest, so a new call must widen that range or it is
         * handed to the binder's default handling.
         */
        static final int TRANSACTION_registerPublicDeviceInfoListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unRegisterPublicDeviceInfoListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerDeviceInfoListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unRegisterDeviceInfoListener = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface in the same process
            // returns it without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy that parcels the calls.
         */
        public static IPublicDeviceInfoService asInterface(IBinder obj) {
            // A null binder gives a null service.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPublicDeviceInfoService) {
                return (IPublicDeviceInfoService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the four are handed to the binder's own handling. For example,
            // FIRST_CALL_TRANSACTION + 4 takes this path.
            if (code < TRANSACTION_registerPublicDeviceInfoListener || code > TRANSACTION_unRegisterDeviceInfoListener) {
                return super.onTransact(code, data, reply, flags);
            }
            // All four calls share one layout, the token and then one strong binder, so the check
            // and the read are done once, before the switch.
            data.enforceInterface(DESCRIPTOR);
            // asInterface gives the listener object itself when it lives in this process, and
            // otherwise a Proxy that calls back across processes; a null binder arrives as null.
            IPublicDeviceInfoListener listener = IPublicDeviceInfoListener.Stub.asInterface(data.readStrongBinder());
            switch (code) {
                case TRANSACTION_registerPublicDeviceInfoListener:
                    registerPublicDeviceInfoListener(listener);
                    break;
                case TRANSACTION_unRegisterPublicDeviceInfoListener:
                    unRegisterPublicDeviceInfoListener(listener);
                    break;
                case TRANSACTION_registerDeviceInfoListener:
                    registerDeviceInfoListener(listener);
                    break;
                // Only TRANSACTION_unRegisterDeviceInfoListener (FIRST_CALL_TRANSACTION + 3)
                // reaches this branch, because the range check has already turned away every other
                // code.
                default:
                    unRegisterDeviceInfoListener(listener);
            }
            // Writes the no-exception header that Proxy's readException reads.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPublicDeviceInfoService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerPublicDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException {
                call(TRANSACTION_registerPublicDeviceInfoListener, listener);
            }

            @Override
            public void unRegisterPublicDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException {
                call(TRANSACTION_unRegisterPublicDeviceInfoListener, listener);
            }

            @Override
            public void registerDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException {
                call(TRANSACTION_registerDeviceInfoListener, listener);
            }

            @Override
            public void unRegisterDeviceInfoListener(IPublicDeviceInfoListener listener) throws RemoteException {
                call(TRANSACTION_unRegisterDeviceInfoListener, listener);
            }

            /**
             * Shared by the four Proxy methods, which differ only in their code.
             */
            private void call(int code, IPublicDeviceInfoListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A Stub's asBinder is the Stub itself and a Proxy's is its remote binder;
                    // null is written as a null binder, which the Stub reads back as a null
                    // listener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // A two-way call that waits for the service; readException rethrows any
                    // exception the reply reports.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Returns the pooled parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
