/*
 * Draws a bitmap that the Hippy engine's image loader adapter fetches for an Image view. The
 * source is fetched when the view attaches to a window, or at once by setSrc if the view is
 * already attached. onRequestSuccess stores the bitmap and asks for a redraw, and drawSelf then
 * scales the bitmap into a rectangle at the origin. Stroke and the patch step are turned off.
 */
package com.tencent.mtt.svg.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.tencent.mtt.hippy.HippyInstanceContext;
import com.tencent.mtt.hippy.adapter.image.HippyDrawable;
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader;
import com.tencent.mtt.supportui.adapters.image.IImageLoaderAdapter;
import com.tencent.mtt.svg.BaseViewImp;

public class ImageImp extends BaseViewImp implements HippyImageLoader.Callback {
  public String mSrc;
  public Image mImage;
  public Bitmap mBitmap;
  public float mImageWidth = 0;
  public float mImageHeight = 0;

  public ImageImp(Image view) {
    super();
    this.mImage = view;

    // The fetch starts on attach, or in setSrc once attached, so the latest src is the one loaded.
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View view) {
        // The view's context must be a HippyInstanceContext, or this cast throws.
        IImageLoaderAdapter loader = ((HippyInstanceContext) mImage.getContext()).getEngineContext()
            .getGlobalConfigs().getImageLoaderAdapter();
        loader.fetchImage(mSrc, ImageImp.this, null);
      }

      @Override public void onViewDetachedFromWindow(View view) {
        // The listener removes itself on the first detach, so a later reattach does not fetch
        // again.
        mImage.removeOnAttachStateChangeListener(this);
      }
    });
  }

  public void setSrc(String src) {
    this.mSrc = src;
    // A null window token means the view is not attached yet, and the attach listener will then
    // fetch the stored src.
    if (mImage.getWindowToken() != null) {
      IImageLoaderAdapter loader = ((HippyInstanceContext) mImage.getContext()).getEngineContext()
          .getGlobalConfigs().getImageLoaderAdapter();
      loader.fetchImage(mSrc, this, null);
    }
  }

  @Override public void drawSelf(Canvas canvas) {
    super.drawSelf(canvas);
    if (mBitmap != null && !mBitmap.isRecycled()) {
      // A width or height of zero is replaced with the bitmap's own size: a 100x50 bitmap with
      // width 0 draws into 0,0,100,50. Once filled in, these sizes stay for any later bitmap.
      if (this.mImageWidth == 0 || this.mImageHeight == 0) {
        this.mImageWidth = mBitmap.getWidth();
        this.mImageHeight = mBitmap.getHeight();
      }
      RectF rectF = new RectF(0, 0, this.mImageWidth, this.mImageHeight);
      // A null source rect takes the whole bitmap and scales it to fill rectF.
      canvas.drawBitmap(mBitmap, null, rectF, mPaint);
    }
  }

  @Override
  public boolean shouldDrawStroke() {
    return false;
  }

  @Override
  public boolean shouldDrawPatch() {
    return false;
  }

  public void setImageHeight(float imageHeight) {
    this.mImageHeight = imageHeight;
  }

  public void setImageWidth(float imageWidth) {
    this.mImageWidth = imageWidth;
  }

  @Override public void onRequestSuccess(HippyDrawable drawable) {
    mBitmap = drawable.getBitmap();
    // postInvalidate can be called from any thread, so this redraw request does not depend on
    // which thread runs the callback.
    mImage.postInvalidate();
  }

  @Override public void onRequestStart(HippyDrawable drawable) {

  }

  /**
   * Start and failure are ignored, and after a failure any earlier bitmap keeps being drawn.
   */
  @Override public void onRequestFail(Throwable e, String uri) {

  }
}
