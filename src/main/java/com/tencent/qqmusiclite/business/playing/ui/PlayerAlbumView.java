/*
 * Shows the album bitmap from the manager returned by InstanceManager.getInstance(5), cropped or
 * extended so its proportions match this view's height against QQMusicUIConfig.getWidth(). Manager
 * messages arrive on messageHandler: message 0 reruns updateAlbumImage(2), and message 1 drops the
 * cached drawable so the next update treats it as new. A layout pass that changes the height calls
 * updateAlbumImage(1), which rebuilds the bitmap even when the drawable is unchanged. The handler
 * and the update path share albumDrawable, displayBitmap and previousBitmap under lock.
 */
package com.tencent.qqmusiclite.business.playing.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.crash.CrashHandler;

import app.res.InstanceManager;
import album.PlayItemAlbumManager;
import app.image.BitmapAlgorithms;

/**
 * Image view that shows the current album drawable, resized to this view's height. It listens to
 * the manager from InstanceManager.getInstance(5) through messageHandler, except between leaving a
 * window and being put back in one.
 */
public class PlayerAlbumView extends ImageView {

    private static final String TAG = "PlayerAlbumView";
    /**
     * Height stored by the last onLayout that saw a change; while it is 0, every draw asks for
     * another layout.
     */
    public int lastHeight = 0;
    /**
     * Bitmap most recently built and shown by updateAlbumImage; set to null at the start of each
     * rebuild.
     */
    public Bitmap displayBitmap;
    /**
     * The bitmap that was on screen when a different drawable arrived; null when only the height
     * changed.
     */
    public Bitmap previousBitmap;
    /**
     * Guards albumDrawable and the two bitmap fields between messageHandler and updateAlbumImage.
     */
    public final Object lock = new Object();
    /**
     * Drawable last taken from the manager. It is compared with equals to decide whether a
     * non-layout update can be skipped, and it is reset to null by message 1 or by a null
     * drawable.
     */
    public BitmapDrawable albumDrawable;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs this view.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // refresh the album image
                    updateAlbumImage(2);
                    break;
                case 1:
                    // forget the cached drawable
                    synchronized (lock) {
                        albumDrawable = null;
                    }
                    break;
            }
        }
    };

    public PlayerAlbumView(Context context) {
        super(context);
        registerHandler();
    }

    public PlayerAlbumView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        registerHandler();
    }

    public PlayerAlbumView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        registerHandler();
    }

    public void registerHandler() {
        ((PlayItemAlbumManager) InstanceManager.getInstance(5)).addListener(messageHandler);
    }

    /** A view put back in a window listens again and catches up on an image changed meanwhile. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerHandler();
        updateAlbumImage(2);
    }

    /** A view taken out of its window stops listening, so the manager does not keep it alive. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((PlayItemAlbumManager) InstanceManager.getInstance(5)).removeListener(messageHandler);
    }

    /**
     * Keeps asking for layout until onLayout has stored a nonzero height, so a view first drawn at
     * height 0 gets another chance to size its image.
     */
    public void requestLayoutIfNeeded() {
        if (lastHeight == 0) {
            MLog.d(TAG, "requestLayout");
            requestLayout();
        }
    }

    /**
     * from is 1 for a layout pass and 2 for attach or a manager message; only 1 forces a rebuild
     * when the drawable is unchanged. At height 0 nothing can be sized, so the call returns before
     * touching the manager and keeps the current image.
     */
    public void updateAlbumImage(int from) {
        if (getHeight() == 0) {
            return;
        }
        try {
            BitmapDrawable newDrawable = ((PlayItemAlbumManager) InstanceManager.getInstance(5)).getAlbumDrawable();
            boolean hasNewHeight;
            synchronized (lock) {
                // With no drawable the cache is cleared as well, so the next non-null drawable is
                // never taken for the current one.
                if (newDrawable == null) {
                    albumDrawable = null;
                    setImageBitmap(null);
                    return;
                }
                // same drawable as before: only a layout pass (from == 1) needs a redraw
                hasNewHeight = albumDrawable != null && newDrawable.equals(albumDrawable);
                if (hasNewHeight && from != 1) {
                    return;
                }
                MLog.e(TAG, "has new height:" + hasNewHeight);
                // A new drawable keeps the old bitmap in previousBitmap; a height-only rebuild has
                // nothing to keep.
                previousBitmap = hasNewHeight ? null : displayBitmap;
                displayBitmap = null;
                albumDrawable = newDrawable;
            }
            synchronized (lock) {
                Bitmap albumBitmap = albumDrawable.getBitmap();
                // A bitmap that is missing or recycled cannot be scaled, so the view is blanked
                // while albumDrawable keeps the new value.
                if (albumBitmap == null || albumBitmap.isRecycled()) {
                    setImageBitmap(null);
                    return;
                }
                Bitmap bitmap1 = null;
                int bitmapHeight = albumBitmap.getHeight();
                int bitmapWidth = albumBitmap.getWidth();
                int width = QQMusicUIConfig.getWidth();
                int height = getHeight();
                MLog.e(TAG, "ALBUM HEIGHT=" + height);
                // This is the number of bitmap rows that match the view's height at the bitmap's
                // width, scaled against the configured width. For example, height 800, bitmap
                // width 500 and width 1000 give 800*500/1000 = 400. A width of 0 throws
                // ArithmeticException, which the outer catch logs before blanking the view.
                int viewHeight = height * bitmapWidth / width;
                try {
                    // A short bitmap is extended: with bitmap height 300 and viewHeight 400,
                    // createReflectionImageWithOrigin gets 100 as the extra height. Otherwise the
                    // top viewHeight rows from (0,0) are kept.
                    if (viewHeight > bitmapHeight) {
                        bitmap1 = Util4File.createReflectionImageWithOrigin(albumBitmap, viewHeight - bitmapHeight, -1, -1, 0);
                    } else {
                        bitmap1 = BitmapAlgorithms.cropBitmap(albumBitmap, 0, 0, bitmapWidth, viewHeight);
                    }
                    displayBitmap = bitmap1;
                    setImageBitmap(bitmap1);
                } catch (OutOfMemoryError e) {
                    CrashHandler.getInstance().postCrashInfo2ServerOfCachedOOM("PlayerAlbumViewA", e);
                    MLog.e(TAG, e);
                    setImageBitmap(null);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    setImageBitmap(null);
                }
            }
            // Success and every failure handled inside the locks end here; only an exception
            // thrown outside the inner try reaches the final blanking call.
            return;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        setImageBitmap(null);
    }

    /**
     * Each draw first checks lastHeight, so an unsized view keeps requesting layout.
     */
    @Override
    public void onDraw(Canvas canvas) {
        requestLayoutIfNeeded();
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds only when the laid-out height differs from the last one, so repeated layouts at the
     * same size do no bitmap work; from = 1 bypasses the same-drawable shortcut.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lastHeight != getHeight()) {
            lastHeight = getHeight();
            updateAlbumImage(1);
        }
    }
}
