/*
 * Bound service whose IRemoting stub, the same one for every onBind, lets a client set the boolean
 * "Lock" in default shared preferences; apply updates memory at once and writes to disk later.
 */
package com.wellatro.service;

import wellatro.login.IRemoting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class ServiceLock extends Service {

	private final IRemoting.Stub mBinder = new IRemoting.Stub() {
		@Override
		public void writeSharePrefrence(boolean value) {
			PreferenceManager.getDefaultSharedPreferences(ServiceLock.this)
					.edit().putBoolean("Lock", value).apply();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

}
