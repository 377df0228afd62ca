/*
 * A binder interface through which another process passes push log lines and push messages, in the
 * standard AIDL stub and proxy shape. A caller wraps an IBinder with Stub.asInterface. Across
 * processes this gives a Proxy, which packs the arguments into a Parcel in a fixed order. On the
 * receiving side, the Stub's onTransact unpacks them in the same order and calls the
 * implementation. Both transactions use flags 0, so the caller blocks until the other side has run
 * the method.
 */
package com.telrazo.sijibao.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface a push process uses to hand over its logs and received messages, in the
 * form aidl writes for it.
 */
public interface PushLogInterface extends IInterface {

    void sendPushLog(String log) throws RemoteException;

    void sendMessage(String seq, String dcode, String fappcode, String tappcode, String fcode, String tcode,
                     boolean multi, int type, String data, String extra, long date, String notifyTitle,
                     String notifyContent, byte offlinedeliver) throws RemoteException;

    abstract class Stub extends Binder implements PushLogInterface {
        /**
         * Written at the start of every request and checked by enforceInterface, so both sides
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "com.telrazo.sijibao.aidl.PushLogInterface";
        static final int TRANSACTION_sendPushLog = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * These codes are the dispatch key in onTransact. If the two sides number them
         * differently, a call runs the wrong method.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object, so queryLocalInterface on its own binder returns it and
            // asInterface can skip the proxy inside one process.
            attachInterface(this, DESCRIPTOR);
        }

        public static PushLogInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the same process the object is returned as it is and calls are plain method
            // calls; otherwise a Proxy marshals them.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PushLogInterface) {
                return (PushLogInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendPushLog:
                    data.enforceInterface(DESCRIPTOR);
                    sendPushLog(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so these reads run in exactly the
                    // order the proxy wrote them. The boolean travels as an int, where nonzero
                    // means true.
                    sendMessage(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString(), data.readString(), data.readInt() != 0, data.readInt(),
                            data.readString(), data.readString(), data.readLong(), data.readString(),
                            data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PushLogInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendPushLog(String log) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(log);
                    remote.transact(TRANSACTION_sendPushLog, data, reply, 0);
                    // Rethrows on this side any exception the remote side reported in the reply.
                    reply.readException();
                } finally {
                    // Both parcels are taken from a pool and returned in finally, even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(String seq, String dcode, String fappcode, String tappcode, String fcode, String tcode,
                                    boolean multi, int type, String dataStr, String extra, long date, String notifyTitle,
                                    String notifyContent, byte offlinedeliver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(seq);
                    data.writeString(dcode);
                    data.writeString(fappcode);
                    data.writeString(tappcode);
                    data.writeString(fcode);
                    data.writeString(tcode);
                    // Sent as 1 or 0 to match the readInt() != 0 in onTransact.
                    data.writeInt(multi ? 1 : 0);
                    data.writeInt(type);
                    data.writeString(dataStr);
                    data.writeString(extra);
                    data.writeLong(date);
                    data.writeString(notifyTitle);
                    data.writeString(notifyContent);
                    data.writeByte(offlinedeliver);
                    remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
