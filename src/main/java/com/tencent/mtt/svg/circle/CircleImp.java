/*
 * Circle shape: the setters store the centre and radius, and updatePath adds a clockwise circle to
 * the inherited path after the base step.
 */
package com.tencent.mtt.svg.circle;

import android.graphics.Path;

import com.tencent.mtt.svg.BaseViewImp;

public class CircleImp extends BaseViewImp {
  public float mCx;
  public float mCy;
  public float mRadius;

  public void setCX(float f) {
    mCx = f;
  }

  public void setCY(float f) {
    mCy = f;
  }

  public void setRadius(float f) {
    mRadius = f;
  }

  @Override
  public void updatePath() {
    super.updatePath();
    mPath.addCircle(mCx, mCy, mRadius, Path.Direction.CW);
  }

}
