/*
 * A compound view for the recognition screen that inflates widget_recognize into itself and keeps
 * references to its image, cover and spectrum children. startRecognizing, stopRecognizing and
 * reset drive the CircleWaveView and keep the public running flag in step, which getIsRunning
 * reports.
 */
package com.tencent.qqmusiclite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.ResourceIds;
import app.res.LayoutIds;

public class RecognizeView extends RelativeLayout {
  public ImageView recognizeImage;

  public View coverLayout;

  public CircleImageView coverImage;

  public ImageView recognizeBackground;

  public CircleWaveView spectrumView;

  /**
   * Only the start, stop and reset methods change it; it is never read back from spectrumView.
   */
  public boolean running = false;

  public RecognizeView(final Context context) {
    this(context, null);
  }

  public RecognizeView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecognizeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public RecognizeView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * Unlike stopRecognizing, this cancels everything on the wave view and clears any view animation
   * before marking the view idle.
   */
  public void reset() {
    spectrumView.cancelAll();
    spectrumView.clearAnimation();
    running = false;
  }

  public final void initView(final Context context) {
    inflate(context, LayoutIds.widget_recognize, this);
    recognizeImage = findViewById(ResourceIds.iv_recognize);
    coverLayout = findViewById(ResourceIds.layout_cover);
    // Looked up within coverLayout rather than in the whole hierarchy.
    coverImage = coverLayout.findViewById(ResourceIds.iv_album_cover);
    recognizeBackground = findViewById(ResourceIds.iv_recognize_background);
    spectrumView = (CircleWaveView) findViewById(ResourceIds.widget_spectrum);
    // Must come after the lookups above, because it passes recognizeImage to spectrumView.
    setCenterImage();
  }

  public final void setCenterImage() {
    spectrumView.setCenterImageView(recognizeImage);
  }

  public void startRecognizing() {
    spectrumView.start();
    running = true;
  }

  public void stopRecognizing() {
    spectrumView.stop();
    running = false;
  }

  public boolean getIsRunning() {
    return running;
  }
}
