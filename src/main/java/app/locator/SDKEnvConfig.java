package app.locator;

import app.di.UseCaseProvider;

/**
 * Environment switches of the player side: whether it may use the network at all.
 */
public class SDKEnvConfig {

    private static final SDKEnvConfig INSTANCE = new SDKEnvConfig();

    public static SDKEnvConfig getInstance() {
        return INSTANCE;
    }

    /**
     * False while the app runs in offline mode, where nothing is fetched.
     */
    public boolean allowNetwork() {
        return !UseCaseProvider.INSTANCE.getWxDispatcher().getAppModeManager().isOffline();
    }
}
