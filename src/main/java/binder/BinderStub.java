/*
 * Base for a Binder service that serves as its own interface. The constructor registers it under
 * the interface name. onTransact sends system codes to Binder's default handling, checks the
 * interface token on user codes, and passes whatever is left to onCustomTransact.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    protected BinderStub(String interfaceName) {
        attachInterface(this, interfaceName);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user call code are system transactions
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // This throws SecurityException when the parcel's leading token differs from this
            // descriptor, so such calls never reach onCustomTransact.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onCustomTransact(code, data, reply, flags);
    }

    protected boolean onCustomTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false reports the code as not handled.
        return false;
    }
}
