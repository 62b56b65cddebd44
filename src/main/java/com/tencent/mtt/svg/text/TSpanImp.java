/*
 * Text span that stacks vertical offsets: updateDy adds its own dy, the parent's dy and each
 * earlier sibling's dy into mTempDy.
 */
package com.tencent.mtt.svg.text;

import android.view.View;

import com.tencent.mtt.svg.SVGView;

public class TSpanImp extends TextViewImp {
  public float mTempDy = 0;
  public View mView;
  public TSpanImp(View view){
    super();
    mTempDy = 0;
    this.mView = view;
  }

  public void updateDy() {
    // The parent and each earlier sibling must be SVGViews that hold a TextViewImp, or these casts
    // throw.
    SVGView svgView = (SVGView) mView.getParent();
    mTempDy = mDy;
    TextViewImp textImp = (TextViewImp) svgView.getViewImp();
    mTempDy += textImp.getDy();
    for (int i = 0; i < svgView.getChildCount(); i++) {
      if (mView == svgView.getChildAt(i)){ break;}
      textImp = (TextViewImp) ((SVGView) svgView.getChildAt(i)).getViewImp();
      mTempDy += textImp.getDy();
    }
  }
}
