/*
 * Classifies the device's active connection as an int code and maps that code to a short name.
 * getNetworkType inspects the active network and, for cellular, defers to getMobileNetworkType,
 * which buckets the telephony network type into 2g, 3g, 4g or generic mobile codes. getNetworkName
 * runs this against the context from GlobalContext and turns the code into a string, with every
 * unmatched code, including not-connected and unknown, becoming "wan".
 */
package app.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusiclite.api.GlobalContext;

public class NetworkUtil {

    // 1000: not connected, 1010: unknown, 1030: wifi, 1020-1023: mobile (see getMobileNetworkType)
    public static int getNetworkType(Context context) {
        // A null context can't reach the connectivity service, so it reports unknown rather than
        // not connected.
        if (context == null) {
            return 1010;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 1010;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that exists but is not yet connected is treated like no network and gives
            // 1000.
            if (networkInfo != null && networkInfo.isConnected()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return 1030;
                }
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // An exception thrown while reading the telephony type lands in the catch
                    // below and becomes 1010; callers of getMobileNetworkType directly get no such
                    // catch.
                    return getMobileNetworkType(context);
                }
                // Any other connected type, such as ethernet, counts as unknown.
                return 1010;
            }
            return 1000;
        } catch (Exception e) {
            return 1010;
        }
    }

    public static String getNetworkName() {
        // Both 1000 (no connection) and 1010 (unknown) fall to the default, so either comes back
        // as "wan".
        switch (getNetworkType(GlobalContext.INSTANCE.getContext())) {
            case 1020:
                return "mobile";
            case 1021:
                return "2g";
            case 1022:
                return "3g";
            case 1023:
                return "4g";
            case 1030:
                return "wifi";
            default:
                return "wan";
        }
    }

    /**
     * The context must not be null, as it is dereferenced at once; getNetworkType only calls this
     * after its own null check.
     */
    public static int getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 1020;
        }
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case 11: // NETWORK_TYPE_IDEN
                return 1021;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case 12: // NETWORK_TYPE_EVDO_B
            case 14: // NETWORK_TYPE_EHRPD
            case 15: // NETWORK_TYPE_HSPAP
                return 1022;
            // Type 13 alone yields 1023, which getNetworkName reports as "4g".
            case 13:
                return 1023;
            // Any type not listed, including the telephony unknown type, counts as generic mobile,
            // 1020, named "mobile".
            default:
                return 1020;
        }
    }
}
