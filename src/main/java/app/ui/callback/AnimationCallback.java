/*
 * Callback contract for an animation's start, stop and progress reports.
 */
package app.ui.callback;

/**
 * 动画回调接口
 */
public interface AnimationCallback {
  void onStart();

  void onStop();

  void onProgress(float height);
}
