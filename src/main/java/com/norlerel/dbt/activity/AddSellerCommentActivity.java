/*
 * Submits a star rating and a text comment for the seller whose id arrives in the "sellerId"
 * extra. Empty text stops the submission. The request callbacks disable the button while it runs,
 * enable it again on failure and close the screen on success.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class AddSellerCommentActivity extends BaseHeaderActivity implements View.OnClickListener {
	private EditText etContent;
	private Button btnSubmit;

	private int sellerId;
	private RatingBar rbNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_seller_comment);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		etContent = (EditText) ViewUtil.findViewById(this, R.id.etContent);
		btnSubmit = (Button) ViewUtil.findViewById(this, R.id.btnSubmit);
		rbNum = (RatingBar) ViewUtil.findViewById(this, R.id.rbNum);
	}

	private void initListener() {
		btnSubmit.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.comment);
		// Defaults to 0 when the extra is missing.
		sellerId = getIntent().getIntExtra("sellerId", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				if(ValidateUtil.isEmpty(etContent, getString(R.string.comment_content))) {
					return;
				}
				String content = etContent.getText().toString();
				// The rating is sent as is, including zero stars.
				float score = rbNum.getRating();
				MyAction.addSellerComment(sellerId, score, content, new MyResponseHandler());
				break;
		}
	}

	private class MyResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			showToast(R.string.comment_success);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
			// The button is enabled again only on failure, because success closes the screen.
			btnSubmit.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
			btnSubmit.setEnabled(false);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

	}

}
