/*
 * Static bitmap helpers. One wraps a bitmap as a nine-patch drawable whose central two-pixel band
 * stretches on both axes. The other rescales a bitmap uniformly to a target height. Both log any
 * exception and return null.
 */
package app.ui.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class PlayerDrawableUtil {

  /**
   * 创建一个NinePatchDrawable
   */
  public static NinePatchDrawable createNinePatchDrawable(Resources res, Bitmap patchBitmap) {
    try {
      NinePatchBuilder builder = new NinePatchBuilder(res, patchBitmap);
      builder.stretchX(2);
      builder.stretchY(2);
      return builder.toDrawable();
    } catch (Exception e) {
      MLog.e("PlayerDrawableUtil",e);
    }

    return null;
  }


  public static Bitmap scaleToHeight(BitmapDrawable drawable, int height) {
    try {
      Bitmap oldbmp = drawable.getBitmap();
      int hi = oldbmp.getHeight();
      int wi = oldbmp.getWidth();
      // Width follows the same ratio: a 200x100 bitmap scaled to height 50 uses 0.5 and becomes
      // 100x50.
      float scale = (float) height / (float) hi;
      // 创建操作图片用的matrix对象
      Matrix matrix = new Matrix();
      // 缩放图片动作
      matrix.postScale(scale, scale);
      return Bitmap.createBitmap(oldbmp, 0, 0, wi, hi, matrix, true);
    } catch (Exception e) {
      MLog.e("PlayerDrawableUtil","target height: " + height + " " + e);
      return null;
    }
  }


}
