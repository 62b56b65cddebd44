/*
 * Lazily creates one shared SingletonInit and registers it with InstanceManager under the number
 * 18 on every call.
 */
package app.init;

import app.res.InstanceManager;

public final class SingletonInit extends InstanceManager {

	public static SingletonInit mInstance;

	public static void getInstance() {
		if (null == mInstance) {
			mInstance = new SingletonInit();
		}
		InstanceManager.setInstance(mInstance, 18);
	}
}
