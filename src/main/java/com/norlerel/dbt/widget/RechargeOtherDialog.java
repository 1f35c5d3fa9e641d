/*
 * Shows a centred dialog where the user types another recharge account; tapping add passes the
 * typed text to the ChangeRechargeAccount callback and closes it, while cancel, the back key or an
 * outside touch only closes it. The listener must be set through setChangeRechargeAccountListener
 * before add is tapped.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;

public class RechargeOtherDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private EditText etOtherAccount;
	private ChangeRechargeAccount listener;

	public RechargeOtherDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_recharge_other, null);
		etOtherAccount = (EditText) view.findViewById(R.id.et_other_account);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		view.findViewById(R.id.btnAdd).setOnClickListener(this);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// 自定义的UI布局
		setContentView(view);

		// 在此处确定对话框的宽度和位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
		// The width is 90% of the screen width, so a 1080 px screen gives 972 px; the cast means
		// the context given to the constructor must be an Activity.
		attributes.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9);
		attributes.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(attributes);
	}

	/**
	 * 设置更换充值账号的回调接口
	 * 
	 * @param l
	 */
	public void setChangeRechargeAccountListener(ChangeRechargeAccount l) {
		this.listener = l;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCancel:
			dismiss();
			break;
		case R.id.btnAdd:
			// The text is passed on as typed, so an empty field sends an empty string.
			String accountInfo = etOtherAccount.getText().toString();
			listener.onChangeAccountListener(accountInfo);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface ChangeRechargeAccount {
		public void onChangeAccountListener(String accountInfo);
	}
}
