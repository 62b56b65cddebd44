// Stand-in for the analytics SDK's reporter (com.tencent.beacon): it keeps its state and reports
// nothing; no device id (qimei) is issued, so the callback gets null.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.identity.qimei.Qimei;

public class BeaconReport {

    public interface QimeiCallback {
        void onQimeiDispatch(Qimei qimei);
    }

    private static final BeaconReport INSTANCE = new BeaconReport();

    private boolean started;
    private boolean stopped;
    private String oaid = "";

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean enable) {
    }

    public void setCollectProcessInfo(boolean collect) {
    }

    public void setAppVersion(String version) {
    }

    public void start(Context context, String appKey, BeaconConfig config) {
        started = true;
        if (config != null && config.oaid != null) {
            oaid = config.oaid;
        }
    }

    public void stopReport(boolean immediately) {
        stopped = true;
    }

    public void resumeReport() {
        stopped = false;
    }

    public boolean isReporting() {
        return started && !stopped;
    }

    public String getOaid() {
        return oaid;
    }

    public Qimei getQimei() {
        return null;
    }

    /**
     * In this stub the callback gets null at once, whereas the analytics SDK hands over an issued
     * device id.
     */
    public void getQimei(String appKey, Context context, QimeiCallback callback) {
        callback.onQimeiDispatch(null);
    }
}
