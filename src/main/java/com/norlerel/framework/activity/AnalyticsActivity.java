package com.norlerel.framework.activity;

import android.app.Application;

import cn.fenrilio.android.widget.activity.CommonActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base activity: reports sessions to umeng; the progress dialog, toast and keyboard come from
 * CommonActivity, its toast calls opened to the app's adapters.
 */
public class AnalyticsActivity extends CommonActivity<Application> {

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
	public void showToast(int textId) {
		super.showToast(textId);
	}

	@Override
	public void showToast(CharSequence text) {
		super.showToast(text);
	}
}
