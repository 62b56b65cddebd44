package app.ui.thread;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A three order Bezier curve.
 * The X value of start point is equas to 0, and the X value of the end point is equals to 1.
 * The curve equation: start * (1-t)^3 + 3 * controller1 * t * (1-t)^2 + 3 * controller2 * t^2 * (1-t) + end * t^3.
 * So, the equation of X axis: 3 * controller1.x * t * (1-t)^2 + 3 * controller2.x * t^2 * (1-t) + t^3.
 * As we all know that X is depent on t, then we can calculate t.
 */
public class CubicBezierInterpolator implements Interpolator {

  /**
   * These are the control points of a curve from (0,0) to (1,1). Only x is range-checked, so y may
   * be outside [0,1] and the output can overshoot.
   */
  public PointF startPoint;
  public PointF endPoint;

  /**
   * Every sample call rewrites these scratch coefficients, so one instance must not be sampled
   * from two threads at once.
   */
  public PointF aCoeff = new PointF();
  public PointF bCoeff = new PointF();
  public PointF cCoeff = new PointF();

  /**
   * <p>Define the start and end points from the interpolation curve (in the unit square).</p>
   *
   * @param start The start point. X value should be between 0 and 1.
   * @param end   The end point.   X value should be between 0 and 1.
   * @throws IllegalArgumentException If one of given X value of the points are not in the range of [0,1].
   */
  public CubicBezierInterpolator(final PointF start, final PointF end) throws IllegalArgumentException {
    if ((start.x < 0f || start.x > 1f)) {
      throw new IllegalArgumentException("startX value must be in the range [0, 1]");
    }

    if ((end.x < 0f || end.x > 1f)) {
      throw new IllegalArgumentException("endX value must be in the range [0, 1]");
    }

    // 起点
    this.startPoint = start;
    // 终点
    this.endPoint = end;
  }

  public CubicBezierInterpolator(final float startX, final float startY,
                                 final float endX, final float endY) {
    this(new PointF(startX, startY), new PointF(endX, endY));
  }

  public CubicBezierInterpolator(final double startX, final double startY,
                                 final double endX, final double endY) {
    this((float) startX, (float) startY, (float) endX, (float) endY);
  }

  /**
   * <p>根据曲线参数 t 计算X轴的坐标位置</p>
   *
   * @param tempT 曲线参数
   * @return 在X轴的实际位置
   */
  public final float sampleX(float tempT) {
    // For example, start (0.25, 0.1) and end (0.25, 1) give c = 0.75, b = -0.75, a = 1, and x(1) =
    // 1.
    cCoeff.x = 3 * this.startPoint.x;
    bCoeff.x = 3 * (this.endPoint.x - this.startPoint.x) - cCoeff.x;
    // a = 1 - c - b;
    aCoeff.x = 1 - cCoeff.x - bCoeff.x;
    return tempT * (cCoeff.x + tempT * (bCoeff.x + tempT * aCoeff.x));
  }

  /**
   * <p>根据曲线参数 t 计算Y轴的坐标位置</p>
   * @param tempT 曲线参数
   * @return 在Y轴的实际位置
   */
  public float sampleY(float tempT) {
    cCoeff.y = 3 * this.startPoint.y;
    bCoeff.y = 3 * (this.endPoint.y - this.startPoint.y) - cCoeff.y;
    aCoeff.y = 1 - cCoeff.y - bCoeff.y;
    return tempT * (cCoeff.y + tempT * (bCoeff.y + tempT * aCoeff.y));
  }

  /**
   * Relies on the coefficients left by the last sampleX call, so sampleX must run first.
   */
  public final float derivativeX(float tempT) {
    return cCoeff.x + tempT * (2 * bCoeff.x + 3 * aCoeff.x * tempT);
  }

  public float solveForT(float x) {
    int n = 14;
    double eps = 0.001;
    float tempT = x;
    // Newton's method starting from t = x. It takes at most 13 steps and stops once within 0.001;
    // otherwise the last estimate is returned.
    for (int i = 1; i < n; i++) {
      float error = sampleX(tempT) - x;
      if (Math.abs(error) < eps) {
        return tempT;
      }
      tempT -= error / derivativeX(tempT);
    }
    return tempT;
  }

  @Override
  public float getInterpolation(final float input) {
    return sampleY(solveForT(input));
  }
}
