/*
 * Compact lyric control strip with before, reset and after buttons inflated directly into this
 * LinearLayout. Each click goes to the LyricCtrlListener when one is set, then schedules the
 * clicked button's parent to be hidden. The strip therefore disappears shortly after the last tap.
 */
package com.tencent.qqmusiclite.business.playing.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.res.LayoutIds;
import app.res.ResourceIds;

public class LyricCtrlPanel extends LinearLayout {
	public interface LyricCtrlListener {
		public void onBeforeClicked();

		public void onResetClicked();

		public void onAfterClicked();
	}

	public ImageButton afterButton;
	public ImageButton beforeButton;
	public ImageButton resetButton;
	public Context context;

	// listener
	public LyricCtrlListener listener;

	/**
	 * Hides whatever View arrives in msg.obj; postHideParent sends it the clicked button's parent.
	 */
	public Handler hideHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			View target = (View) msg.obj;
			target.setVisibility(View.GONE);
		}

	};

	// API
	public LyricCtrlPanel(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LyricCtrlPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LyricCtrlPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	public final void initView() {
		// attachToRoot true makes the inflated views children of this panel, so the findViewById
		// calls below search this view.
		LayoutInflater.from(context).inflate(LayoutIds.player_activity_lyric_ctrl_panel, this, true);
		beforeButton = (ImageButton) findViewById(ResourceIds.lyric_before);
		afterButton = (ImageButton) findViewById(ResourceIds.lyric_after);
		resetButton = (ImageButton) findViewById(ResourceIds.lyric_reset);

		beforeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBeforeClicked();
				}
				postHideParent(v);
			}
		});
		afterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAfterClicked();
				}
				postHideParent(v);
			}
		});
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onResetClicked();
				}
				postHideParent(v);
			}
		});
	}

	// hides the clicked button's parent after two seconds
	public final void postHideParent(View view) {
		// Pending what-0 messages are removed first, so repeated taps restart the two-second delay
		// instead of stacking hides; e.g. taps at 0 s and 1.5 s hide the strip at 3.5 s.
		Message msg = Message.obtain();
		msg.obj = view.getParent();
		msg.what = 0;
		hideHandler.removeMessages(0);
		hideHandler.sendMessageDelayed(msg, 2000);
	}

}
