/*
 * Defines a cross-process key-value store with typed store and get calls carried over Binder. A
 * caller obtains an ISPAidl through Stub.asInterface: a Stub in the same process is returned as
 * is, while a remote binder is wrapped in Proxy. Proxy writes the interface token, the key and a
 * typed value into a Parcel and sends them under a numeric code. On the serving side
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the concrete
 * method and writes the result back. If a code goes unhandled, Proxy falls back to a process-wide
 * default registered once through setDefaultImpl, and Default is a do-nothing implementation that
 * can fill that role.
 */
package com.wellatra.library.groups.plugin.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISPAidl extends IInterface {
    void storeBool(String key, boolean value) throws RemoteException;

    void storeInt(String key, int value) throws RemoteException;

    void storeStr(String key, String value) throws RemoteException;

    void storeLong(String key, long value) throws RemoteException;

    /**
     * defValue travels with the request, so the implementation behind the binder decides when to
     * return it; Proxy never substitutes it on its own.
     */
    boolean getBoolean(String key, boolean defValue) throws RemoteException;

    int getInt(String key, int defValue) throws RemoteException;

    long getLong(String key, long defValue) throws RemoteException;

    String getString(String key, String defValue) throws RemoteException;

    /**
     * Base class for the serving side: subclass it, implement the eight methods and hand the
     * instance out as an IBinder; attachInterface in the constructor is what lets asInterface find
     * the same object again inside this process.
     */
    abstract class Stub extends Binder implements ISPAidl {
        /**
         * Descriptor both sides write and check; every literal copy of this string below must
         * match it exactly, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.wellatra.library.groups.plugin.callback.ISPAidl";
        /**
         * onTransact and Proxy use the bare numbers 1 to 8, so each method must keep the same
         * number on both sides, for example storeBool is 1 and getString is 8.
         */
        static final int TRANSACTION_storeBool = 1;
        static final int TRANSACTION_storeInt = 2;
        static final int TRANSACTION_storeStr = 3;
        static final int TRANSACTION_storeLong = 4;
        static final int TRANSACTION_getBoolean = 5;
        static final int TRANSACTION_getInt = 6;
        static final int TRANSACTION_getLong = 7;
        static final int TRANSACTION_getString = 8;

        public Stub() {
            this.attachInterface(this, "com.wellatra.library.groups.plugin.callback.ISPAidl");
        }

        /**
         * Returns null for a null binder; when the binder is a Stub in this process,
         * queryLocalInterface hands back that object so calls run directly without parceling, and
         * otherwise a new Proxy wraps the binder.
         */
        public static ISPAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                return (ISPAidl) (iin != null && iin instanceof ISPAidl ? (ISPAidl) iin : new Proxy(obj));
            }
        }

        /**
         * Arguments are read in exactly the order Proxy wrote them, key first and then value, and
         * the no-exception header is written before any result, which is the order Proxy's
         * readException and read calls expect.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _arg0;
            boolean _arg1;
            int _intArg1;
            long _longArg1;
            switch (code) {
                case 1:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    // Booleans travel as ints; any nonzero int counts as true, which matches Proxy
                    // writing 1 or 0.
                    _arg1 = data.readInt() != 0;
                    this.storeBool(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    _intArg1 = data.readInt();
                    this.storeInt(_arg0, _intArg1);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    String _strArg1 = data.readString();
                    this.storeStr(_arg0, _strArg1);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    _longArg1 = data.readLong();
                    this.storeLong(_arg0, _longArg1);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    _arg1 = data.readInt() != 0;
                    boolean _result = this.getBoolean(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    int _defInt = data.readInt();
                    int _intResult = this.getInt(_arg0, _defInt);
                    reply.writeNoException();
                    reply.writeInt(_intResult);
                    return true;
                case 7:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    _longArg1 = data.readLong();
                    long _longResult = this.getLong(_arg0, _longArg1);
                    reply.writeNoException();
                    reply.writeLong(_longResult);
                    return true;
                case 8:
                    data.enforceInterface("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _arg0 = data.readString();
                    String _defStr = data.readString();
                    String _strResult = this.getString(_arg0, _defStr);
                    reply.writeNoException();
                    reply.writeString(_strResult);
                    return true;
                // Answers a descriptor query by writing the descriptor string, without checking
                // any token.
                case 1598968902:
                    reply.writeString("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling; if that reports the code
                    // as unhandled, transact returns false to the caller, which is the case where
                    // Proxy turns to the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Registers the fallback once: the first non-null impl is stored and true returned; a null
         * impl or any later call returns false and leaves the stored one unchanged.
         */
        public static boolean setDefaultImpl(ISPAidl impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISPAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller-side implementation: each method packs the token and arguments into pooled
         * Parcels, sends a synchronous transaction with flags 0, and unpacks the reply.
         */
        private static class Proxy implements ISPAidl {
            private IBinder mRemote;
            /**
             * Shared by every Proxy of this interface in the process and set by
             * Stub.setDefaultImpl.
             */
            public static ISPAidl sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.wellatra.library.groups.plugin.callback.ISPAidl";
            }

            public void storeBool(String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeInt(value ? 1 : 0);
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // When the transaction was handled, or no fallback exists, readException
                    // rethrows any exception the serving side wrote; otherwise the same arguments
                    // are passed to the default implementation.
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISPAidl.Stub.getDefaultImpl().storeBool(key, value);
                } finally {
                    // Both parcels return to the pool on every path, including exceptions and the
                    // fallback call, so neither may be touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void storeInt(String key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeInt(value);
                    boolean _status = this.mRemote.transact(2, _data, _reply, 0);
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISPAidl.Stub.getDefaultImpl().storeInt(key, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void storeStr(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeString(value);
                    boolean _status = this.mRemote.transact(3, _data, _reply, 0);
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISPAidl.Stub.getDefaultImpl().storeStr(key, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void storeLong(String key, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeLong(value);
                    boolean _status = this.mRemote.transact(4, _data, _reply, 0);
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISPAidl.Stub.getDefaultImpl().storeLong(key, value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean getBoolean(String key, boolean defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeInt(defValue ? 1 : 0);
                    boolean _status = this.mRemote.transact(5, _data, _reply, 0);
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The result is read only after readException, because the serving side
                        // writes its header before the value.
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    // The fallback gets the caller's own defValue, so it can answer with it when
                    // it has no stored entry.
                    _result = ISPAidl.Stub.getDefaultImpl().getBoolean(key, defValue);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getInt(String key, int defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeInt(defValue);
                    boolean _status = this.mRemote.transact(6, _data, _reply, 0);
                    if (_status || ISPAidl.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    _result = ISPAidl.Stub.getDefaultImpl().getInt(key, defValue);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public long getLong(String key, long defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeLong(defValue);
                    boolean _status = this.mRemote.transact(7, _data, _reply, 0);
                    if (_status || (ISPAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        // A long default costs eight bytes in the parcel, matching readLong on the
                        // serving side; writing an int here would shift every later read.
                        _result = _reply.readLong();
                        return _result;
                    }

                    _result = ISPAidl.Stub.getDefaultImpl().getLong(key, defValue);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getString(String key, String defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.wellatra.library.groups.plugin.callback.ISPAidl");
                    _data.writeString(key);
                    _data.writeString(defValue);
                    boolean _status = this.mRemote.transact(8, _data, _reply, 0);
                    if (_status || (ISPAidl.Stub.getDefaultImpl() == null)) {
                        _reply.readException();
                        // May yield null, since the serving side writes whatever getString
                        // returned, null included.
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = ISPAidl.Stub.getDefaultImpl().getString(key, defValue);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Do-nothing implementation: stores discard their input and gets ignore defValue, returning
     * false, 0, 0 or null.
     */
    class Default implements ISPAidl {
        @Override
        public void storeBool(String key, boolean value) throws RemoteException {

        }

        @Override
        public void storeInt(String key, int value) throws RemoteException {

        }

        @Override
        public void storeStr(String key, String value) throws RemoteException {

        }

        @Override
        public void storeLong(String key, long value) throws RemoteException {

        }

        @Override
        public boolean getBoolean(String key, boolean defValue) throws RemoteException {
            return false;
        }

        @Override
        public int getInt(String key, int defValue) throws RemoteException {
            return 0;
        }

        @Override
        public long getLong(String key, long defValue) throws RemoteException {
            return 0;
        }

        @Override
        public String getString(String key, String defValue) throws RemoteException {
            // A caller routed here gets null even when it passed a non-null defValue.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // With no binder behind it, an instance works only inside this process, for example as
            // the argument to setDefaultImpl.
            return null;
        }
    }
}
