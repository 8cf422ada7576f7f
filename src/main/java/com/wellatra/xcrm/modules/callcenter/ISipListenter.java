/*
 * Binder interface that carries SIP callbacks across processes: call state changes carrying a
 * SipCall, and the outcome of creating an account as a long, an int and two strings. The receiving
 * side extends Stub. asInterface hands back the local object when the binder lives in the same
 * process and otherwise wraps the binder in Proxy. Proxy writes the interface token and the
 * arguments into a Parcel and calls transact with the method's code. Stub.onTransact checks the
 * token and reads the same fields in the same order before dispatching, so both sides must keep
 * that order in step.
 */
package com.wellatra.xcrm.modules.callcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.wellatra.xcrm.modules.callcenter.linphone.SipCall;

public interface ISipListenter extends IInterface {
    void onCallStateChange(SipCall sipCall) throws RemoteException;

    void onCreateAccountCallBack(long longArg, int intArg, String firstArg, String secondArg) throws RemoteException;

    abstract class Stub extends Binder implements ISipListenter {
        /**
         * Must be the same in Proxy and Stub, because enforceInterface rejects calls whose token
         * differs; the string is also the reply to interface queries.
         */
        private static final String DESCRIPTOR = "com.wellatra.xcrm.modules.callcenter.ISipListenter";
        /**
         * Transaction codes shared by Proxy.transact and the onTransact switch; changing one side
         * alone would route calls to the wrong method.
         */
        static final int TRANSACTION_onCallStateChange = 1;
        static final int TRANSACTION_onCreateAccountCallBack = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISipListenter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If there is no local object, or it has another type, the binder belongs to another
            // process.
            if (iin == null || !(iin instanceof ISipListenter)) {
                return new Proxy(obj);
            }
            return (ISipListenter) iin;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            SipCall sipCall;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // The leading int is a null flag written by Proxy: 0 means the SipCall was
                        // null, and any other value means its fields follow.
                        if (data.readInt() != 0) {
                            sipCall = (SipCall) SipCall.CREATOR.createFromParcel(data);
                        } else {
                            sipCall = null;
                        }
                        onCallStateChange(sipCall);
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so these reads match Proxy's
                        // write order: long, int, then the two strings.
                        onCreateAccountCallBack(data.readLong(), data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes the switch does not handle fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISipListenter {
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

            public void onCallStateChange(SipCall sipCall) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (sipCall != null) {
                        _data.writeInt(1);
                        sipCall.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // onCallStateChange returns.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException throws here if the reply carries an exception from the remote
                    // side.
                    _reply.readException();
                } finally {
                    // The Parcels come from a pool, so both are recycled even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onCreateAccountCallBack(long longArg, int intArg, String firstArg, String secondArg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(longArg);
                    _data.writeInt(intArg);
                    _data.writeString(firstArg);
                    _data.writeString(secondArg);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
