/*
 * Defines the SIP service's Binder contract together with both ends of it. A client turns the
 * binder it receives into an ISipManager with Stub.asInterface; across processes every call then
 * goes through Proxy, which writes the interface token and the arguments into a Parcel, sends them
 * under the method's transaction code and reads back an exception or a result. On the service side
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes the reply. Listeners cross the boundary as binders, not as copied
 * values.
 */
package com.wellatra.xcrm.modules.callcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the SIP service: calls (start, answer, terminate), account management and
 * listener registration. Stub receives calls, Proxy sends them; transaction codes follow the
 * order of the methods below and must match on both sides.
 */
public interface ISipManager extends IInterface {
    void registerListener(ISipListenter listener) throws RemoteException;

    void unRegisterListener(ISipListenter listener) throws RemoteException;

    void startCall(String phone) throws RemoteException;

    void terminateCall() throws RemoteException;

    void answerCall() throws RemoteException;

    void createAccount(String info) throws RemoteException;

    long deleteAccount(String info) throws RemoteException;

    void updateAccount(String info) throws RemoteException;

    void deleteAllAccount() throws RemoteException;

    String getAllAccountInfo() throws RemoteException;

    boolean defaultAccountAvailable() throws RemoteException;

    /**
     * Service side: a subclass implements the eleven methods, and onTransact dispatches each
     * incoming transaction to one of them.
     */
    abstract class Stub extends Binder implements ISipManager {
        /**
         * Written at the head of every request and checked by enforceInterface before anything
         * else is read, so both processes must use exactly this string or every call fails.
         */
        private static final String DESCRIPTOR = "com.wellatra.xcrm.modules.callcenter.ISipManager";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, the lowest code for user
         * calls; Proxy sends these same constants, so if two methods shared a number one of them
         * would run in place of the other.
         */
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_unRegisterListener = 2;
        static final int TRANSACTION_startCall = 3;
        static final int TRANSACTION_terminateCall = 4;
        static final int TRANSACTION_answerCall = 5;
        static final int TRANSACTION_createAccount = 6;
        static final int TRANSACTION_deleteAccount = 7;
        static final int TRANSACTION_updateAccount = 8;
        static final int TRANSACTION_deleteAllAccount = 9;
        static final int TRANSACTION_getAllAccountInfo = 10;
        static final int TRANSACTION_defaultAccountAvailable = 11;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Entry point for clients: turns a binder received from a service connection into an
         * ISipManager.
         */
        public static ISipManager asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before using it.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR only when the
            // binder lives in this process; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A caller in the same process gets the object itself; any other binder is wrapped in
            // a Proxy that marshals each call.
            if (iin == null || !(iin instanceof ISipManager)) {
                return new Proxy(obj);
            }
            return (ISipManager) iin;
        }

        /**
         * A Stub is itself a Binder, so the object returned here is the one other processes send
         * their transactions to.
         */
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is Binder's descriptor query; it carries no interface token,
            // so it is answered before the switch, with DESCRIPTOR as the reply.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerListener: {
                    // enforceInterface throws SecurityException when the token at the head of data
                    // is not DESCRIPTOR, so a request meant for another interface never reaches
                    // the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    registerListener(ISipListenter.Stub.asInterface(data.readStrongBinder()));
                    // writeNoException marks the reply as successful; if the implementation
                    // throws, this line is skipped and Binder writes the exception into the reply,
                    // where Proxy's readException rethrows it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterListener(ISipListenter.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startCall: {
                    data.enforceInterface(DESCRIPTOR);
                    startCall(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_terminateCall: {
                    data.enforceInterface(DESCRIPTOR);
                    terminateCall();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_answerCall: {
                    data.enforceInterface(DESCRIPTOR);
                    answerCall();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_createAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    createAccount(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after the exception header, because
                    // Proxy.deleteAccount reads the header first and then the long.
                    long _result = deleteAccount(data.readString());
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_updateAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    updateAccount(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteAllAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    deleteAllAccount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAccountInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAllAccountInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_defaultAccountAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = defaultAccountAvailable();
                    reply.writeNoException();
                    // The boolean is sent as an int, 1 for true and 0 for false, and Proxy reads
                    // any non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: each method packs its arguments into a Parcel, sends them synchronously
         * through mRemote and unpacks the reply; apart from mRemote it keeps no state.
         */
        private static class Proxy implements ISipManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void registerListener(ISipListenter listener) throws RemoteException {
                // Both parcels are taken from Parcel's pool and returned to it in finally, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null listener is sent as a null binder rather than failing on this side.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make the call two-way, so transact blocks the calling thread until
                    // the service has run registerListener and replied.
                    this.mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    // Rethrows in this process any exception the service wrote into the reply; on
                    // success it only consumes the header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void unRegisterListener(ISipListenter listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_unRegisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The phone is the only argument after the token; onTransact reads it back with
             * readString at the same position.
             */
            public void startCall(String phone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(phone);
                    this.mRemote.transact(Stub.TRANSACTION_startCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void terminateCall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_terminateCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void answerCall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void createAccount(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(info);
                    this.mRemote.transact(Stub.TRANSACTION_createAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public long deleteAccount(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(info);
                    this.mRemote.transact(Stub.TRANSACTION_deleteAccount, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because the reply begins with the exception
                    // header and is followed by the value that onTransact wrote.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public void updateAccount(String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(info);
                    this.mRemote.transact(Stub.TRANSACTION_updateAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void deleteAllAccount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_deleteAllAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getAllAccountInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getAllAccountInfo, _data, _reply, 0);
                    _reply.readException();
                    // readString gives null when the service returned null, so callers must handle
                    // a null account string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean defaultAccountAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_defaultAccountAvailable, _data, _reply, 0);
                    _reply.readException();
                    // Matches the 1 or 0 that onTransact writes for the boolean result.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
