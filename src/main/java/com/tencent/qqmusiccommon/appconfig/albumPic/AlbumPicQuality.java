/*
 * Maps the screen width reported by the layout config instance to a picture-quality tier. The tier
 * is computed on the first call and cached in a static field, so later calls skip the lookup. The
 * image URL builders use this tier as the column index into their size tables.
 */
package com.tencent.qqmusiccommon.appconfig.albumPic;

import app.res.InstanceManager;
import app.navigation.MusicHallLayoutConfig;

/***
 * 专辑图片质量选择
 */
public class AlbumPicQuality
{
    private static final String DEFAULT_FORMAT = ".jpg";

    /**
     * -1 means the tier has not been computed yet. Nothing shown resets it, so a later change in
     * screen width is not picked up.
     */
    private static int currentPicQuality = -1;
    private static final int PIC_QUALITY_LOW = 0;
    private static final int PIC_QUALITY_STANDARD = 1;
    private static final int PIC_QUALITY_HIGH = 2;
    private static final int SCREEN_WIDTH_360 = 360;
	private static final int SCREEN_WIDTH_720 = 720;
    private static final int SCREEN_WIDTH_1080 = 1080;

    public static int getCurrentPicQuality() {
        if (currentPicQuality >= 0) {
            return currentPicQuality;
        }

        int screenWidth = ((MusicHallLayoutConfig) InstanceManager.getInstance(51)).getScreenWidth();

        // For example, width 1080 gives tier 2 (high), 800 gives 1 (standard), and 480 gives 0
        // (low).
        if (screenWidth >= SCREEN_WIDTH_1080) {
            currentPicQuality = PIC_QUALITY_HIGH;
        } else if (screenWidth >= SCREEN_WIDTH_720) {
        	currentPicQuality = PIC_QUALITY_STANDARD;
        } else {
            currentPicQuality = PIC_QUALITY_LOW;
        }
        return currentPicQuality;
    }
    
    /**
     * Cached like currentPicQuality, with -1 meaning not yet computed.
     */
    private static int sQualityIndex = -1;
    /**
	 * 根据屏幕宽度获取专辑封面尺寸的级别
	 * @return [0-3]
	 */
	private static int getCurrentQualityIndex(){
		if (sQualityIndex < 0) {
			int screenWidth = ((MusicHallLayoutConfig) InstanceManager.getInstance(51)).getScreenWidth();
			// Integer division by 360, capped at 3 on the next line: 300 gives 0, 720 gives 2, and
			// both 1080 and 1440 give 3.
			sQualityIndex = screenWidth / SCREEN_WIDTH_360;
			sQualityIndex = sQualityIndex>3 ? 3 : sQualityIndex;
		}
		
		return sQualityIndex;
	}
}
