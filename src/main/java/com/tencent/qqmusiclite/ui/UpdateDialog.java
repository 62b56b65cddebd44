/*
 * A dialog offering an update, built from a fixed layout with update, not-update and info text
 * views. The Activity constructors inflate that layout and route both buttons to onClick, which
 * records a click statistic and, for not-update, dismisses. The setters replace those listeners or
 * set text. The three-argument constructor inflates a caller-given layout and leaves the view
 * fields null, so the setters need one of the Activity constructors.
 */
package com.tencent.qqmusiclite.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;

import app.res.ConfirmDialogListener;
import app.res.LayoutIds;
import app.res.ResourceIds;

public class UpdateDialog extends ModelDialog implements android.view.View.OnClickListener {
	
	private Activity mActivity;
	public static final String TAG = "UpdateDialog";
	public TextView txtUpdate;
	public TextView txtNotUpdate;

	public TextView txtUpdateInfo;

	public UpdateDialog(Activity act) {
		super(act);
		mActivity = act;
		initView(act);
	}

	private void initView(Activity act) {
		this.setContentView(LayoutIds.update_dialog);
		txtNotUpdate = (TextView) findViewById(ResourceIds.txtNotUpdate);
		txtUpdate = (TextView) findViewById(ResourceIds.txtUpdate);
		txtUpdateInfo = (TextView) findViewById(ResourceIds.txtUpdateInfo);

		txtNotUpdate.setOnClickListener(this);
		txtUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The update button records its statistic but does not dismiss the dialog.
		if (v.equals(txtUpdate)) {
			new ClickStatistics(6010);
			new ConfirmDialogListener() {
				@Override
				public void onOkClick() {
				}

				@Override
				public void onCancelClick() {
				}
			};
		} else if (v.equals(txtNotUpdate)) {
			new ClickStatistics(6011);
			// The not-update button records its statistic and then closes the dialog.
			dismiss();
		}
	}

	public UpdateDialog(Activity act, int theme) {
		super(act, theme);
		mActivity = act;
		initView(act);
	}

	public UpdateDialog(Context context, int theme, int updateDialog) {
		super(context, theme);
		this.setContentView(updateDialog);
	}

	public void setNotUpdateClickListener(View.OnClickListener listener) {
		// Replacing a listener drops onClick's statistic and dismiss for that button.
		txtNotUpdate.setOnClickListener(listener);
	}

	public void setUpdateYYBClickListener(View.OnClickListener listener) {
		txtUpdate.setOnClickListener(listener);
	}

	public void setUpdateInfoTxt(String text) {
		txtUpdateInfo.setText(text);
	}

	public void setTitleTxt(int id) {
		// The int overload reads the title from a string resource.
		this.setTitle(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
