/*
 * Gives subclasses a ShareUtil bound to this activity, created in onCreate after the header base
 * class has set itself up.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;

import com.norlerel.dbt.utils.ShareUtil;

/**
 * 带分享功能的标题栏界面
 */
public class BaseShareHeaderActivity extends BaseHeaderActivity {

	protected ShareUtil shareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtil = new ShareUtil(this);
	}
}
