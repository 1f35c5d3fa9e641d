/*
 * Shows the about screen: inflates its layout, binds the header exit, sets the title and fills a
 * text view with the app version. The version comes from SystemUtil and is formatted into a string
 * resource.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.SystemUtil;

/**
 * 关于界面
 * 
 * 
 */
public class AboutAppActivity extends BaseHeaderActivity {
	/**
	 * 版本号
	 */
	private TextView tvAppVersionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_about_app);
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tvAppVersionName = ViewUtil
				.findViewById(this, R.id.tvAppVersionName);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.about_app);
		tvAppVersionName.setText(getString(R.string.app_version_name,
				SystemUtil.getVersion(context)));
	}
}
