/*
 * Asks the user on the login screen whether to go on and change the password. Confirming opens
 * UpdatePasswordActivity, and either button then closes the dialog and finishes the login
 * activity.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.LoginActivity;
import com.norlerel.dbt.activity.UpdatePasswordActivity;

public class ResetPWDDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LoginActivity activity;

	public ResetPWDDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		// The constructor casts the context, so it must be a LoginActivity, which also satisfies
		// the Activity cast in the width code.
		activity = (LoginActivity) context;
		initViews();
	}

	private void initViews() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_reset_pwd, null);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_sure).setOnClickListener(this);
		// Closing with the back key or an outside touch does not reach onClick, so it leaves the
		// login activity open.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// 自定义的UI布局
		setContentView(view);

		// 在此处确定对话框的宽度和位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		attributes.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9);
		attributes.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(attributes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			activity.finish();
			break;
		// Only this button starts UpdatePasswordActivity; the cancel button finishes the login
		// activity without opening anything.
		case R.id.btn_sure:
			activity.startActivity(new Intent(context,
					UpdatePasswordActivity.class));
			dismiss();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
