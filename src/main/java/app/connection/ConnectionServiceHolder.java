/*
 * Keeps one process-wide ConnectionService handle obtained by binding to the connection service.
 * The shared callback sets the handle on connect and clears it on disconnect, and unbind also
 * clears it at once. Binding is asynchronous, so the handle stays null until the callback runs.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

public class ConnectionServiceHolder {

	/**
	 * This is null before connection and after disconnect or unbind. Callers must check it before
	 * each use.
	 */
	public static ConnectionService service;
	
	public static HashMap<Context, ?> contextCache = new HashMap<Context, Object>();

	/** Bound by the player service, in whose process the connection service runs. */
	public static final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ConnectionService.ConnectionServiceStub.asInterface(binder);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	public static boolean bind(Context context) {
		// BIND_AUTO_CREATE creates the service if needed. A true result means binding started, not
		// that the service field is already set.
		return context.bindService(new Intent(context, com.tencent.qqmusicplayerprocess.conn.ConnectionService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public static void unbind(Context context) {
		context.unbindService(connection);
		// The field is cleared at once, because unbindService does not deliver
		// onServiceDisconnected for this unbind.
		service = null;
	}

}
