/*
 * A static registry mapping integer type codes to singleton objects that extend InstanceManager.
 * getInstance(type) returns the registered object if there is one. Otherwise it calls the matching
 * class's own factory, relies on that factory to register the object through setInstance, and
 * reads the map again. programmeStart keeps the application Context in a static field. Both map
 * methods synchronize on the class. When a factory calls setInstance from inside getInstance, the
 * thread re-enters a lock it already holds, which Java allows.
 */
package app.res;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusic.business.local.localsearch.LocalSearchManager;
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.init.SingletonInit;
import app.media.scan.MediaScannerManager;
import app.media.scan.ScanPreferences;
import app.lyric.tips.LyricState;
import app.lyric.tips.LyricPrefs;
import app.lyric.tips.DesktopLyricHelper;
import app.lyric.current.LyricLoadManager;
import app.bitrate.util.DownloadManager;
import app.bitrate.util.DownloadSongsPreference;
import app.copyright.Copyright;
import app.importer.SongImportManager;
import app.navigation.MusicHallLayoutConfig;
import app.session.SessionDbManager;
import app.download.mv.MvDownloadManager;
import app.download.mv.MvDownloadStore;
import app.radio.behavior.SingleRadioManager;
import app.radio.songurl.SongUrlProvider;
import app.db.write.UserDataDbManager;
import album.PlayItemAlbumManager;
import music.folder.manager.SpecialFolderManager;
import music.folder.manager.UserDataManager;
import upgrade.UpgradePrefs;
import upgrade.UpgradeState;

import java.util.HashMap;

/**
 *实例管理类
 */

public class InstanceManager {
    public static final String TAG = "InstanceManager";
    /**
     * The codes are keys into mInstancesMap and must be unique, since a second registration under
     * the same code replaces the first. They run 0 to 64 and then jump to 73 for
     * INSTANCE_LOCALSEARCH. The map is keyed by value, so the gap has no effect.
     */
    public static final int INSTANCE_SPLASH = 0;
    public static final int INSTANCE_SESSIONDB = 1;
    public static final int INSTANCE_IMAGELOAD = 2;
    public static final int INSTANCE_BANNER = 3;
    public static final int INSTANCE_PUSHACTIVITY = 4;
    public static final int INSTANCE_PLAYITEMALBUM = 5;
    public static final int INSTANCE_BLACKLIST = 6;
    public static final int INSTANCE_COPYRIGHT = 7;
    public static final int INSTANCE_FEEDBACK = 8;
    public static final int INSTANCE_MUSICIMPORTFOLDER = 9;
    public static final int INSTANCE_JSBRIDGE = 10;
    public static final int INSTANCE_MEDIASCANNER = 11;
    public static final int INSTANCE_LYRIC = 12;
    public static final int INSTANCE_LYRICPREFERENCE = 13;
    public static final int INSTANCE_MOTIONSENSOR = 14;
    public static final int INSTANCE_DOWNLOADSONGS = 15;
    public static final int INSTANCE_DOWNLOADSONGSPREFERENCE = 16;
    public static final int INSTANCE_CURRENTLYRICLOAD = 17;
    public static final int INSTANCE_SERVICEMAPPING = 18;
    public static final int INSTANCE_ONLINEDB = 19;
    public static final int INSTANCE_GENEOBJECT = 20;
    public static final int INSTANCE_SINGERLSTN = 21;
    public static final int INSTANCE_CURRENTPAGETREE = 22;
    public static final int INSTANCE_MUSICOPERATION = 23;
    public static final int INSTANCE_ONLINEPREFERENCE = 24;
    public static final int INSTANCE_ORDEREDITEM = 25;
    public static final int INSTANCE_SEARCH = 26;
    public static final int INSTANCE_PAY = 27;
    public static final int INSTANCE_PROFILE = 28;
    public static final int INSTANCE_PUSH = 29;
    public static final int INSTANCE_QPLAYDEVICESETUP = 30;
    public static final int INSTANCE_RECOMMEND = 31;
    public static final int INSTANCE_UNICOM = 32;
    public static final int INSTANCE_UPGRADE = 33;
    public static final int INSTANCE_UPGRADEPREFERENCE = 34;
    public static final int INSTANCE_SSOLOGIN = 35;
    public static final int INSTANCE_USER = 36;
    public static final int INSTANCE_FOLDERDESINFOCACHE = 37;
    public static final int INSTANCE_USERDATADB = 38;
    public static final int INSTANCE_SPECIALFOLDER = 39;
    public static final int INSTANCE_USERDATA = 40;
    public static final int INSTANCE_AUTOCLOSE = 41;
    public static final int INSTANCE_FILE = 42;
    public static final int INSTANCE_SOCKETTASK = 43;
    public static final int INSTANCE_LOGMEDIATOR = 44;
    public static final int INSTANCE_NETWORKVELOCITYREPORTER = 45;
    public static final int INSTANCE_SAMSUNGSERVICE = 46;
    public static final int INSTANCE_AUTOCLOSEITEM = 47;
    public static final int INSTANCE_GRADUAL = 48;
    public static final int INSTANCE_SHARE = 49;
    public static final int INSTANCE_MAINLISTENER = 50;
    public static final int INSTANCE_MUSICUI = 51;
    public static final int INSTANCE_DESKLYRIC = 52;
    public static final int INSTANCE_SONGINFO = 53;
    public static final int INSTANCE_EXPANDSHAREITEMS = 54;
    public static final int INSTANCE_FINGERPRINT = 55;
    public static final int INSTANCE_GDTADMANAGER = 56;
    public static final int INSTANCE_DOWNLOADMV = 57;
    public static final int INSTANCE_DOWNLOADMVPREFERENCE = 58;
    public static final int INSTANCE_MEDIASCANNERPREFERENCE = 59;

    public static final int INSTANCE_FORME = 60;
    public static final int INSTANCE_MUSICCIRCLENEWMSGMANAGER = 61;
    public static final int INSTANCE_DAUREPORTER = 62;
    public static final int INSTANCE_SINGLE_SONG_RADIO_BEHAVIOR_REPORT_MANAGER = 63;
    public static final int INSTANCE_AUTO_CLOSE_MAIN = 64;
    public static final int INSTANCE_LOCALSEARCH = 73;

    /**
     * Returns null when the code has no case below and was never registered. It also returns null
     * when the factory does not call setInstance with this same code. Example:
     * getInstance(INSTANCE_MAINLISTENER) finds nothing, calls MainListener.getInstance(), which
     * builds the object and calls setInstance(instance, 50), and the second lookup then returns
     * it.
     */
    public static synchronized InstanceManager getInstance(int type) {
        InstanceManager manager = mInstancesMap.get(type);
        // A registered entry is returned without running the factory again.
        if (manager != null) {
            return manager;
        }
        // 各单例在创建时通过 setInstance 注册自身
        switch (type) {
            case InstanceManager.INSTANCE_SESSIONDB:
                SessionDbManager.getInstance();
                break;
            case InstanceManager.INSTANCE_PLAYITEMALBUM:
                PlayItemAlbumManager.getInstance();
                break;
            case InstanceManager.INSTANCE_COPYRIGHT:
                Copyright.getInstance();
                break;
            case InstanceManager.INSTANCE_MUSICIMPORTFOLDER:
                SongImportManager.getInstance();
                break;
            case InstanceManager.INSTANCE_MEDIASCANNER:
                MediaScannerManager.getInstance();
                break;
            case InstanceManager.INSTANCE_LYRIC:
                LyricState.getInstance();
                break;
            case InstanceManager.INSTANCE_LYRICPREFERENCE:
                LyricPrefs.getInstance();
                break;
            case InstanceManager.INSTANCE_DOWNLOADSONGS:
                DownloadManager.getInstance();
                break;
            case InstanceManager.INSTANCE_DOWNLOADSONGSPREFERENCE:
                DownloadSongsPreference.getInstance();
                break;
            case InstanceManager.INSTANCE_CURRENTLYRICLOAD:
                LyricLoadManager.getInstance();
                break;
            case InstanceManager.INSTANCE_SERVICEMAPPING:
                SingletonInit.getInstance();
                break;
            case InstanceManager.INSTANCE_UPGRADE:
                UpgradeState.getInstance();
                break;
            case InstanceManager.INSTANCE_UPGRADEPREFERENCE:
                UpgradePrefs.getInstance();
                break;
            case InstanceManager.INSTANCE_USERDATADB:
                UserDataDbManager.getInstance();
                break;
            case InstanceManager.INSTANCE_SPECIALFOLDER:
                SpecialFolderManager.getInstance();
                break;
            case InstanceManager.INSTANCE_USERDATA:
                UserDataManager.getInstance();
                break;
            case InstanceManager.INSTANCE_MAINLISTENER:
                // MainListener.getInstance returns void and is called only for its registering
                // side effect.
                MainListener.getInstance();
                break;
            case InstanceManager.INSTANCE_MUSICUI:
                MusicHallLayoutConfig.getInstance();
                break;
            case InstanceManager.INSTANCE_DESKLYRIC:
                DesktopLyricHelper.getInstance();
                break;
            case InstanceManager.INSTANCE_SONGINFO:
                SongUrlProvider.getInstance();
                break;
            case InstanceManager.INSTANCE_FINGERPRINT:
                FingerPrintManager.getInstance();
                break;
            case InstanceManager.INSTANCE_DOWNLOADMV:
                MvDownloadManager.getInstance();
                break;
            case InstanceManager.INSTANCE_DOWNLOADMVPREFERENCE:
                MvDownloadStore.getInstance();
                break;
            case InstanceManager.INSTANCE_MEDIASCANNERPREFERENCE:
                // Here the factory method is obtain(). The lookup after the switch still needs it
                // to have registered under INSTANCE_MEDIASCANNERPREFERENCE.
                ScanPreferences.obtain();
                break;
            case InstanceManager.INSTANCE_AUTO_CLOSE_MAIN:
                AutoCloseManagerMainProcess.getInstance();
                break;
            case InstanceManager.INSTANCE_LOCALSEARCH:
                LocalSearchManager.getInstance();
                break;
            case InstanceManager.INSTANCE_SINGLE_SONG_RADIO_BEHAVIOR_REPORT_MANAGER:
                SingleRadioManager.getInstance();
                break;
            // Codes with no case, such as INSTANCE_SPLASH or INSTANCE_PAY, reach the second
            // lookup. That lookup yields null unless other code registered them first.
            default:
                break;
        }
        // The factory calls return nothing used here. The result is whatever the factory put into
        // the map under this type.
        manager = mInstancesMap.get(type);
        return manager;
    }

    /**
     * should start in programme start
     *
     */
    public static void programmeStart(Context context) {
        // A later call replaces the stored Context. The static field keeps it reachable for as
        // long as the class stays loaded.
        mContext = context;
    }
    /**
     * HashMap is not thread-safe itself. Every access to this private map goes through the two
     * synchronized static methods, which share the class lock.
     */
    private static HashMap<Integer, InstanceManager> mInstancesMap = new HashMap<Integer, InstanceManager>();
    private static Context mContext;

    /**
     * Turns off lint's advice to use SparseArray for the Integer-keyed map.
     */
    @SuppressLint("UseSparseArrays")
    public synchronized static void setInstance(InstanceManager instance, int type) {
        MLog.d(TAG, "setInstance " + instance);
        // Registering a type again replaces the earlier entry. A null instance makes the next lookup
        // treat the type as missing.
        mInstancesMap.put(type, instance);
    }
}
