/*
 * Shows the current song's singer and album, an optional URL label and a delete button, inflated
 * into this RelativeLayout by every constructor. Callers push text and states in through the
 * setters. Delete clicks go to the InfoPanelButtonClickListener set through
 * setInfoPanelButtonClickListener, if one is set.
 */
package com.tencent.qqmusiclite.business.playing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

public class PlayInfoPanel extends RelativeLayout {
	public TextView singerText;
	public TextView albumText;
	public Context context;
	public InfoPanelButtonClickListener infoPanelListener;
	public ImageView deleteButton;
	public TextView urlPlayerText;

	public PlayInfoPanel(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PlayInfoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PlayInfoPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		// All view fields are looked up right after inflation, so the setters work once
		// construction returns.
		LayoutInflater.from(context).inflate(LayoutIds.play_activity_info_panel, this, true);
		singerText = (TextView) findViewById(ResourceIds.singer_name);
		albumText = (TextView) findViewById(ResourceIds.album_name);
		urlPlayerText = (TextView) findViewById(ResourceIds.urlplayer);
		deleteButton = (ImageView) findViewById(ResourceIds.delete_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (infoPanelListener != null) {
					infoPanelListener.onDeleteButtonClick(v);
				}
			}
		});

	}

	public void setSingerName(String name) {
		singerText.setText(name);
	}

	public void setAlbumName(String name) {
		albumText.setText(name);
	}

	/**
	 * The label text is set only when showing it; hiding leaves the text as it was.
	 */
	public void setUseUrlPlayer(boolean isUse) {
		if (isUse) {
			urlPlayerText.setVisibility(View.VISIBLE);
			urlPlayerText.setText("URL");
		} else {
			urlPlayerText.setVisibility(View.GONE);
		}
	}

	public void setInfoPanelButtonClickListener(InfoPanelButtonClickListener listener) {
		infoPanelListener = listener;
	}

	public void setFavorHeartState(int state) {
	}

	/**
	 * Status 1 shows an enabled button, 2 shows it disabled with the clicked background, and 3
	 * hides it; any other value leaves it unchanged.
	 */
	public void setDeleteButtonStatus(int status) {
		switch (status) {
		case 1:
			deleteButton.setEnabled(true);
			deleteButton.setBackgroundResource(DrawableRes.delete_button_radio);
			deleteButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			deleteButton.setEnabled(false);
			deleteButton.setBackgroundResource(DrawableRes.delete_button_radio_clicked);
			deleteButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			deleteButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Changes only visibility; the enabled state and background stay as setDeleteButtonStatus left
	 * them.
	 */
	public void setDeleteButtonVisible(boolean isvisible) {
		deleteButton.setVisibility(isvisible ? View.VISIBLE : View.GONE);
	}

	public void setDownloadButtonEnable(boolean enable) {
	}

	public void setDownloadButtonIsFinish(boolean isFinish) {
	}

	public void setAddFavorButtonEnable(boolean isable) {
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
	 */
	public void setVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static interface InfoPanelButtonClickListener {
		public void onDeleteButtonClick(View v);
	}

}
