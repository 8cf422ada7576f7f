/*
 * Carries a single string message call across processes over Binder, in the same shape as the
 * store interface beside it. Stub.asInterface yields the local Stub or a Proxy; Proxy writes the
 * interface token and the message and sends code 1, and Stub.onTransact checks the token, reads
 * the message and calls showToast. If the code goes unhandled, Proxy falls back to a default
 * registered once with setDefaultImpl.
 */
package com.wellatra.library.groups.plugin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IToastAidl extends IInterface {
    void showToast(String msg) throws RemoteException;

    abstract class Stub extends Binder implements IToastAidl {
        private static final String DESCRIPTOR = "com.wellatra.library.groups.plugin.callback.IToastAidl";
        /**
         * Proxy sends this named constant and onTransact switches on it, so both sides always
         * agree on the code.
         */
        static final int TRANSACTION_showToast = 1;

        public Stub() {
            this.attachInterface(this, "com.wellatra.library.groups.plugin.callback.IToastAidl");
        }

        public static IToastAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.wellatra.library.groups.plugin.callback.IToastAidl");
                // A Stub living in this process is returned directly and called without parceling;
                // any other binder is wrapped in a new Proxy.
                return (IToastAidl) (iin != null && iin instanceof IToastAidl ? (IToastAidl) iin : new Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_showToast:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.IToastAidl");
                    String _arg0 = data.readString();
                    this.showToast(_arg0);
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query with the descriptor string, without checking any
                // token.
                case 1598968902:
                    reply.writeString("com.wellatra.library.groups.plugin.callback.IToastAidl");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null impl is kept; null or any later call returns false and changes
         * nothing.
         */
        public static boolean setDefaultImpl(IToastAidl impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IToastAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IToastAidl {
            private IBinder mRemote;
            public static IToastAidl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.wellatra.library.groups.plugin.callback.IToastAidl";
            }

            public void showToast(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.IToastAidl");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(TRANSACTION_showToast, _data, _reply, 0);
                    // readException rethrows what the serving side reported; the default is tried
                    // only when transact returned false and one is registered.
                    if (_status || (IToastAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        return;
                    }

                    IToastAidl.Stub.getDefaultImpl().showToast(msg);
                } finally {
                    // Parcels go back to the pool on every path, the fallback path included.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Fallback that ignores the message; asBinder returns null, so it cannot be sent over Binder
     * itself.
     */
    class Default implements IToastAidl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void showToast(String msg) throws RemoteException {

        }
    }
}
