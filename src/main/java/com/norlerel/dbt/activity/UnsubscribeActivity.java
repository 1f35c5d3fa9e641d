/*
 * Shows the unsubscribe screen with a share button in the header; tapping the button opens
 * shareUtil with the order_cancel string.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;

public class UnsubscribeActivity extends BaseShareHeaderActivity implements View.OnClickListener {
	private Button btnSure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_unsubscribe);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
	}
	
	private void initListener() {
		btnSure.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.unsubscribe);
		// The header's right button reports to onClick as R.id.header_right, and shareUtil there
		// is inherited from BaseShareHeaderActivity.
		setHeadRightClickable(R.drawable.head_share_btn, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_right:
				shareUtil.openShare(getString(R.string.order_cancel));
				break;
			default:
				break;
		}
	}
}
