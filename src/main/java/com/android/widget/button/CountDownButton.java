package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.example.android_custom_widget_master.R;

/**
 * 获取验证码倒计时: start() disables the button and counts 60 s down on its text; when done (or
 * after cancel() + onFinish()) the button is enabled again with the "get again" text.
 */
public class CountDownButton {
	private static final long MILLIS_IN_FUTURE = 60 * 1000;
	private static final long COUNT_DOWN_INTERVAL = 1000;

	private Context context;
	private Button button;
	private CountDownTimer timer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {

		@Override
		public void onTick(long millisUntilFinished) {
			button.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			CountDownButton.this.onFinish();
		}
	};

	public void init(Context context, Button button) {
		this.context = context;
		this.button = button;
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}

	public void cancel() {
		timer.cancel();
	}

	public void onFinish() {
		button.setEnabled(true);
		button.setText(context.getString(R.string.get_verification_code_again));
	}
}
