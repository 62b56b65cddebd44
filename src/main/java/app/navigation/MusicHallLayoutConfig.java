/*
 * Holds fixed layout reference sizes and the device's display values, which the constructor reads
 * once from QQMusicUIConfig to derive a width-based scale factor. getInstance creates the single
 * instance lazily and passes it, with the value 51, to the inherited setInstance on every call.
 * getDensityDpi reads the live display through the static context instead, so that field must be
 * assigned before it is called.
 */
package app.navigation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import app.res.InstanceManager;

public class MusicHallLayoutConfig extends InstanceManager {

    private static final String TAG = "MusicHallListAdapter";

    public static MusicHallLayoutConfig instance;
    public static Context context;

    public final int designWidth = 1536; //设计图宽度
    public final int layoutWidthPhone = 720;
    public final int cardHeightLarge = 302;
    public final int cardHeightMedium = 249;
    public final int cardHeightSmall = 147;
    public final int iconSizeLarge = 45;
    public final int iconSizeMedium = 84;
    public final int iconSizeSmall = 45;
    public final int panelWidth = 640;
    public final int panelHeight = 300;
    public final int dialogWidth = 560;
    public final int dialogHeight = 200;
    public final int buttonHeight = 112;
    public final int screenHeightRef = 480;
    public final int screenWidthRef = 800;

    public int screenHeight = 0;
    public int screenWidth = 0;
    public float density = 0;
    public double ratio = 0;
    /**
     * The constructor sets this to screenWidth divided by designWidth; for example, a
     * 768-pixel-wide screen gives 768 / 1536 = 0.5, and the float cast keeps that fraction, which
     * integer division would truncate to 0.
     */
    public float scale = 1.0f;  //放大或缩小的比率

    public int columnCount = 11;

    /**
     * Synchronized so that concurrent first calls still create one instance; setInstance runs on
     * every call, not only when the instance is created.
     */
    public static synchronized MusicHallLayoutConfig getInstance() {
        if (instance == null) {
            instance = new MusicHallLayoutConfig();
        }

        setInstance(instance, 51);
        return instance;
    }

    public int getDensityDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the static context, which throws NullPointerException here if it has not been
        // assigned.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * Display values are captured only at construction, so the singleton keeps the size it saw
     * first.
     */
    public MusicHallLayoutConfig() {
        //以下是运行时适配时，获取不同设备上的数值
        density = QQMusicUIConfig.getDensity();
        screenHeight = QQMusicUIConfig.getHeight();

        screenWidth = QQMusicUIConfig.getWidth();

        //以宽度为基准，计算缩放比例
        scale = screenWidth / (float) designWidth;

        MLog.d(TAG, "configure: " + density + "|" + screenHeight + "|" + screenWidth + "|" + ratio);
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
