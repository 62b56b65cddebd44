/*
 * A Lottie loading spinner that picks a dark or light animation from the day_mode attribute during
 * inflation and starts looping it at once; setColor later swaps the animation using a night-mode
 * flag.
 */
package com.tencent.qqmusiclite.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import app.res.MiscResourceIds;

public class DefaultLoadingView extends LottieAnimationView {

  public DefaultLoadingView(Context context) {
    this(context, (AttributeSet) null);
  }

  public DefaultLoadingView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public DefaultLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initAttributes(attributeSet, defStyleAttr);
  }

  private void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, app.res.RoundCornerButtonStyleable.LoadingView, defStyleAttr, 0);
    // A missing day_mode attribute counts as day mode, which selects black_loading.
    boolean dayMode = typedArray.getBoolean(app.res.RoundCornerButtonStyleable.LoadingView_day_mode, true);
    if (!dayMode) {
      setAnimation(MiscResourceIds.white_loading);
    } else {
      setAnimation(MiscResourceIds.black_loading);
    }
    // -1 loops without end, and repeat mode 1 (ValueAnimator.RESTART) starts each loop from the
    // first frame.
    setRepeatCount(-1);
    setRepeatMode(1);
    playAnimation();
    typedArray.recycle();
  }

  /**
   * Only swaps the animation; unlike initAttributes, it sets no repeat options and does not call
   * playAnimation.
   */
  public void setColor(boolean nightMode) {
    if (nightMode) {
      setAnimation(MiscResourceIds.white_loading);
    } else {
      setAnimation(MiscResourceIds.black_loading);
    }
  }
}
