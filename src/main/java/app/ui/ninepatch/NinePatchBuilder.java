/*
 * Builds a stretchable nine-patch from a bitmap. The stretch calls record the pixel bounds of a
 * centered stretchable band for each axis. toChunk then serializes those bounds into a
 * native-order byte chunk, which toNinePatch and toDrawable wrap. The div lists are shared mutable
 * state, so each stretch call appends another pair instead of replacing the last one.
 */
package app.ui.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * builder pattern to make it generate a nine-patch drawable from a bitmap
 *
 */
public class NinePatchBuilder {

  public Bitmap bitmap;
  public ArrayList<Integer> xDivs;
  public ArrayList<Integer> yDivs;
  public int width;
  public Resources resources;
  public int height;

  public NinePatchBuilder(Resources resources, Bitmap bitmap) {
    xDivs = new ArrayList<Integer>();
    yDivs = new ArrayList<Integer>();
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    this.bitmap = bitmap;
    this.resources = resources;
  }

  /**
   * Stretch the middle vertical divs
   *
   * @param dif No. of pixels to stretch
   */
  public NinePatchBuilder stretchY(int dif) {
    // Centers the band: height 10 and dif 2 give start 4, so the divs are 4 and 6; an odd leftover
    // rounds down through integer division.
    int start = (height - dif) / 2;
    yDivs.add(start);
    yDivs.add(start + dif);
    return this;
  }

  /**
   * Stretch the middle horizontal divs
   *
   * @param dif No. of pixels to stretch
   */
  public NinePatchBuilder stretchX(int dif) {
    int start = (width - dif) / 2;
    xDivs.add(start);
    xDivs.add(start + dif);
    return this;
  }

  public NinePatchDrawable toDrawable() {
    NinePatch ninePatch = toNinePatch();
    NinePatchDrawable drawable = null;
    if (ninePatch != null) {
      drawable = new NinePatchDrawable(resources, ninePatch);
    }
    return drawable;
  }

  public NinePatch toNinePatch() {
    byte[] chunk = toChunk();
    NinePatch ninePatch = null;
    if (bitmap != null) {
      ninePatch = new NinePatch(bitmap, chunk, null);
    }
    return ninePatch;
  }

  public byte[] toChunk() {
    // With no stretch recorded on an axis, the whole span from 0 to the full size becomes
    // stretchable; these defaults stay in the list after the call.
    if (xDivs.size() == 0) {
      xDivs.add(0);
      xDivs.add(width);
    }

    if (yDivs.size() == 0) {
      yDivs.add(0);
      yDivs.add(height);
    }

    // One int per div plus nine color ints; with two divs per axis that is 13, giving a buffer of
    // 32 + 52 = 84 bytes.
    int size = xDivs.size() + yDivs.size() + 9;
    // 4 header bytes + 7 header ints (32 bytes) + divs + 9 colors
    ByteBuffer buffer = ByteBuffer.allocate(32 + (4 * size)).order(ByteOrder.nativeOrder());

    buffer.put((byte) 1);
    // The div counts are written as single bytes, ahead of the seven zero header ints and the div
    // values themselves.
    buffer.put((byte) xDivs.size());
    buffer.put((byte) yDivs.size());
    buffer.put((byte) 9);

    buffer.putInt(0);
    buffer.putInt(0);

    buffer.putInt(0);
    buffer.putInt(0);

    buffer.putInt(0);
    buffer.putInt(0);
    buffer.putInt(0);


    for (int div : xDivs) {
      buffer.putInt(div);
    }

    for (int div : yDivs) {
      buffer.putInt(div);
    }

    // Fills the nine color slots announced in the header, each with the same value.
    for (int i = 0; i < 9; i++) {
      buffer.putInt(1);
    }

    // The backing array is exactly filled, because the buffer was sized to match the writes above.
    return buffer.array();
  }
}
