/*
 * Callbacks that NetworkListener invokes, one for each classified network state.
 */
package app.network;

public interface NetworkStateListener {
    void onNetworkError();

    void onConnectMobile();

    void onConnectWiFi();
}
