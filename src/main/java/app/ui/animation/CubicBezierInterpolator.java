package app.ui.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A three order Bezier curve.
 * The X value of start point is equas to 0, and the X value of the end point is equals to 1.
 * The curve equation: start * (1-t)^3 + 3 * controller1 * t * (1-t)^2 + 3 * controller2 * t^2 * (1-t) + end * t^3.
 * So, the equation of X axis: 3 * controller1.x * t * (1-t)^2 + 3 * controller2.x * t^2 * (1-t) + t^3.
 * As we all know that X is depent on t, then we can calculate t.
 */
public class CubicBezierInterpolator implements Interpolator{

  /**
   * Control points of a curve from (0,0) to (1,1). y is not range-checked, so results may fall
   * outside [0,1].
   */
  public PointF startPoint;
  public PointF endPoint;

  /**
   * Shared scratch state that every sample call overwrites.
   */
  public PointF aCoeff = new PointF();
  public PointF bCoeff = new PointF();
  public PointF cCoeff = new PointF();

  public CubicBezierInterpolator(final PointF start, final PointF end) throws IllegalArgumentException {
    if ((start.x < 0f || start.x > 1f)) {
      throw new IllegalArgumentException("startX value must be in the range [0, 1]");
    }

    if ((end.x < 0f || end.x > 1f)) {
      throw new IllegalArgumentException("endX value must be in the range [0, 1]");
    }

    this.startPoint = start;
    this.endPoint = end;
  }

  public CubicBezierInterpolator(final float startX, final float startY, final float endX, final float endY) {
    this(new PointF(startX, startY), new PointF(endX, endY));
  }

  public CubicBezierInterpolator(final double startX, final double startY, final double endX, final double endY) {
    this((float)startX, (float)startY, (float)endX, (float)endY);
  }

  public final float sampleX(float t) {
    cCoeff.x = 3 * this.startPoint.x;
    bCoeff.x = 3 * (this.endPoint.x - this.startPoint.x) - cCoeff.x;
    // a = 1 - c - b;
    aCoeff.x = 1 - cCoeff.x - bCoeff.x;

    // Horner form of a·t³ + b·t² + c·t. Since a + b + c = 1, t = 1 maps to x = 1.
    return t * (cCoeff.x + t * (bCoeff.x + t * aCoeff.x));
  }

  public float sampleY(float t) {
    cCoeff.y = 3 * this.startPoint.y;
    bCoeff.y = 3 * (this.endPoint.y - this.startPoint.y) - cCoeff.y;
    aCoeff.y = 1 - cCoeff.y - bCoeff.y;

    return t * (cCoeff.y + t * (bCoeff.y + t * aCoeff.y));
  }

  /**
   * Valid only after sampleX has set the x coefficients on this instance.
   */
  public final float derivativeX(float t) {
    return cCoeff.x + t * (2 * bCoeff.x + 3 * aCoeff.x * t);
  }

  public float solveForT(float x) {
    int n = 14;
    double eps = 0.001;

    float t = x;
    // Up to 13 Newton steps from t = x, returning early once |x(t) − x| < 0.001.
    for (int i = 1; i < n; i++) {
      float error = sampleX(t) - x;
      if (Math.abs(error) < eps) {
        return t;
      }
      t -= error / derivativeX(t);
    }

    return t;
  }

  @Override
  public float getInterpolation(final float input) {
    return sampleY(solveForT(input));
  }
}
