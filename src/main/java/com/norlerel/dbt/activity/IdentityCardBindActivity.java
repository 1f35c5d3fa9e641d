/*
 * Lets the user edit and submit an identity card number. The field is prefilled from the stored
 * USER_CARD_ID preference, and both the keyboard's Done action and the button lead to onClick.
 * MyHttpResponseHandler runs the request: it locks the button and shows a progress dialog while
 * the request is in flight.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class IdentityCardBindActivity extends BaseHeaderActivity implements
		OnEditorActionListener, OnClickListener {

	private EditText etIdentityCard;
	private Button btnSure;

	/**
	 * Holds the number as it was when the request was sent, so the success callback stores that
	 * value even if the field changes meanwhile.
	 */
	private String cardId;
	private HttpResponseHandler responseHandler = new MyHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_card_bind);

		initView();
		initListener();
		initData();
	}

	private void initListener() {
		etIdentityCard.setOnEditorActionListener(this);
		btnSure.setOnClickListener(this);
	}

	private void initView() {
		etIdentityCard = ViewUtil.findViewById(this, R.id.etIdentityCard);
		btnSure = ViewUtil.findViewById(this, R.id.btnSure);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.identity_card_bind);
		etIdentityCard.setText(UserPF.readString("USER_CARD_ID", ""));
		// Places the cursor after the prefilled number so typing appends to it.
		etIdentityCard.setSelection(etIdentityCard.length());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Done is routed through the button so the keyboard and the tap share one validation
			// path; returning false lets the editor keep its default handling.
			btnSure.performClick();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// A request is sent only when ValidateUtil.valIDCard returns false for the field.
		if (!ValidateUtil.valIDCard(etIdentityCard)) {
			cardId = etIdentityCard.getText().toString();
			MyAction.updateCardId(cardId, responseHandler);
		}
	}

	private class MyHttpResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			ToastUtils.show(context, R.string.success_update);
			// The preference is written only after the server accepts the change, so a failed
			// update keeps the old stored number.
			UserPF.saveString("USER_CARD_ID", cardId);
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			ToastUtils.show(context, entity.getDescription());
			// Re-enables the button disabled in onResponeseStart so the user can retry.
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			btnSure.setEnabled(false);
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}
}
