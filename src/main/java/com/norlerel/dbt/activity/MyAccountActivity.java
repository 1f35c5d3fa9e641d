/*
 * Shows the user's account summary and opens the detail, recharge, transfer and sub-account
 * screens. onCreate binds views, attaches click handlers and fills the header and ID line from
 * values cached in UserPF, then loadData sends two requests through MyAction. The account response
 * caches the balance and login number back into UserPF and renders balance, gold, integral and
 * status through setInfo. The overdraft response only caches its amount, because the overdraft
 * view stays hidden. Returning from recharge with RESULT_OK sends both requests again.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.AccountInfo;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.OverDraftInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

public class MyAccountActivity extends BaseHeaderActivity implements View.OnClickListener
{
	/**
	 * All are bound once in initViews; the action views among them share this activity as click
	 * listener and are told apart by ID in onClick.
	 */
	private TextView tvAccount, tvBalance, tvOverdraft, tvGold, tvIntegral, tvStatus, tvAccountDetail, tvAccountRecharge;
	private TextView tvAccountTransfer;
	private TextView tvAccountSon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_my_account);

		// Order matters: initListener and initData dereference the fields that initViews assigns.
		initViews();
		initListener();
		initData();
	}

	private void initViews()
	{
		tvAccount = (TextView) ViewUtil.findViewById(this, R.id.tvAccount);
		tvBalance = (TextView) ViewUtil.findViewById(this, R.id.tvBalance);
		tvOverdraft = (TextView) ViewUtil.findViewById(this, R.id.tvOverdraft);
		tvGold = (TextView) ViewUtil.findViewById(this, R.id.tvGold);
		tvIntegral = (TextView) ViewUtil.findViewById(this, R.id.tvIntegral);
		tvStatus = (TextView) ViewUtil.findViewById(this, R.id.tvStatus);
		tvAccountDetail = (TextView) ViewUtil.findViewById(this, R.id.tvAccountDetail);
		tvAccountRecharge = (TextView) ViewUtil.findViewById(this, R.id.tvAccountRecharge);
		tvAccountSon = (TextView) ViewUtil.findViewById(this, R.id.tvAccountSon);
		tvAccountTransfer = (TextView) ViewUtil.findViewById(this, R.id.tvAccountTransfer);
	}

	private void initListener()
	{
		tvAccountDetail.setOnClickListener(this);
		tvAccountRecharge.setOnClickListener(this);
		tvAccountSon.setOnClickListener(this);
		tvAccountTransfer.setOnClickListener(this);
	}

	private void initData()
	{
		bindExit();

		setHeaderTitle(R.string.my_account);
		// Hidden here and never shown again in this class; the overdraft amount is only cached by
		// AccountOverdraftResponseHandler.
		tvOverdraft.setVisibility(View.GONE);

		// Set only here from cached UserPF values, so a login number saved by a later response
		// appears only when the activity is created again.
		tvAccount.setText(Html.fromHtml(getString(R.string.my_account_id_nickname,
				UserPF.readString("USER_DUO_BAO_ACCOUNT", ""), UserPF.readString("USER_ALI_ACCOUNT", ""))));

		loadData();
	}

	private void loadData()
	{
		// The two requests are independent; only the account handler overrides the start and
		// finish hooks to show and dismiss the progress dialog.
		MyAction.getUserAccountInfo(responseHandler);

		MyAction.getUserOverdraft(accountOverdraftResponseHandler);
	}

	private void setInfo(AccountInfo accountInfo)
	{
		// Null when the body did not parse into AccountInfo: the balance falls back to the cached
		// USER_ACCOUNT_BALANCE, which must parse as a double (the default "0" gives 0.0), and
		// gold, integral and status show zero or blank.
		if (accountInfo == null)
		{
			tvBalance.setText(Html.fromHtml(getString(R.string.my_account_balance, Double.parseDouble(UserPF.readString(
					"USER_ACCOUNT_BALANCE", "0")))));
			tvGold.setText(Html.fromHtml(getString(R.string.my_account_gold, 0)));
			tvIntegral.setText(Html.fromHtml(getString(R.string.my_account_integral, 0)));
			tvStatus.setText(Html.fromHtml(getString(R.string.my_account_status, "")));
		}
		else
		{
			tvBalance.setText(Html.fromHtml(getString(R.string.my_account_balance, accountInfo.getAccount())));
			tvGold.setText(Html.fromHtml(getString(R.string.my_account_gold, accountInfo.getSilver())));
			tvIntegral.setText(Html.fromHtml(getString(R.string.my_account_integral, accountInfo.getIntegral())));

			String status;
			// Only the exact string "1" counts as normal; any other value, including null, is
			// shown as disabled.
			if (TextUtils.equals("1", accountInfo.getState()))
			{
				status = getString(R.string.normal);
			}
			else
			{
				status = getString(R.string.disable);
			}

			tvStatus.setText(Html.fromHtml(getString(R.string.my_account_status, status)));
		}
	}

	/**
	 * Instance initializers run before onCreate, so both handler fields are non-null by the time
	 * loadData passes them on.
	 */
	private HttpResponseHandler accountOverdraftResponseHandler = new AccountOverdraftResponseHandler();

	private class AccountOverdraftResponseHandler extends HttpResponseHandler
	{

		@Override
		public void onResponeseSucess(int reqCode, BaseJsonEntity body)
		{
			OverDraftInfo overdraft = FastJsonUtils.parseObject(body.getData(), OverDraftInfo.class);

			// A null parse leaves the previously cached USER_OVERDRAFT value in place.
			if (overdraft != null)
			{
				UserPF.saveString("USER_OVERDRAFT", String.valueOf(overdraft.getMoney()));
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body)
		{
			ToastUtils.show(context, body.getDescription());
		}
	}

	private HttpResponseHandler responseHandler = new MyAccountHttpResponseHandler();

	private class MyAccountHttpResponseHandler extends HttpResponseHandler
	{
		@Override
		public void onResponeseSucess(int resCode, BaseJsonEntity body)
		{
			AccountInfo accountInfo = FastJsonUtils.parseObject(body.getData(), AccountInfo.class);
			if (accountInfo != null)
			{
				// Cached so the null fallback in setInfo and the ID line in initData have values
				// on a later visit.
				UserPF.saveString("USER_ACCOUNT_BALANCE", String.valueOf(accountInfo.getAccount()));
				UserPF.saveString("USER_DUO_BAO_ACCOUNT", accountInfo.getLoginnum());
			}
			setInfo(accountInfo);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body)
		{
			showToast(body.getDescription());
		}

		@Override
		public void onResponeseStart()
		{
			showProgressDialog();
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvAccountDetail:
			startActivity(new Intent(this, AccountDetailActivity.class));
			break;
		case R.id.tvAccountRecharge:
			// Request code 100 is the one onActivityResult checks to reload balances after a
			// recharge.
			startActivityForResult(new Intent(this, AccountRechargeActivity.class), 100);
			break;
		case R.id.tvAccountTransfer:
			startActivity(new Intent(this, TransferToOtherPeopleActivity.class));
			break;
		case R.id.tvAccountSon:
			startActivity(new Intent(this, SubAccountListActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled recharge, or any other request code, leaves the shown figures as they are.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 100)
			{
				loadData();
			}
		}
	}
}
