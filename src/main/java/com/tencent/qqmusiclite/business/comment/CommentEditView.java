/*
 * An EditText that, after each measure pass, checks whether its height changed and tells every
 * registered listener. It only does so when the line count is not exactly one and the measured
 * height differs from the last recorded value. The listener set is copy-on-write, so
 * notifyListeners loops over a snapshot, and adding or removing a listener during a callback does
 * not disturb the loop in progress.
 */
package com.tencent.qqmusiclite.business.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The custom EditText view which automatically notifies listeners when its
 * height changes.
 */
public class CommentEditView extends EditText {

	public interface OnHeightChangedListener {
		public void onHeightChanged(CommentEditView commentEditView);
	}

	public Set<OnHeightChangedListener> listeners = new CopyOnWriteArraySet<OnHeightChangedListener>();
	/**
	 * -1 means no height is recorded yet; a measured height is never negative, so the first
	 * qualifying measure always notifies.
	 */
	public int lastMeasuredHeight = -1;


	public CommentEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommentEditView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CommentEditView(Context context) {
		super(context, null);
	}

	public final void notifyListeners() {
		for (OnHeightChangedListener listener : this.listeners) {
			listener.onHeightChanged(this);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int lineCount = getLineCount();
		// Single-line passes are skipped without updating lastMeasuredHeight, so shrinking back to
		// one line sends no notice. A count of 0, before any text layout exists, does pass this
		// check.
		if (lineCount != 1) {
			if (this.lastMeasuredHeight != getMeasuredHeight()) {
				this.lastMeasuredHeight = getMeasuredHeight();
				notifyListeners();
			}
		}
	}
}
