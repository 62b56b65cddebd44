/*
 * Holds the fixed list of bridge methods, each keyed as package name, a dot and method name.
 * BridgeSession.handleRequest checks this list when a plugin returns false. It answers code -1
 * only for keys missing from the list, or for requests left to the last default of PluginBase.
 */
package app.hybrid;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** What the bridge offers pages: "&lt;package&gt;.&lt;method&gt;" for each method that a plugin of BridgeSession answers. */
public final class NativeBridge {
    /**
     * The set cannot be changed, so add or remove throws. A new method needs its key added here,
     * or a failed call to it also draws a -1 answer. The package part must match a package
     * BridgeSession registers, e.g. "media.playMV".
     */
    public static final Set<String> SupportedTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "core.support",
            "debug.H5Log", "debug.loaded",
            "device.getDeviceInfo",
            "media.downloadSong", "media.getCurrentSong", "media.getImage", "media.pauseSong",
            "media.playLikeList", "media.playMV", "media.playRadio", "media.playSonglist", "media.resumeSong",
            "other.executeJSInNewWebview", "other.feedback", "other.notifySongLoveStateChange",
            "other.setBabyId", "other.setCmtNums", "other.setCurrentScene",
            "event.on", "event.off", "event.trigger",
            "pay.checkXiaomiContractStatus", "pay.checkXiaomiOrder", "pay.createXiaomiOrder",
            "pay.signXiaomiContract", "pay.xiaomiAutoRenew", "pay.xiaomiPay",
            "ui.actionSheet", "ui.album", "ui.bindMusicAccount", "ui.closeWebview", "ui.gedan", "ui.gedan2",
            "ui.getKeyboardHeight",
            "ui.hideMiniPlayer", "ui.login", "ui.logout", "ui.openRN", "ui.openUrl", "ui.refreshTitle",
            "ui.setActionBtn", "ui.setHeader", "ui.setStatusBar", "ui.showFloatPermissionGuide",
            "ui.showKeyboard", "ui.showMiniPlayer", "ui.showPlayView", "ui.singer", "ui.syncKeyboard",
            "ui.topTips")));

    /**
     * No instances: only the static set is used.
     */
    private NativeBridge() {
    }
}
