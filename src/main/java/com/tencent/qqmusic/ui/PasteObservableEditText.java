/*
 * Text field that reports a paste to an optional listener, passing the field's full text after the
 * paste, and lets the listener's answer narrow the handled result. Other context-menu actions pass
 * through unchanged.
 */
package com.tencent.qqmusic.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteObservableEditText extends AppCompatEditText {

    private OnPasteListener mOnPasteListener;

    public PasteObservableEditText(Context context) {
        super(context);
    }

    public PasteObservableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PasteObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文本已经黏贴回调方法
     *
     * @param id 点击的menu对应的id，可能是剪切、复制或粘贴
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs first, so the text already holds the pasted content when the
        // listener reads it; &= makes the result true only if both the paste and the listener
        // return true.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                OnPasteListener onPasteListener = mOnPasteListener;
                if (onPasteListener != null) {
                    consumed &= onPasteListener.onPaste(getText().toString());
                }
                break;
        }
        return consumed;
    }

    public void setOnPasteListener(OnPasteListener onPasteListener) {
        mOnPasteListener = onPasteListener;
    }

    public interface OnPasteListener {

        /**
         * 粘贴回调
         */
        boolean onPaste(String content);
    }
}
