/*
 * Lets one process ask another for two activity counts over a Binder: the serving side subclasses
 * Stub and implements both methods, and the calling side passes the IBinder it received to
 * asInterface. In one process calls go straight to the local Stub; across processes Proxy writes
 * the interface token, sends a numbered transaction and reads back an exception marker and an int.
 * onTransact checks the token, dispatches on that number and writes the reply in the same order. A
 * default implementation, set once through setDefaultImpl, answers when the remote side does not
 * handle a transaction.
 */
package com.wellatra.library.groups.plugin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for reading another process's activity counts: the activities alive and the
 * activities in the foreground.
 */
public interface ICommonActivityLifecycleAidl extends IInterface {
    int activeActivityCount() throws RemoteException;

    int aliveActivityCount() throws RemoteException;

    abstract class Stub extends Binder implements ICommonActivityLifecycleAidl {
        private static final String DESCRIPTOR = "com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl";
        /**
         * These numbers are the wire contract: Proxy and onTransact must use the same value for
         * each method, and processes built with other numbers would dispatch to the wrong method.
         */
        static final int TRANSACTION_activeActivityCount = 1;
        static final int TRANSACTION_aliveActivityCount = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // the binder is used in its own process.
            this.attachInterface(this, "com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
        }

        public static ICommonActivityLifecycleAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                // A local binder returns the Stub itself, so same-process calls skip parcels; any
                // other binder is wrapped in a new Proxy.
                return (ICommonActivityLifecycleAidl) (iin != null && iin instanceof ICommonActivityLifecycleAidl ? (ICommonActivityLifecycleAidl) iin : new Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_activeActivityCount: {
                    // enforceInterface throws a SecurityException when the caller wrote a
                    // different token, so a transaction meant for another interface is rejected.
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                    int _result = this.activeActivityCount();
                    // The no-exception marker comes before the result, matching the readException
                    // then readInt order in Proxy.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_aliveActivityCount: {
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                    int _result = this.aliveActivityCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // This code asks which interface the binder implements and is answered with the
                // descriptor string.
                case 1598968902:
                    reply.writeString("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                    return true;
                default:
                    // Codes it does not handle make Binder return false, which the calling Proxy
                    // sees as a failed transact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(ICommonActivityLifecycleAidl impl) {
            // Only the first non-null implementation is kept; later calls return false and leave
            // it unchanged.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ICommonActivityLifecycleAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICommonActivityLifecycleAidl {
            private IBinder mRemote;
            /**
             * Static and shared by every Proxy of this interface, so the default applies to the
             * whole process.
             */
            public static ICommonActivityLifecycleAidl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl";
            }

            public int activeActivityCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default set, does the default answer instead.
                    boolean _status = this.mRemote.transact(TRANSACTION_activeActivityCount, _data, _reply, 0);
                    if (_status || (ICommonActivityLifecycleAidl.Stub.getDefaultImpl() == null)) {
                        // readException rethrows an exception the remote method wrote into the
                        // reply, before the result is read.
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = ICommonActivityLifecycleAidl.Stub.getDefaultImpl().activeActivityCount();
                    return _result;
                } finally {
                    // Both parcels come from a pool and go back in finally, on success, on
                    // exception and on the fallback path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int aliveActivityCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl");
                    // Same flow as activeActivityCount, with its own transaction number.
                    boolean _status = this.mRemote.transact(TRANSACTION_aliveActivityCount, _data, _reply, 0);
                    if (_status || (ICommonActivityLifecycleAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = ICommonActivityLifecycleAidl.Stub.getDefaultImpl().aliveActivityCount();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
