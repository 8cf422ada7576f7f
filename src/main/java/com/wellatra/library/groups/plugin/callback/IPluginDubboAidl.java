/*
 * Carries one request, a DubboMethod, to another process and returns its text result over a
 * Binder. A server subclasses Stub and implements callDubboApi; a client wraps the IBinder with
 * asInterface and calls through Proxy, which flattens the argument into a parcel, sends the
 * transaction and reads back an exception marker and a string. In one process asInterface returns
 * the Stub itself, so the argument object is passed directly without parceling. setDefaultImpl
 * installs a one-time fallback that answers when the remote side does not handle the call.
 */
package com.wellatra.library.groups.plugin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.wellatra.library.groups.plugin.callback.entity.DubboMethod;

/**
 * Binder contract for running a Dubbo API call in another process; the call is described by a
 * DubboMethod and the result comes back as text (null when there is none).
 */
public interface IPluginDubboAidl extends IInterface {
    String callDubboApi(DubboMethod dubboMethod) throws RemoteException;

    abstract class Stub extends Binder implements IPluginDubboAidl {
        private static final String DESCRIPTOR = "com.wellatra.library.groups.plugin.callback.IPluginDubboAidl";
        /**
         * Proxy and onTransact must agree on this number for the call to be dispatched.
         */
        static final int TRANSACTION_callDubboApi = 1;

        public Stub() {
            this.attachInterface(this, "com.wellatra.library.groups.plugin.callback.IPluginDubboAidl");
        }

        public static IPluginDubboAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.wellatra.library.groups.plugin.callback.IPluginDubboAidl");
                // A local binder yields the Stub itself; any other binder is wrapped in a new
                // Proxy.
                return (IPluginDubboAidl) (iin != null && iin instanceof IPluginDubboAidl ? (IPluginDubboAidl) iin : new Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_callDubboApi: {
                    // The token check rejects data not written by a caller of this interface.
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.IPluginDubboAidl");
                    DubboMethod _arg0;
                    // A parcelable argument is preceded by a presence flag: 0 means null.
                    if (data.readInt() != 0) {
                        // createFromParcel must read exactly what writeToParcel wrote in Proxy, or
                        // every following field is read at the wrong position.
                        _arg0 = DubboMethod.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    String _result = this.callDubboApi(_arg0);
                    reply.writeNoException();
                    // A null result is written as a null string and read back as null by Proxy.
                    reply.writeString(_result);
                    return true;
                }
                // Answers the descriptor query with this interface's name.
                case 1598968902:
                    reply.writeString("com.wellatra.library.groups.plugin.callback.IPluginDubboAidl");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IPluginDubboAidl impl) {
            // Set once: later or null implementations are refused and return false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPluginDubboAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IPluginDubboAidl {
            private IBinder mRemote;
            public static IPluginDubboAidl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.wellatra.library.groups.plugin.callback.IPluginDubboAidl";
            }

            public String callDubboApi(DubboMethod dubboMethod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.IPluginDubboAidl");
                    // Null is sent as a 0 flag with no body, which onTransact turns back into a
                    // null argument.
                    if (dubboMethod != null) {
                        _data.writeInt(1);
                        dubboMethod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so the calling thread blocks until the
                    // remote method returns.
                    boolean _status = this.mRemote.transact(TRANSACTION_callDubboApi, _data, _reply, 0);
                    // The default is consulted only when transact reports the code was not handled
                    // and a default exists; it receives the same argument object.
                    if (_status || (IPluginDubboAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IPluginDubboAidl.Stub.getDefaultImpl().callDubboApi(dubboMethod);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
