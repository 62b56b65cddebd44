/*
 * Ellipse shape: the setters store the centre and radii, and updatePath adds a clockwise oval to
 * the inherited path.
 */
package com.tencent.mtt.svg.elippse;

import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.mtt.svg.BaseViewImp;

public class EllipseImp extends BaseViewImp {
  public float mCx = 0;
  public float mCy = 0;
  public float mRx = 0;
  public float mRy = 0;

  public void setCx(float cx) {
    this.mCx = cx;
  }

  public void setCy(float cy) {
    this.mCy = cy;
  }

  public void setRx(float rx) {
    this.mRx = rx;
  }

  public void setRy(float ry) {
    this.mRy = ry;
  }

  @Override
  public void updatePath() {
    super.updatePath();
    // The bounding box spans the centre minus and plus each radius, so cx 10 with rx 4 gives left
    // 6 and right 14.
    RectF rect = new RectF(mCx - mRx, mCy - mRy, mCx + mRx, mCy + mRy);
    mPath.addOval(rect, Path.Direction.CW);
  }
}
