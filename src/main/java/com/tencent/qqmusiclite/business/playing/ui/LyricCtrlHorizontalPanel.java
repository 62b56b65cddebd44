/*
 * Horizontal lyric control bar with previous, next, reset, search and desktop-lyric buttons, built
 * by inflating a layout in code and adding it to this LinearLayout. Previous, next, reset and
 * search clicks go to the LyricAdjustListener when one is set. The desktop button works by itself:
 * it flips the stored desktop-lyric preference, restyles its icon and text, and broadcasts a
 * refresh. Every constructor runs initView, so the child views and their click handlers exist once
 * construction returns.
 */
package com.tencent.qqmusiclite.business.playing.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.Util;

import device.hardware.info.util.SupportedTypes;
import app.locator.PlayerPreferences;
import app.lyric.tips.DesktopLyricHelper;
import app.res.DrawableRes;
import app.res.InstanceManager;
import app.res.LayoutIds;
import app.res.ResColor;
import app.res.ResourceIds;

public class LyricCtrlHorizontalPanel extends LinearLayout {
	public interface LyricAdjustListener {
		public void onPreClicked();

		public void onSearchClicked();

		public void onNextClicked();

		public void onResetClicked();
	}

	// layout
	public Context context;
	public LinearLayout desktopButton;
	public LinearLayout preButton;
	public LinearLayout nextButton;
	public LinearLayout resetButton;
	public LinearLayout searchButton;
	// 最近一次测量时的宽高规格
	public int measuredWidth = 0;
	public int measuredHeight = 0;
	public boolean hasInitializedCacheForSet = false;
	public LinearLayout setPanel = null;
	public ImageView desktopIcon;
	public TextView desktopText;

	// listener
	public LyricAdjustListener listener;
	/**
	 * Sets the View carried in msg.obj to GONE, so each message sent here must carry a View.
	 */
	public Handler hideHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			View target = (View) msg.obj;
			target.setVisibility(View.GONE);
		}

	};

	public LyricCtrlHorizontalPanel(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LyricCtrlHorizontalPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LyricCtrlHorizontalPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	// API
	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	public final void initView() {
		// Inflating with a null root drops the XML root's layout params, so full width and
		// wrap-content height are set explicitly before the view is added.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View hpanelView = inflater.inflate(LayoutIds.player_activity_lyric_ctrl_horizontal_panel, null);
		hpanelView
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		setPanel = (LinearLayout) hpanelView.findViewById(ResourceIds.llSetPanel);
		desktopButton = (LinearLayout) hpanelView.findViewById(ResourceIds.lyric_adjust_destop);
		preButton = (LinearLayout) hpanelView.findViewById(ResourceIds.lyric_adjust_pre);
		nextButton = (LinearLayout) hpanelView.findViewById(ResourceIds.lyric_adjust_next);
		resetButton = (LinearLayout) hpanelView.findViewById(ResourceIds.lyric_adjust_reset);
		searchButton = (LinearLayout) hpanelView.findViewById(ResourceIds.lyric_adjust_search);
		desktopIcon = (ImageView) hpanelView.findViewById(ResourceIds.lyric_adjust_destop_img);
		desktopText = (TextView) hpanelView.findViewById(ResourceIds.lyric_adjust_destop_text);

		// Only the active look is applied here; when the preference is off, the layout's own icon
		// and text color stay.
		if (PlayerPreferences.getInstance()
				.isDesktopLyric()) {
			desktopIcon.setImageResource(DrawableRes.desktop_lyric_button_actived);
			desktopText.setTextColor(getResources().getColor(
					ResColor.lyric_hilight_text_color));
		}

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onSearchClicked();
				}
			}
		});
		desktopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records a click statistic with a fixed event code before the toggle.
				new ClickStatistics(5045);
				PlayerPreferences controller = PlayerPreferences.getInstance();
				// The preference and the UI are switched to the opposite of the preference it reads.
				// The refresh broadcast below is sent in both branches.
				if (controller.isDesktopLyric()) {
					controller.setDesktopLyric(false);
					desktopIcon
							.setImageResource(DrawableRes.desktop_lyric_button);
					desktopText.setTextColor(getResources().getColor(
							ResColor.lyric_text_color));
				}

				else {
					controller.setDesktopLyric(true);
					((DesktopLyricHelper) InstanceManager.getInstance(52)).refreshLyric();
					if (Util.isRomVersionMIUI(SupportedTypes.getDeviceModel())) {
						MusicPreferences.getInstance().getDesktopLyricSwither();
					}
					desktopIcon
							.setImageResource(DrawableRes.desktop_lyric_button_actived);
					desktopText.setTextColor(getResources().getColor(
							ResColor.lyric_hilight_text_color));
				}
				context.sendBroadcast(
						new Intent(
								BroadcastAction.ACTION_SERVICE_REFRESH_DESKLYRIC_NOTI));
			}
		});
		preButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onPreClicked();
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onNextClicked();
				}
			}
		});
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onResetClicked();
				}
			}
		});

		// Added only after every view lookup and click handler is in place.
		addView(hpanelView);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super must run first, since it sets the measured dimensions the framework requires.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.measuredWidth = widthMeasureSpec;
		this.measuredHeight = heightMeasureSpec;
	}

	/**
	 * Replaces the context the desktop button uses to send its broadcast; views already inflated
	 * keep the context they were built with.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

}
