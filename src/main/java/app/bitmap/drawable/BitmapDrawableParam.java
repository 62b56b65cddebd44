/*
 * Tracks one bitmap request. It picks a target file, which is either the given file path or a
 * hash-named cache file built from the URL without its query, and decodes that file if it is
 * present. Otherwise it downloads the image to a temp file through DownloadService. When the
 * download ends, the listener copies the temp file's bytes to the target path and reports success
 * or failure to the BitmapLoadListener by request id. The drawable stays null until loadFromCache
 * or reload runs again and decodes the written file. The cancel and reload methods switch the
 * cancelled flag while holding the shared lock.
 */
package app.bitmap.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusicsdk.network.DownloadService;

import app.bitmap.BitmapCachePath;
import app.bitmap.BitmapLoadListener;
import app.image.BitmapUtils;
import app.locator.SDKEnvConfig;

import java.io.File;

public class BitmapDrawableParam {

    public BitmapLoadListener callback;

    /**
     * Held by cancel, onFinish, onUnFinish, getDrawable and reload, so cancel cannot clear callback or
     * drawable midway through those.
     */
    public final Object lock = new Object();
    /**
     * Set by cancel and cleared by reload; while it is true, download results are dropped and
     * loadFromCache returns false.
     */
    public boolean cancelled = false;

    public final String url;
    public final String filePath;
    public final int width;
    public final int height;
    public final boolean rounded;
    public final boolean autoScale;

    /**
     * Final image location; the download lands first at tempFilePath, which is this path plus
     * tempSuffix, and is copied here on success.
     */
    public final String targetPath;
    public final String tempFilePath;
    /**
     * Either the caller's non-empty key or the string built by buildCacheKey.
     */
    public String cacheKey;

    public BitmapDrawable drawable;
    /**
     * -1 means no download is pending, and loadFromCache starts one only in that state;
     * startDownload sets it to 1 when network access is refused, which stops later loadFromCache
     * calls from retrying.
     */
    public int downloadTaskId = -1;
    /**
     * True when downloadTaskId came from a refused network check rather than from DownloadService,
     * so cancel skips abort for it.
     */
    private boolean downloadBlocked = false;

    public final Context context;
    public final int requestId;
    public int statusCode = -1;

    /**
     * Both completion callbacks hold lock and return early once cancelled, so a cancelled request
     * reports nothing; each resets downloadTaskId to -1 so a later loadFromCache may download
     * again.
     */
    public DownloadServiceListener downloadListener = new DownloadServiceListener() {
        @Override
        public void onUnFinish(int result, int flag, int syncFlag, Bundle bdl) {
            synchronized (lock) {
                if (cancelled) {
                    return;
                }
                downloadTaskId = -1;
                notifyFailure();
            }
        }

        @Override
        public void onFinish(int result, int flag, int syncFlag, Bundle param) {
            synchronized (lock) {
                if (cancelled) {
                    return;
                }
                MLog.d("BitmapDrawableParam", "callback result:" + result);
                downloadTaskId = -1;
                // Only result 0 counts as success; any other value, or a failed read or write,
                // falls through to notifyFailure.
                if (result == 0) {
                    try {
                        byte[] data = BitmapUtils.getImageDatasFromFile(tempFilePath, true, true);
                        if (BitmapUtils.writeImageToFile(targetPath, data)) {
                            notifySuccess();
                            return;
                        }
                    } catch (Exception e) {
                        MLog.e("BitmapDrawableParam", e);
                    }
                }
                notifyFailure();
            }
        }

        @Override
        public boolean onDownloading(Bundle param, long downloadedSize, long totalSize) {
            return false;
        }
    };

    public BitmapDrawableParam(Context context, BitmapLoadListener callback, int requestId, String imgUrl, String filePath, int width, int height, boolean rounded, boolean autoScale) {
        this(context, callback, requestId, imgUrl, filePath, width, height, rounded, autoScale, null);
    }

    public BitmapDrawableParam(Context context, BitmapLoadListener callback, int requestId, String imgUrl, String filePath, int width, int height, boolean rounded, boolean autoScale, String cacheKey) {
        // A missing or non-positive dimension turns autoScale on, whatever the caller passed.
        if (width <= 0 || height <= 0) autoScale = true;
        this.context = context;
        this.callback = callback;
        this.requestId = requestId;
        this.url = imgUrl;
        this.width = width;
        this.height = height;
        this.rounded = rounded;
        this.filePath = filePath;
        this.autoScale = autoScale;
        if (filePath != null && filePath.length() > 0) {
            targetPath = filePath;
        } else {
            // Dropping the query means "img/a.jpg?v=1" and "img/a.jpg?v=2" share one cache file.
            targetPath = BitmapCachePath.getCachePath(stripQuery(imgUrl));
        }
        tempFilePath = targetPath + BitmapCachePath.tempSuffix;
        if (cacheKey != null && cacheKey.length() != 0) {
            this.cacheKey = cacheKey;
        } else {
            // Called after requestId, url, width, height and rounded are assigned, so the key uses
            // their final values.
            this.cacheKey = buildCacheKey();
        }
    }

    /**
     * Uses request id 0 and size -1 by -1, which forces autoScale on, and no rounding.
     */
    public BitmapDrawableParam(Context context, BitmapLoadListener callback, String imgUrl, String filePath) {
        this(context, callback, 0, imgUrl, filePath, -1, -1, false, true);
    }

    /**
     * Uses request id 0 and passes autoScale false, though the main constructor still sets it when
     * width or height is not positive.
     */
    public BitmapDrawableParam(Context context, BitmapLoadListener callback, String imgUrl, String filePath, int width, int height, boolean rounded) {
        this(context, callback, 0, imgUrl, filePath, width, height, rounded, false);
    }

    /**
     * Cuts at the first '?' only when it is not the first character: "a.jpg?x" gives "a.jpg", "?x"
     * is returned unchanged, and null passes through.
     */
    public static String stripQuery(String url) {
        if (url != null) {
            int pos = url.indexOf("?");
            if (pos > 0) {
                url = url.substring(0, pos);
            }
        }
        return url;
    }

    /**
     * Aborts a real download, drops the drawable and detaches the callback, so nothing further is
     * reported; an abort error is only logged, and the id is reset either way.
     */
    public void cancel() {
        synchronized (lock) {
            this.cancelled = true;
            if (this.downloadTaskId >= 0) {
                try {
                    if (!downloadBlocked) {
                        DownloadService.getDefault(Global.getContext()).abort(this.downloadTaskId);
                    }
                } catch (Exception e) {
                    MLog.e("BitmapDrawableParam", e);
                }
                this.downloadTaskId = -1;
            }
            if (this.drawable != null) {
                drawable.getBitmap();
                drawable.setCallback(null);
                drawable = null;
            }
            callback = null;
        }
    }

    public final String buildCacheKey() {
        // Example: requestId 3, url "img/a.png?v=2", 100 by 80, not rounded, gives
        // "3_img/a.png_100_80_false".
        return new StringBuffer().append(requestId).append("_").append(stripQuery(url)).append("_").append(width).append("_").append(height).append("_").append(rounded).toString();
    }

    public BitmapDrawable getDrawable() {
        synchronized (lock) {
            return drawable;
        }
    }

    /**
     * Does nothing after cancel has nulled callback.
     */
    public final void notifyFailure() {
        if (callback != null) {
            callback.onFailure(requestId);
        }
    }

    public final void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(requestId);
        }
    }

    /**
     * Decodes targetPath at the requested size and reports success. If nothing decodes, it starts
     * a download, and it reports failure only when the download cannot start. It returns true only
     * when this call produced the drawable, and false when a drawable already existed, after
     * starting a download, or on a logged exception. It takes no lock itself; reload calls it
     * under lock.
     */
    public final boolean loadFromCache() {
        try {
            if (cancelled) return false;
            if (drawable == null) {
                byte[] buffer = BitmapUtils.getImageDatasFromFile(targetPath, true, false);
                Bitmap bitmap = BitmapUtils.decodeRawImageToBitmap(buffer, width, height, false);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                }
                if (drawable != null) {
                    notifySuccess();
                    return true;
                }
                // A pending or refused id (>= 0) skips both the new download and the failure
                // notice.
                if (downloadTaskId < 0) {
                    if (!startDownload()) {
                        notifyFailure();
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("BitmapDrawableParam", e);
        }
        return false;
    }

    /**
     * Returns true once DownloadService.download returns; returns false for an empty URL, for
     * refused network access, or on an exception.
     */
    public final boolean startDownload() {
        try {
            if (url != null && url.length() != 0) {
                if (!SDKEnvConfig.getInstance().allowNetwork()) {
                    // The fake id keeps loadFromCache from retrying; the caller reports failure.
                    downloadTaskId = 1;
                    downloadBlocked = true;
                    return false;
                } else {
                    MLog.d("BitmapDrawableParam", "sendMsg url:" + this.url);
                    RequestMsg msg = new RequestMsg(url);
                    File fileTemp = new File(this.targetPath);
                    // Both old files are deleted first, so stale bytes at either path cannot be
                    // taken for this download's result.
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }

                    fileTemp = new File(this.tempFilePath);
                    if (fileTemp.exists()) {
                        fileTemp.delete();
                    }

                    downloadBlocked = false;
                    // The listener's completion callbacks later clear this id.
                    downloadTaskId = DownloadService.getDefault(Global.getContext()).download(msg, 2, tempFilePath, downloadListener);
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            MLog.e("BitmapDrawableParam", e);
        }
        return false;
    }

    /**
     * Clears cancelled and retries through loadFromCache under lock; returns false without doing
     * anything if a drawable is already held. Callback is not restored, so a reload after cancel
     * reports to no listener.
     */
    public boolean reload() {
        synchronized (lock) {
            cancelled = false;
            if (drawable == null) {
                return loadFromCache();
            }
            return false;
        }
    }

}
