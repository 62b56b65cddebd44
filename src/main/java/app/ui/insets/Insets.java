/*
 * Plain holder of four integer edge values plus a count that defaults to 1 and an extra value that
 * defaults to 0, read through getters.
 */
package app.ui.insets;

/**
 * 边、距
 */
public class Insets {

  public int left;
  public int top;
  public int right;
  public int bottom;
  public int count = 1;
  public int extra = 0;

  public int getRight() {
    return right;
  }

  public int getLeft() {
    return left;
  }

  public int getCount() {
    return count;
  }

  public int getTop() {
    return top;
  }

  public int getBottom() {
    return bottom;
  }

  public int getExtra() {
    return extra;
  }

  /**
   * Leaves bottom at 0 and keeps the default count and extra.
   */
  public Insets(int left, int top, int right) {
    this.left = left;
    this.top = top;
    this.right = right;
  }

  /**
   * Takes bottom before right, unlike the field order, so swapping these arguments at a call site
   * silently exchanges the two edges.
   */
  public Insets(int left, int top, int bottom, int right, int count) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.count = count;
  }

  public Insets(int left, int top, int bottom, int right, int count, int extra) {
    this(left, top, bottom, right, count);
    this.extra = extra;
  }
}
