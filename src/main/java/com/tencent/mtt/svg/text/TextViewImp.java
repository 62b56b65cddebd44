/*
 * Base text shape that paints a string with the inherited paint. drawSelf shifts the canvas by dx
 * and dy, then draws the text twice at the start point, one font size lower and moved left by the
 * anchor length. updatePath and updateStroke each run the base step and then updatePaint.
 * updatePaint reapplies spacing, font features, decoration, size and typeface, and recomputes the
 * anchor length from the measured text.
 */
package com.tencent.mtt.svg.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mtt.svg.BaseViewImp;

import java.lang.reflect.Method;

public class TextViewImp extends BaseViewImp {

  public String mText;
  public String mFontFeatureSettings;
  public float mFontSize = 16;
  public TextAnchor mTextAnchor = TextAnchor.start;
  /**
   * The value -1 means unset, so updatePaint leaves the paint's letter spacing alone; mWordSpacing
   * uses the same rule.
   */
  public float mLetterSpacing = -1;
  public float mWordSpacing = -1;
  public String mFontWeight;
  public String mFontStyle;
  public String mTextDecoration;
  public float mDx = 0;
  public float mDy = 0;
  /**
   * Distance subtracted from start x to honour the anchor; updatePaint sets it.
   */
  public float mAnchorLength = 0;

  @Override public boolean shouldDrawPatch() {
    return false;
  }

  @Override public boolean shouldDrawStroke() {
    return false;
  }

  @Override public void drawSelf(Canvas canvas) {
    super.drawSelf(canvas);
    if (mText != null) {
      canvas.translate(mDx, mDy);
      updatePath();
      // The baseline sits one font size below start y, so the text hangs below the start point. x
      // moves left by the anchor length, so an end anchor on text 60 px wide draws from startX
      // minus 60.
      canvas.drawText(mText, mStartX - mAnchorLength, mStartY + mFontSize, mPaint);
      // The second pass draws with the paint as updateStroke leaves it, and updatePaint is applied
      // again after the base stroke step.
      updateStroke();
      canvas.drawText(mText, mStartX - mAnchorLength, mStartY + mFontSize, mPaint);
    }
  }

  public Paint getPaint() {
    return mPaint;
  }

  public Path getPath() {
    return mPath;
  }

  public void setText(String mText) {
    this.mText = mText;
  }

  public void setTextAnchor(TextAnchor mTextAnchor) {
    this.mTextAnchor = mTextAnchor;
  }

  public void setFontFeatureSettings(String mFontFeatureSettings) {
    this.mFontFeatureSettings = mFontFeatureSettings;
  }

  public void setLetterSpacing(float mLetterSpacing) {
    this.mLetterSpacing = mLetterSpacing;
  }

  public void setWordSpacing(float mWordSpacing) {
    this.mWordSpacing = mWordSpacing;
  }

  public void setFontSize(float mFontSize) {
    this.mFontSize = mFontSize;
  }

  public void setDx(float mDx) {
    this.mDx = mDx;
  }

  public void setDy(float mDy) {
    this.mDy = mDy;
  }

  public void setFontStyle(String mFontStyle) {
    this.mFontStyle = mFontStyle;
  }

  public void setFontWeight(String weight) {
    this.mFontWeight = weight;
  }

  public float getDy() {
    return mDy;
  }

  public void setTextDecoration(String mTextDecoration) {
    this.mTextDecoration = mTextDecoration;
  }

  @Override public void updatePath() {
    super.updatePath();
    updatePaint();
  }

  @Override public void updateStroke() {
    super.updateStroke();
    updatePaint();
  }

  public void updatePaint() {
    // Letter spacing, font feature settings and word spacing are applied only on API level 21
    // (LOLLIPOP) and above.
    if (mLetterSpacing != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mPaint.setLetterSpacing(mLetterSpacing);
    }

    if (mFontFeatureSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mPaint.setFontFeatureSettings(mFontFeatureSettings);
    }

    if (mWordSpacing != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setWordSpacing is not reachable on every API level, so it is called through reflection
      Class textPaintClass = mPaint.getClass();
      try {
        Method method = textPaintClass.getMethod("setWordSpacing", float.class);
        method.setAccessible(true);
        method.invoke(mPaint, mWordSpacing);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }

    // Only line-through and underline change the paint; blink, overline, none and unknown values
    // leave it as it is.
    if (mTextDecoration != null) {
      switch (mTextDecoration) {
        case "blink":
          break;
        case "line-through":
          mPaint.setStrikeThruText(true);
          break;
        case "overline":
          break;
        case "underline":
          mPaint.setUnderlineText(true);
          break;
        case "none":
          break;
      }
    }

    mPaint.setTextSize(mFontSize);

    // The styles follow Typeface NORMAL 0, BOLD 1, ITALIC 2 and BOLD_ITALIC 3. fontWeight must be
    // exactly "bold", so a value such as "700" stays normal.
    int typeFaceStyle = 0;
    boolean isBold = TextUtils.equals(this.mFontWeight, "bold");
    boolean isItalic = TextUtils.equals(this.mFontStyle, "italic");
    if (isBold && isItalic) {
      typeFaceStyle = 3;
    } else if (isBold) {
      typeFaceStyle = 1;
    } else if (isItalic) {
      typeFaceStyle = 2;
    }
    // A null family gives the default typeface in the chosen style.
    Typeface typeFace = Typeface.create((Typeface) null, typeFaceStyle);
    mPaint.setTypeface(typeFace);
    // The text is measured after size and typeface are set, so the width matches what is drawn.
    // Text 80 px wide gives 40 for middle and 80 for end.
    if (mText != null) {
      switch (mTextAnchor) {
        case end:
          mAnchorLength = mPaint.measureText(mText);
          break;
        case middle:
          mAnchorLength = mPaint.measureText(mText) / 2;
          break;
        case start:
          mAnchorLength = 0;
          break;
      }
    }
  }
}
