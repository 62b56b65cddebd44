/*
 * Shows an album cover whose lower third fades into a background colour taken from the same cover.
 * setCoverUrl starts two independent Glide loads of one URL. The first is a raw bitmap load that
 * feeds MagicColorExtractor and paints the view background with the dark colour of the pair. The
 * second is the displayed load, whose chain darkens, crops and then fades the image, so the
 * background shows through the transparent bottom. Until a load finishes, the default album
 * drawable is shown stretched by FIT_XY.
 */
package com.tencent.qqmusiclite.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import app.res.ResColor;
import app.res.DrawableRes;
import app.ui.theme.MagicColorExtractor;
import app.ui.theme.MagicColorPairs;

import java.security.MessageDigest;

public class MagicAlbumCoverView extends AppCompatImageView {

  public MagicAlbumCoverView(@NonNull Context context) {
    this(context, null);
  }

  public MagicAlbumCoverView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public MagicAlbumCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(@NonNull Context context) {
    setImageResource(DrawableRes.mini_default_album);
    setScaleType(ScaleType.FIT_XY);
  }

  public void setCoverUrl(String url) {
    // The chain holds three transformations: a black_25_opacity color filter, then a center crop,
    // then the gradient fade.
    RequestOptions options = new RequestOptions().transform(
        new MultiTransformation<>(
            new ColorFilterTransformation(getResources().getColor(ResColor.black_25_opacity)),
            new CenterCrop(),
            new TransparentGradientTransformation(getContext())));

    // This load has no transformations, so the colours come from the untouched cover; its bitmap
    // only sets the background and is never drawn.
    Glide.with(this)
        .asBitmap()
        .load(url)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            MagicColorPairs magicColor = MagicColorExtractor.extractMagicColors(resource);
            MagicAlbumCoverView.this.setBackgroundColor(magicColor.getMagicColorDark());
          }

          // Nothing is undone on clear, so the last extracted background colour stays.
          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {

          }
        });

    // Targeting the view itself lets Glide replace an earlier displayed request on this view when
    // setCoverUrl is called again.
    Glide.with(this)
        .load(url)
        .apply(options)
        .into(this);
  }

  /** Fades the lower third of the bitmap out to transparency. */
  public static class TransparentGradientTransformation implements Transformation<Bitmap> {

    /**
     * Supplies the output bitmap and takes it back when the returned resource is recycled.
     */
    public final BitmapPool bitmapPool;
    /**
     * Reused by every transform call; its shader is replaced each time.
     */
    public final Paint paint = new Paint();
    /**
     * Hashed into the cache key by updateDiskCacheKey(). Every instance shares it because the transformation has no
     * parameters, so change it whenever the drawing changes.
     */
    private static final String ID = "TransparentGradientTransformation()";

    public TransparentGradientTransformation(@NonNull Context context) {
      this(context, Glide.get(context).getBitmapPool());
    }

    public TransparentGradientTransformation(@NonNull Context context, @NonNull BitmapPool pool) {
      this.bitmapPool = pool;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
      messageDigest.update(getCacheKey().getBytes(Key.CHARSET));
    }

    public String getCacheKey() {
      return ID;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,int outWidth, int outHeight) {
      Bitmap bitmap = resource.get();
      // A pooled bitmap of the target size is reused when one is available; otherwise a new
      // ARGB_8888 bitmap is allocated, whose alpha channel carries the fade.
      Bitmap drawable = bitmapPool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      if (drawable == null) {
        drawable = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
      }

      Canvas canvas = new Canvas(drawable);
      paint.setFlags(Paint.FILTER_BITMAP_FLAG);

      // The gradient runs down from two thirds of the source height to its bottom, going from
      // opaque to fully transparent, and CLAMP keeps everything above it opaque. For a 300 px tall
      // source, rows 0 to 200 keep full alpha, row 250 has about half and row 300 has none.
      LinearGradient linearGradient = new LinearGradient(
          0.0f,
          2.0f * bitmap.getHeight() / 3.0f,
          0.0f,
          (float)bitmap.getHeight(),
          0xffffffff,
          0x00ffffff,
          Shader.TileMode.CLAMP);

      BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // With SRC_IN the bitmap (source) keeps its colours but takes the gradient's (destination)
      // alpha, so only the cover's alpha changes.
      ComposeShader composeShader = new ComposeShader(linearGradient, bitmapShader, PorterDuff.Mode.SRC_IN);
      paint.setShader(composeShader);

      canvas.drawRect(new RectF(0, 0, outWidth, outHeight), paint);

      return BitmapResource.obtain(drawable, bitmapPool);
    }
  }
}
