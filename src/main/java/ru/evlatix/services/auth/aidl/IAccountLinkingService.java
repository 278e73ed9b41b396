package ru.evlatix.services.auth.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Account linking service used to obtain partner's token.
 */
public interface IAccountLinkingService extends IInterface {

    /**
     * The default implementation of {@link IAccountLinkingService} which can be extended by a child
     * class.
     */
    public static class Default implements IAccountLinkingService {

        /**
         * Fallback implementation that has no binder and returns a null token.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public PartnerTokenResultDto getPartnerToken() throws RemoteException {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class Stub extends android.os.Binder implements
            IAccountLinkingService {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAccountLinkingService interface, generating a proxy if
         * needed.
         */
        public static IAccountLinkingService asInterface(android.os.IBinder obj) {
            // A null binder gives null. A binder in this process is returned as is, without
            // parceling; any other binder is wrapped in a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin =
                    (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof IAccountLinkingService)) {
                return ((IAccountLinkingService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Returns the default implementation of IAccountLinkingService which can be extended by a
         * child class.
         */
        public static IAccountLinkingService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation of an {@link IAccountLinkingService}.
         */
        public static boolean setDefaultImpl(IAccountLinkingService impl) {
            // Only one user of this interface can use this function at a time. This is a heuristic
            // to detect if two different users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                // Once a default is set, any further call throws, even with null. A null first
                // argument is ignored and returns false.
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The reply is the exception header, then 1 followed by the parcelled result, or 0
                // for null. Proxy.getPartnerToken reads it in the same order.
                case TRANSACTION_getPartnerToken:
                    // Rejects data that does not start with the DESCRIPTOR token written by
                    // writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);

                    final PartnerTokenResultDto _result = this.getPartnerToken();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Caller and service must use the same code; changing the offset breaks calls between
         * builds that differ.
         */
        static final int TRANSACTION_getPartnerToken =
                android.os.IBinder.FIRST_CALL_TRANSACTION + 10;

        private static class Proxy implements IAccountLinkingService {

            public static IAccountLinkingService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the name of the interface implemented by this binder.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public PartnerTokenResultDto getPartnerToken() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                PartnerTokenResultDto _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    final boolean _status =
                            mRemote.transact(Stub.TRANSACTION_getPartnerToken, _data,
                                    _reply, 0);
                    // A false transact result means the remote side did not handle the code, so
                    // the default implementation answers if one is set. The finally block still
                    // recycles both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPartnerToken();
                    }
                    _reply.readException();
                    if ((_reply.readInt() != 0)) {
                        _result = PartnerTokenResultDto.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * Must match on both sides, since it is both the interface token and the key for the local
     * lookup.
     */
    public static final String DESCRIPTOR =
            "ru.evlatix.services.auth.aidl.IAccountLinkingService";
    String PLATFORM_VERSION = "1.81.0";

    PartnerTokenResultDto getPartnerToken() throws RemoteException;

}
