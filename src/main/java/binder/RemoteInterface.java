/*
 * Base for a client-side proxy around a remote IBinder. Subclasses get a request from
 * obtainParcel, which already starts with the interface token, write their arguments, and pass it
 * to transact. transact sends it, waits for the reply and returns it. The request is always
 * recycled there, and the caller must recycle the returned reply.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterface implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    protected RemoteInterface(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            // Flags 0 make this a blocking call that fills the reply parcel.
            this.remote.transact(code, data, parcelObtain, 0);
            // This rethrows any exception the remote side wrote into the reply, before the caller
            // reads results.
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException e) {
            parcelObtain.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final Parcel obtainParcel() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(this.descriptor);
        return parcelObtain;
    }
}
