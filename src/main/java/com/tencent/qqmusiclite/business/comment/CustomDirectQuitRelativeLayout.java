/*
 * Handles the back key before the input method sees it. When the context is an Activity, a back
 * press is tracked from its first down event; on the matching, non-canceled up, the soft keyboard
 * is hidden and the activity's onBackPressed runs, so one press closes the keyboard and leaves.
 * While measuring, it compares the newly offered height with the previous pass's measured height
 * and reports the change to an optional listener.
 */
package com.tencent.qqmusiclite.business.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * Layout that hides the soft keyboard and calls the activity's back handling directly
 * when the back key is released, and reports keyboard show/hide through height changes
 * seen while measuring.
 */
public class CustomDirectQuitRelativeLayout extends RelativeLayout {

	public CustomDirectQuitRelativeLayout(Context context) {
		super(context);
	}

	public CustomDirectQuitRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mgr != null) {
			mgr.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		Activity mActivity = null;
		Context context = getContext();
		// Only a context that is itself an Activity turns the back handling on; a wrapper around
		// an Activity is not one and falls through to default dispatch.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		if (mActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state != null) {
				// Consuming the first down and starting tracking is what lets isTracking match the
				// later up. Auto-repeated downs fail both branches and go to the default dispatch.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					state.startTracking(event, this);

					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
						&& state.isTracking(event)) {
					hideKeyboard();
					// Returning true after this keeps the up event from reaching the input method
					// or the default handling.
					mActivity.onBackPressed();
					return true;
				}
			}
		}

		return super.dispatchKeyEventPreIme(event);


	}
	public OnKeyBoardShowListener keyBoardShowListener;
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyBoardShowListener != null) {
            // getMeasuredHeight still holds the previous pass's result here, because
            // super.onMeasure runs afterward. For example, previous 1800 and offered 1000 give
            // newHeight > oldHeight, so onKeyBoardShow fires. On the very first pass the measured
            // height is 0, so any positive offered size reports onKeyBoardHide.
            int oldHeight = MeasureSpec.getSize(heightMeasureSpec);
            int newHeight = getMeasuredHeight();
            if (newHeight > oldHeight) {
                //软键盘弹起的回调
                keyBoardShowListener.onKeyBoardShow();
            } else if (newHeight < oldHeight) {
                //软键盘收回的回调
                keyBoardShowListener.onKeyBoardHide();
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	/**
	 * Only one listener is held: a new one replaces the old, and null stops the measure-time
	 * reports.
	 */
	public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyboardShowListener) {
		this.keyBoardShowListener = onKeyboardShowListener;
	}

	public interface OnKeyBoardShowListener {
		/**
		 * 软键盘弹起的回调
		 */
		void onKeyBoardShow();
		/**
		 * 软键盘收回的回调
		 */
		void onKeyBoardHide();
	}

}
