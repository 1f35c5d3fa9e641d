package com.norlerel.framework.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.widget.dialog.RunManProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity: reports sessions to umeng, keeps one progress dialog and one toast.
 */
public class AnalyticsActivity extends FragmentActivity {

	private RunManProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;
	private Toast toast;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	public void showProgressDialog(int textResourceId) {
		showProgressDialog(getText(textResourceId));
	}

	private void showProgressDialog(CharSequence text) {
		if (progressDialog == null) {
			progressDialog = new RunManProgressDialog(this);
		}
		// a second call while showing only swaps the text
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setContent(text);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void hideSoftInput() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		View focus = getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public void showToast(int textId) {
		showToast(getText(textId));
	}

	public void showToast(CharSequence text) {
		// the previous toast is replaced, not queued
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
