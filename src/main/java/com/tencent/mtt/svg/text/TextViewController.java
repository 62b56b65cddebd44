/*
 * Hippy controller that creates TextView instances and passes each text prop to the view's
 * TextViewImp. Every setter casts getViewImp() to TextViewImp, so the view must supply that
 * implementation. Letter spacing, word spacing, font size, dx and dy are converted from dp to
 * pixels with PixelUtil before they are stored. String props are passed through unchanged.
 */
package com.tencent.mtt.svg.text;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.hippy.annotation.HippyController;
import com.tencent.mtt.hippy.annotation.HippyControllerProps;
import com.tencent.mtt.hippy.utils.PixelUtil;
import com.tencent.mtt.svg.BaseViewController;
import com.tencent.mtt.svg.GetViewImp;

/**
 * This name is how the Hippy layer finds the controller. Each method annotated with
 * HippyControllerProps receives the value of its named prop, with the declared default where one
 * is given.
 */
@HippyController(name = "SVGText")
public class TextViewController<T extends GetViewImp> extends BaseViewController {
  /**
   * Every view this controller manages is made here.
   */
  @Override public View createViewImpl(Context context) {
    return new TextView(context);
  }

  /*
   * text
   * */
  @HippyControllerProps(name = "text", defaultType = "string", defaultString = "")
  public void text(T imp, String text) {
    ((TextViewImp) imp.getViewImp()).setText(text);
  }

  /*
   * textAnchor
   * */
  @HippyControllerProps(name = "textAnchor", defaultType = "string", defaultString = "middle")
  public void textAnchor(T imp, String value) {
    // Any value other than start, middle or end matches no case and keeps the earlier anchor. Note
    // that the prop default is middle, while TextViewImp itself starts at start.
    switch (value) {
      case "start":
        ((TextViewImp) imp.getViewImp()).setTextAnchor(TextAnchor.start);
        break;
      case "middle":
        ((TextViewImp) imp.getViewImp()).setTextAnchor(TextAnchor.middle);
        break;
      case "end":
        ((TextViewImp) imp.getViewImp()).setTextAnchor(TextAnchor.end);
        break;
    }
  }

  /*
   * fontFeatureSettings
   * */
  @HippyControllerProps(name = "fontFeatureSettings", defaultType = "string")
  public void fontFeatureSettings(T imp, String settings) {
    ((TextViewImp) imp.getViewImp()).setFontFeatureSettings(settings);
  }

  /*
   * letterSpacing
   * */
  @HippyControllerProps(name = "letterSpacing", defaultType = "number")
  public void letterSpacing(T imp, float letterSpacing) {
    ((TextViewImp) imp.getViewImp()).setLetterSpacing(PixelUtil.dp2px(letterSpacing));
  }

  /*
   * wordSpacing
   * only applied on API level 21 and above, through reflection
   * */
  @HippyControllerProps(name = "wordSpacing", defaultType = "number")
  public void wordSpacing(T imp, float wordSpacing) {
    ((TextViewImp) imp.getViewImp()).setWordSpacing(PixelUtil.dp2px(wordSpacing));
  }

  /*
   * fontSize
   * */
  @HippyControllerProps(name = "fontSize", defaultType = "number", defaultNumber = 16)
  public void setCX(T imp, float size) {
    ((TextViewImp) imp.getViewImp()).setFontSize(PixelUtil.dp2px(size));
  }

  /*
   * dx
   * */
  @HippyControllerProps(name = "dx", defaultType = "number")
  public void dx(T imp, float dx) {
    ((TextViewImp) imp.getViewImp()).setDx(PixelUtil.dp2px(dx));
  }

  /*
   * dy
   * */
  @HippyControllerProps(name = "dy", defaultType = "number")
  public void dy(T imp, float dy) {
    ((TextViewImp) imp.getViewImp()).setDy(PixelUtil.dp2px(dy));
  }

  /*
   * fontStyle
   * */
  @HippyControllerProps(name = "fontStyle", defaultType = "string", defaultString = "normal")
  public void fontStyle(T imp, String style) {
    ((TextViewImp) imp.getViewImp()).setFontStyle(style);
  }

  /*
   * fontWeight
   * */
  @HippyControllerProps(name = "fontWeight", defaultType = "string", defaultString = "normal")
  public void fontWeight(T imp, String weight) {
    ((TextViewImp) imp.getViewImp()).setFontWeight(weight);
  }

  /*
   * textDecoration
   * */
  @HippyControllerProps(name = "textDecoration", defaultType = "string", defaultString = "")
  public void textDecoration(T imp, String decoration) {
    ((TextViewImp) imp.getViewImp()).setTextDecoration(decoration);
  }
}
