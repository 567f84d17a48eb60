/*
 * Starts the ServiceLock service whenever a broadcast reaches this receiver, whatever the intent's
 * action or extras.
 */
package com.wellatro.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatro.service.ServiceLock;

public class BroadcastReceiv extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, ServiceLock.class);
		context.startService(serviceIntent);
	}

}
