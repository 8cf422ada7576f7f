/*
 * Sends an event name and its JSON text across processes over Binder. Stub.asInterface turns a
 * binder into this interface: the Stub itself when it lives in the caller's process, otherwise a
 * Proxy that writes the interface token and both strings into a Parcel and transacts.
 * Stub.onTransact checks the token, reads the strings back in the same order and calls the
 * implementation. A process-wide default implementation, set once, takes a call only when the
 * remote side reports the code unhandled.
 */
package com.wellatra.library.groups.plugin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for posting an RxBus event into another process; the event travels as its class
 * name and its JSON form.
 */
public interface IRxBusAidl extends IInterface {
    void post(String eventName, String json) throws RemoteException;

    void postSticky(String eventName, String json) throws RemoteException;

    abstract class Stub extends Binder implements IRxBusAidl {
        /**
         * Both sides must write and enforce this same descriptor; a mismatch fails the token check
         * in onTransact.
         */
        private static final String DESCRIPTOR = "com.wellatra.library.groups.plugin.callback.IRxBusAidl";
        /**
         * These codes identify each method on the wire, so Proxy and Stub must agree on them.
         */
        static final int TRANSACTION_post = 1;
        static final int TRANSACTION_postSticky = 2;

        public Stub() {
            // Registering under the descriptor is what lets queryLocalInterface in asInterface
            // find this stub in its own process.
            this.attachInterface(this, "com.wellatra.library.groups.plugin.callback.IRxBusAidl");
        }

        public static IRxBusAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                // A local stub is used directly, without parceling; anything else is wrapped in a
                // Proxy over the binder.
                return (IRxBusAidl) (iin != null && iin instanceof IRxBusAidl ? (IRxBusAidl) iin : new Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_post: {
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                    // Read in the order Proxy wrote them: eventName, then json.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.post(_arg0, _arg1);
                    // An empty exception header makes the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postSticky: {
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.postSticky(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Answered with the descriptor alone; no token or arguments are read.
                case 1598968902:
                    reply.writeString("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls and null return false and
         * leave it unchanged.
         */
        public static boolean setDefaultImpl(IRxBusAidl impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IRxBusAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IRxBusAidl {
            private IBinder mRemote;
            public static IRxBusAidl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.wellatra.library.groups.plugin.callback.IRxBusAidl";
            }

            public void post(String eventName, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                    _data.writeString(eventName);
                    _data.writeString(json);
                    // Flags 0 make a two-way call that blocks for the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_post, _data, _reply, 0);
                    // false means the remote binder did not handle the code; only then, and only
                    // with a default set, does the call go to the default implementation.
                    // Otherwise readException rethrows any exception the remote wrote.
                    if (_status || (IRxBusAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    IRxBusAidl.Stub.getDefaultImpl().post(eventName, json);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void postSticky(String eventName, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.IRxBusAidl");
                    _data.writeString(eventName);
                    _data.writeString(json);
                    boolean _status = this.mRemote.transact(TRANSACTION_postSticky, _data, _reply, 0);
                    if (_status || (IRxBusAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    IRxBusAidl.Stub.getDefaultImpl().postSticky(eventName, json);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
