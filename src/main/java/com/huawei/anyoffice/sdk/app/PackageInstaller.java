/*
 * Binder interface with one call, installPackage. Stub runs it on the serving side and Proxy
 * forwards it from a client, and both mark the call with the same descriptor and transaction code.
 */
package com.huawei.anyoffice.sdk.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app store's install service: AppManager binds it by this interface's name and asks it to
 * install a package.
 */
public interface PackageInstaller extends IInterface {

	void installPackage(String packageName) throws RemoteException;

	abstract class Stub extends Binder implements PackageInstaller {
		private static final String DESCRIPTOR = "com.huawei.anyoffice.sdk.app.PackageInstaller";
		static final int TRANSACTION_installPackage = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Inside the service's own process the Stub itself comes back and calls stay direct;
		 * otherwise a Proxy wraps the remote binder.
		 */
		public static PackageInstaller asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof PackageInstaller) {
				return (PackageInstaller) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_installPackage) {
				// Checks the token the Proxy writes first, then reads the package name in the same
				// order it was written.
				data.enforceInterface(DESCRIPTOR);
				installPackage(data.readString());
				// Lets the caller's readException return normally.
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements PackageInstaller {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void installPackage(String packageName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					// Flags 0 makes a blocking call that waits for the reply.
					remote.transact(TRANSACTION_installPackage, data, reply, 0);
					reply.readException();
				} finally {
					// Both parcels come from a pool and go back to it even when the call throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
