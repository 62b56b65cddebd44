/*
 * A PAG-based loading spinner that loads one of two looping animations from the app assets. The
 * file is chosen by the day_mode attribute during inflation and by setColor afterwards. Both paths
 * load the file, stop playback, set endless repetition and play again, so calling setColor
 * mid-animation restarts playback with the new file.
 */
package com.tencent.qqmusiclite.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tencent.qqmusiccommon.appconfig.Resource;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class LoadingView extends PAGView {

  public LoadingView(Context context) {
    this(context, (AttributeSet) null);
  }

  public LoadingView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initAttributes(attributeSet, defStyleAttr);
  }

  public final void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, app.res.RoundCornerButtonStyleable.LoadingView, defStyleAttr, 0);

    // Defaults to true when the attribute is absent, which loads white_loading.pag; false loads
    // black_loading.pag.
    boolean dayMode = typedArray.getBoolean(app.res.RoundCornerButtonStyleable.LoadingView_day_mode, true);
    if (!dayMode) {
      PAGFile pagFile = PAGFile.Load(Resource.getAssets(), "pag/black_loading.pag");
      setFile(pagFile);
    } else {
      PAGFile pagFile = PAGFile.Load(Resource.getAssets(), "pag/white_loading.pag");
      setFile(pagFile);
    }
    // Stop, repeat count -1 (endless), then play is the same sequence that setColor uses.
    stop();
    setRepeatCount(-1);
    play();
    typedArray.recycle();
  }

  /**
   * nightMode true loads black_loading.pag, the same file as day_mode false; each call reads the
   * asset again through PAGFile.Load.
   */
  public void setColor(boolean nightMode) {
    if (nightMode) {
      PAGFile pagFile = PAGFile.Load(Resource.getAssets(), "pag/black_loading.pag");
      setFile(pagFile);
    } else {
      PAGFile pagFile = PAGFile.Load(Resource.getAssets(), "pag/white_loading.pag");
      setFile(pagFile);
    }
    stop();
    setRepeatCount(-1);
    play();
  }

}
