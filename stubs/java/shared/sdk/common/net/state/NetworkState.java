// Stand-in for the network-state helper of the WNS channel SDK, not the real SDK: it has no
// network watcher, so it reports no Wi-Fi and an unknown access point.
package shared.sdk.common.net.state;

public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isWifi() {
        return false;
    }

    public static String getApnName() {
        return "unknown";
    }
}
