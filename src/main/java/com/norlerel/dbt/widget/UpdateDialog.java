/*
 * Shows the update notes from an UpdateInfo in a centred dialog. Confirming hands the same
 * UpdateInfo to the UpdateApk callback to start the download; cancel, the back key or an outside
 * touch only close the dialog.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.UpdateInfo;

public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView mTvUpdateInfo;
	private UpdateInfo info;
	public UpdateApk updateApk;

	public UpdateDialog(Context context, UpdateInfo info, UpdateApk updateApk) {
		super(context, R.style.mydialog);
		this.context = context;
		this.info = info;
		this.updateApk = updateApk;
		initViews();
	}

	private void initViews() {
		View view = getLayoutInflater().inflate(R.layout.dialog_update,
				null);
		mTvUpdateInfo = (TextView) view.findViewById(R.id.tv_update_info);
		// info is read while the views are built, so it must be non-null when the dialog is
		// constructed.
		mTvUpdateInfo.setText(info.getUpdateInfo());
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_sure).setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// 自定义的UI布局
		setContentView(view);

		// 在此处确定对话框的宽度和位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		// The width is 90% of the screen width, which needs the context to be an Activity because
		// of the cast.
		attributes.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9);
		attributes.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(attributes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_sure:
			// The callback runs before dismiss, so the dialog is still showing while it runs.
			updateApk.downLoadApk(info);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface UpdateApk {
		public void downLoadApk(UpdateInfo info);
	}
}
