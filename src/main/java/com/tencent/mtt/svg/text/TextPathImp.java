/*
 * Draws text along a parsed path. setD parses the path data, and drawSelf shifts the canvas by dx
 * and by the mTempDy that updateDy accumulated. It then draws the text on the path twice, once
 * after updatePath and once after updateStroke, so each pass uses the paint as that step leaves
 * it.
 */
package com.tencent.mtt.svg.text;

import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.svg.path.PathParser;

public class TextPathImp extends TSpanImp {
  public PathParser pathParser;
  public float mStartOffSet;
  public String mSide;

  public boolean mPathHasSet = false;

  public TextPathImp(View view) {
    super(view);
    mSide = "left";
    mStartOffSet = 0;
  }

  @Override public void drawSelf(Canvas canvas) {
    if (mText != null) {
      // Any side value other than "left" moves the glyphs off the path by one font size.
      float vOffest = !TextUtils.equals(mSide, "left")?mFontSize:0;
      canvas.translate(mDx,mTempDy);
      updatePath();
      canvas.drawTextOnPath(mText,mPath,mStartOffSet,vOffest,mPaint);
      updateStroke();
      canvas.drawTextOnPath(mText,mPath,mStartOffSet,vOffest,mPaint);
    }
  }

  public void setD(String d) {
    pathParser = new PathParser(d);
    mPathHasSet = true;
  }

  public void setSide(String side) {
    this.mSide = side;
  }

  public void startOffset(float offset) {
    this.mStartOffSet = offset;
  }

  @Override public void updatePath() {
    super.updatePath();
    if (pathParser != null) {
      mPath.set(pathParser.getPath());
    }
  }

  @Override public void updateStroke() {
    super.updateStroke();
  }
}
