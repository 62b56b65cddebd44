/*
 * Keeps a static map from an int type to its registered InstanceManager. On a miss for type 19, 3,
 * 13 or 14, getInstance runs that module's initializer and then reads the map again. So it returns
 * non-null only if setInstance stored something for the type in the meantime. Other types return
 * whatever is stored, possibly null.
 */
package app.locator;

import android.annotation.SuppressLint;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.player.list.CgiManager;
import app.device.SessionManager2;
import app.player.state.StatisticsManager;
import app.audio.loader.MediaLoader;

import java.util.HashMap;

/**
 * 按类型保存的实例表, 未创建时调用对应模块的初始化
 */
public class InstanceManager {
    // key - 实例类型
    public static HashMap<Integer, InstanceManager> instances = new HashMap<Integer, InstanceManager>();

    public static synchronized InstanceManager getInstance(int type) {
        InstanceManager instance = instances.get(type);
        if (instance == null) {
            switch (type) {
                case 19:
                    MediaLoader.initInstance();
                    break;
                case 3:
                    CgiManager.initialize();
                    break;
                case 13:
                    SessionManager2.getInstance();
                    break;
                case 14:
                    StatisticsManager.initInstance();
                    break;
            }
        }
        return instances.get(type);

    }

    @SuppressLint("UseSparseArrays")
    public static synchronized void setInstance(InstanceManager instance, int type) {
        MLog.d("InstanceManager4PlayerService", "setInstance " + instance);

        // A second call for the same type replaces the earlier entry.
        instances.put(type, instance);
    }

}
