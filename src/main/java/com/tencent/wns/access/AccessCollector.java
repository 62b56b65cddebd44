/*
 * Builds and submits statistics reports: create takes a pooled Statistic and fills in default
 * fields plus the user id from an optional delegate, the caller adds its own fields, and collect
 * turns the stored strings into the numeric and text arguments of WnsNative.safeReportData. The
 * delegate, set through setInformationCollectorDelegate, is shared by create and collect; without
 * it, reports carry no user id and no onNewReport callback fires. flush hands off to
 * WnsNative.nativeFlushReportData.
 */
package com.tencent.wns.access;

import com.tencent.wns.service.WnsNative;

import shared.sdk.common.net.state.NetworkState;
import shared.sdk.common.util.NumberParser;
import shared.sdk.log.core.Logger;

public class AccessCollector {
    private static final String TAG = "AccessCollector";

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed instance.
     */
    private static volatile AccessCollector instance = null;

    public static AccessCollector getInstance() {
        if (instance == null) {
            synchronized (AccessCollector.class) {
                if (instance == null) {
                    instance = new AccessCollector();
                }
            }
        }
        return instance;
    }

    private InformationCollectorDelegate mInformationCollector;

    /**
     * Encoding "2.0" leaves it unchanged, and getValue encodes it again on read, so it reaches the
     * report as "2.0".
     */
    private static final String SDK_VERSION = Statistic.utf8encode("2.0");

    public AccessCollector() {

    }

    public void collect(Statistic s) {
        collect(s, false);
    }

    public Statistic create() {
        Statistic s = Statistic.obtain();
        s.setValue(Statistic.APN, NetworkState.isWifi() ? "wifi" : NetworkState.getApnName());
        // Seconds since the epoch, not milliseconds.
        s.setValue(Statistic.Timestamp, System.currentTimeMillis() / 1000);
        s.setValue(Statistic.DType, "0");
        s.setValue(Statistic.ODetails, "");
        s.setValue(Statistic.RunMode, 0);
        s.setValue(Statistic.ClientIP, "");
        if (mInformationCollector != null) {
            // The same uid fills both Wid and ToUIN; collect later reads ToUIN back as a number,
            // with 0L given as the fallback.
            s.setValue(Statistic.Wid, mInformationCollector.getUid());
            s.setValue(Statistic.ToUIN, mInformationCollector.getUid());
        } else {
            Logger.warn(TAG, "no information collector delegate set, no uid report");
        }
        s.setValue(Statistic.SdkVersion, SDK_VERSION);
        return s;
    }

    public void flush() {
        WnsNative.nativeFlushReportData();
    }

    public void setInformationCollectorDelegate(InformationCollectorDelegate informationCollector) {
        mInformationCollector = informationCollector;
    }

    public interface InformationCollectorDelegate {
        String getUid();
        String getVersionName();
        void onNewReport(String serviceName, long code);
    }

    /**
     * The delegate notice comes first. Each field is then read back through getValue, which
     * returns URL-encoded text and "" for unset slots, so empty strings are skipped and their
     * numeric fields stay 0.
     */
    public void collect(Statistic s, boolean immediate) {
        if (s == null) return;
        if (mInformationCollector != null) {
            try {
                String commandId = s.getValue(Statistic.CommandId);
                String resultCodeStr = s.getValue(Statistic.ResultCode_i);
                // Long.parseLong throws on "" or non-numeric text, such as an unset result code;
                // the catch skips only the delegate notice, and reporting below still runs.
                long resultCode = Long.parseLong(resultCodeStr);
                mInformationCollector.onNewReport(commandId, resultCode);
            } catch (Exception e) {
                Logger.error(TAG, "exception while check auto report log");
            }
        }
        String commandId = s.getValue(Statistic.CommandId);
        String resultCodeStr = s.getValue(Statistic.ResultCode_i);
        int resultCode = 0;
        if (!resultCodeStr.equals("")) {
            resultCode = NumberParser.parseInt(resultCodeStr, 0);
        }
        String toUIN = s.getValue(Statistic.ToUIN);
        long toUIN_i = 0;
        if (!toUIN.equals("")) {
            toUIN_i = NumberParser.parseLong(toUIN, 0L);
        }
        String tmCost = s.getValue(Statistic.TimeCost);
        int tmCost_i = 0;
        if (!tmCost.equals("")) {
            tmCost_i = NumberParser.parseInt(tmCost, 0);
        }
        String reqSize = s.getValue(Statistic.RequestSize);
        int reqSize_i = 0;
        if (!reqSize.equals("")) {
            reqSize_i = NumberParser.parseInt(reqSize, 0);
        }
        String rspSize = s.getValue(Statistic.ResponseSize);
        int rspSize_i = 0;
        if (!rspSize.equals("")) {
            rspSize_i = NumberParser.parseInt(rspSize, 0);
        }
        String sdkVer = s.getValue(Statistic.SdkVersion);
        String seq = s.getValue(Statistic.Sequence);
        String serverIp = s.getValue(Statistic.ServerIP);
        String port = s.getValue(Statistic.Port);
        // The port is narrowed to a short before it goes into its fixed position in the native
        // call's argument list.
        short port_i = 0;
        if (!port.equals("")) {
            port_i = NumberParser.parseShort(port, (short) 0);
        }
        String detail = s.getValue(Statistic.Detail);
        String dType = s.getValue(Statistic.DType);
        int dType_i = 0;
        if (!dType.equals("")) {
            dType_i = NumberParser.parseInt(dType, 0);
        }
        String oDetails = s.getValue(Statistic.ODetails);
        String busiServerIp = s.getValue(Statistic.BusineServerIp);
        // Only the fields read above reach the native call; APN, Timestamp, RunMode, ClientIP and
        // Wid, set in create, are not passed. Text fields such as detail arrive URL-encoded.
        WnsNative.safeReportData(immediate, commandId, resultCode, toUIN_i, tmCost_i,
                reqSize_i, rspSize_i, sdkVer, seq, serverIp,
                port_i, detail, dType_i, oDetails, busiServerIp);
    }
}
