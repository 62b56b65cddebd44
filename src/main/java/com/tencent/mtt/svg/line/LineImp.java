/*
 * Straight-line shape: the setters store both endpoints, and updatePath adds one segment from (x1,
 * y1) to (x2, y2) to the inherited path.
 */
package com.tencent.mtt.svg.line;

import com.tencent.mtt.svg.BaseViewImp;

public class LineImp extends BaseViewImp {
  public float mX1;
  public float mX2;
  public float mY1;
  public float mY2;

  public void setX1(float x1) {
    this.mX1 = x1;
  }

  public void setX2(float x2) {
    this.mX2 = x2;
  }

  public void setY1(float y1) {
    this.mY1 = y1;
  }

  public void setY2(float y2) {
    this.mY2 = y2;
  }

  @Override
  public void updatePath() {
    super.updatePath();
    mPath.moveTo(mX1, mY1);
    mPath.lineTo(mX2, mY2);
  }
}
