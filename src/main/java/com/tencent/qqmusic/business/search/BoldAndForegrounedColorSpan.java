package com.tencent.qqmusic.business.search;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Draws the spanned text bold and in the given color, as used for the matched part of a search
 * result.
 */
public class BoldAndForegrounedColorSpan extends ForegroundColorSpan {

    public BoldAndForegrounedColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        Typeface old = textPaint.getTypeface();
        int oldStyle = old == null ? Typeface.NORMAL : old.getStyle();
        Typeface bold = Typeface.create(old, oldStyle | Typeface.BOLD);
        // Fonts without a bold face get a faked bold stroke instead.
        int missing = (oldStyle | Typeface.BOLD) & ~bold.getStyle();
        if ((missing & Typeface.BOLD) != 0) {
            textPaint.setFakeBoldText(true);
        }
        textPaint.setTypeface(bold);
    }
}
