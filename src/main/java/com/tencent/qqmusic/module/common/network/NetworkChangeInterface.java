package com.tencent.qqmusic.module.common.network;

/**
 * Told when the device's network connection changes.
 */
public interface NetworkChangeInterface {
    void onConnectMobile();

    void onConnectWiFi();

    void onDisconnect();
}
