package app.connection;

import android.content.Context;

import java.util.HashMap;

public class ConnectionServiceHolder {

	public static ConnectionService service;
	
	/**
	 * With the ? value type, callers can only put null through this reference.
	 */
	public static HashMap<Context, ?> contextCache = new HashMap<Context, Object>();

}
