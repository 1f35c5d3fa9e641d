/*
 * Top-up screen for an account balance, either the logged-in user's account or another account
 * found by its login number. At startup it shows the stored balance, fetches the overdraft and
 * fetches fee rules per payment type, and each matched rule makes its radio button visible.
 * Whenever the amount changes or a payment button is clicked, the fee for the checked type is
 * recomputed into `poundage` and every fee label is rewritten. Confirming checks the input and the
 * login state, then sends the amount and fee to the server. The returned order code goes to Alipay
 * or to a WeChat order request, and a reported success sets RESULT_OK and finishes.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.LoginnumInfo;
import com.norlerel.dbt.entity.OverDraftInfo;
import com.norlerel.dbt.entity.PaymentPoundage;
import com.norlerel.dbt.entity.WXPayOrder;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.RechargeOtherDialog;
import com.norlerel.dbt.wxapi.WeiXinPay;
import com.norlerel.framework.alipay.AlipayUtil;
import com.norlerel.framework.alipay.PayResult;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.SystemUtil;

import java.text.DecimalFormat;
import java.util.List;

public class AccountRechargeActivity extends BaseHeaderActivity implements View.OnClickListener, AlipayUtil.AlipayResult {
	private TextView tvAccount, tvBalance, tvOverdraft, tvMoney50, tvMoney100, tvMoney200, tvMoney300, tvMoney500,
			tvRechargeOther;
	private EditText etRechargeMoney;
	private RadioGroup rgPayType;
	private RadioButton rbZhiFuBao, rbWeiXin, rbQQPayment;
	private Button btnSure;
	/**
	 * Fee rules taken from the server list; each is set only when the list holds that type, and
	 * the matching has* flag guards every use.
	 */
	private PaymentPoundage zhifubaoPoundage, weixinPoundage, qqPoundage;
	/**
	 * Fee for the checked payment type, sent with the recharge request; it keeps its last value
	 * when no rule applies to the checked button.
	 */
	private float poundage;

	private AlipayUtil alipay;
	/**
	 * When true, the screen shows the user's own account and the next "other" click opens the
	 * lookup dialog; when false, another account is shown and the next click restores the own one.
	 */
	private boolean rechargeOther;
	private String orderCode;
	private boolean haszhifubaoPoundage;
	private boolean hasweixinPoundage;
	private boolean hasqqPoundage;
	/**
	 * temp keeps the own account name read at startup so setRechargeAccount can restore it after
	 * recharging another account; accountName is the account actually recharged.
	 */
	private String money, temp,accountName;
	private DecimalFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_account_recharge);
		// Views must be found before listeners attach to them, and initData needs both because
		// setRechargeAccount writes to the views.
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		tvAccount = (TextView) ViewUtil.findViewById(this, R.id.tvAccount);
		tvBalance = (TextView) ViewUtil.findViewById(this, R.id.tvBalance);
		tvOverdraft = (TextView) ViewUtil.findViewById(this, R.id.tvOverdraft);
		tvMoney50 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney50);
		tvMoney100 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney100);
		tvMoney200 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney200);
		tvMoney300 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney300);
		tvMoney500 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney500);
		etRechargeMoney = (EditText) ViewUtil.findViewById(this, R.id.etRechargeMoney);
		rgPayType = (RadioGroup) ViewUtil.findViewById(this, R.id.rgPayType);
		rbZhiFuBao = (RadioButton) ViewUtil.findViewById(this, R.id.rbZhiFuBao);
		rbWeiXin = (RadioButton) ViewUtil.findViewById(this, R.id.rbWeiXin);
		rbQQPayment = (RadioButton) ViewUtil.findViewById(this, R.id.rbQQPayment);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
		tvRechargeOther = (TextView) ViewUtil.findViewById(this, R.id.tv_recharge_other);
	}

	private void initListener() {
		tvMoney50.setOnClickListener(this);
		tvMoney100.setOnClickListener(this);
		tvMoney200.setOnClickListener(this);
		tvMoney300.setOnClickListener(this);
		tvMoney500.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		rgPayType.setOnClickListener(this);
		rbZhiFuBao.setOnClickListener(this);
		rbWeiXin.setOnClickListener(this);
		rbQQPayment.setOnClickListener(this);
		tvRechargeOther.setOnClickListener(this);
		ViewUtil.setPricePoint(etRechargeMoney);
		etRechargeMoney.addTextChangedListener(watcher);
	}

	private void initData() {
		bindExit();
		alipay = new AlipayUtil(context, this);

		// Rounds fees to at most two decimals in poundageMoney.
		df = new DecimalFormat("#.##");
		accountName = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
		temp = accountName;
		// rechargeOther starts false, so this call shows the own account, fetches its overdraft
		// and flips the flag to true.
		setRechargeAccount();

		tvBalance.setText(Html.fromHtml(getString(R.string.account_recharge_balance,
				Double.parseDouble(UserPF.readString("USER_ACCOUNT_BALANCE", "0")))));

		MyAction.getRateList(new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				// Entries are matched to buttons by comparing their pay type with localized
				// strings; entries of any other type are ignored.
				List<PaymentPoundage> list = FastJsonUtils.getObjectsList(entity.getData(), PaymentPoundage.class);
				for(PaymentPoundage paymentPoundage : list) {
					if(TextUtils.equals(getString(R.string.alipay), paymentPoundage.getPaytype())) {
						zhifubaoPoundage = paymentPoundage;
						haszhifubaoPoundage = true;
						rbZhiFuBao.setVisibility(View.VISIBLE);
					} else if(TextUtils.equals(getString(R.string.weixin), paymentPoundage.getPaytype())) {
						weixinPoundage = paymentPoundage;
						hasweixinPoundage = true;
						rbWeiXin.setVisibility(View.VISIBLE);
					} else if(TextUtils.equals(getString(R.string.qq), paymentPoundage.getPaytype())) {
						qqPoundage = paymentPoundage;
						hasqqPoundage = true;
						rbQQPayment.setVisibility(View.VISIBLE);
					}
					// Runs after each entry so the labels and fee reflect every rule found so far.
					setPoundage(etRechargeMoney.getText().toString());
				}
			}

			@Override
			public void onResponeseFail(BaseJsonEntity entity) {
			}
		});
	}

	private void setPoundage(String money) {
		if(haszhifubaoPoundage) {
			// A non-zero fixed fee takes precedence; the rate is used only when the fixed fee is
			// 0, and dividing by 1.f makes the rate a float.
			if(zhifubaoPoundage.getMoney() == 0) {
				// Unchecked buttons are labelled with the fee on "0", so only the checked button
				// shows a fee based on the amount.
				setPoundageRate(rbZhiFuBao, R.string.payment_rate_zhifubao, zhifubaoPoundage.getRate() / 1.f, rbZhiFuBao.isChecked() ? money: "0");
				if(rbZhiFuBao.isChecked()) {
					poundage = poundageMoney(zhifubaoPoundage.getRate() / 1.f, money);
				}
			} else {
				setPoundageMoney(rbZhiFuBao, R.string.payment_fixed_fee_zhifubao, zhifubaoPoundage.getMoney());
				if(rbZhiFuBao.isChecked()) {
					poundage = zhifubaoPoundage.getMoney();
				}
			}
		}
		if(hasweixinPoundage) {
			if(weixinPoundage.getMoney() == 0) {
				setPoundageRate(rbWeiXin, R.string.payment_rate_weixin, weixinPoundage.getRate() / 1.f, rbWeiXin.isChecked() ? money: "0");
				if(rbWeiXin.isChecked()) {
					poundage = poundageMoney(weixinPoundage.getRate() / 1.f, money);
				}
			} else {
				setPoundageMoney(rbWeiXin, R.string.payment_fixed_fee_weixin, weixinPoundage.getMoney());
				if(rbWeiXin.isChecked()) {
					poundage = weixinPoundage.getMoney();
				}
			}
		}
		if(hasqqPoundage) {
			if(qqPoundage.getMoney() == 0) {
				setPoundageRate(rbQQPayment, R.string.payment_rate_qq, qqPoundage.getRate() / 1.f, rbQQPayment.isChecked() ? money: "0");
				if(rbQQPayment.isChecked()) {
					poundage = poundageMoney(qqPoundage.getRate() / 1.f, money);
				}
			} else {
				setPoundageMoney(rbQQPayment, R.string.payment_fixed_fee_qq, qqPoundage.getMoney());
				if(rbQQPayment.isChecked()) {
					poundage = qqPoundage.getMoney();
				}
			}
		}
	}

	/**
	 * The rate is in thousandths, so the label shows rate/10 as a percentage: rate 6 shows 0.6,
	 * and an amount of 100 shows a fee of 0.6.
	 */
	private void setPoundageRate(RadioButton rb, int stringId, float rate, String money) {
		rb.setText(Html.fromHtml(getString(stringId, rate / 10.f, poundageMoney(rate, money))));
	}

	private void setPoundageMoney(RadioButton rb, int stringId, int money) {
		rb.setText(Html.fromHtml(getString(stringId, money)));
	}

	/**
	 * Returns amount × rate / 1000, with 0 for empty or unparsable text. Any positive result up to
	 * 0.01 is raised to 0.01, for example amount 1 at rate 6 gives 0.006, which becomes 0.01.
	 * Other results are rounded through df, for example 123.45 at rate 6 gives 0.7407, which
	 * becomes 0.74.
	 */
	private float poundageMoney(float rate, String money) {
		if(TextUtils.equals("", money)) {
			return 0;
		}
		try {
			float m = (Float.parseFloat(money) * rate) / 1000;
			if(m <= 0.01 && m > 0) {
				m = 0.01f;
			} else {
				m = Float.parseFloat(df.format(m));
			}
			return m;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_recharge_other:
				setRechargeAccount();
				break;
			case R.id.tvMoney50:
				setMoney("50");
				break;
			case R.id.tvMoney100:
				setMoney("100");
				break;
			case R.id.tvMoney200:
				setMoney("200");
				break;
			case R.id.tvMoney300:
				setMoney("300");
				break;
			case R.id.tvMoney500:
				setMoney("500");
				break;
			case R.id.rbZhiFuBao:
			case R.id.rbWeiXin:
			case R.id.rbQQPayment:
				// Checking another payment button changes which rule sets the fee, so the fee is
				// recomputed for the current amount.
				setPoundage(etRechargeMoney.getText().toString());
				break;
			case R.id.btnSure:
				onSure();
				break;
		}
	}

	private void setRechargeAccount() {
		if(rechargeOther) {
			// The dialog supplies a login number, and a non-empty one is looked up on the server;
			// the switch itself happens only in ChangeAccountResponseHandler.
			RechargeOtherDialog dialog = new RechargeOtherDialog(context);
			dialog.setChangeRechargeAccountListener(new RechargeOtherDialog.ChangeRechargeAccount() {

				@Override
				public void onChangeAccountListener(String account) {
					if(!TextUtils.equals("", account)) {
						MyAction.findByLoginnum(account, new ChangeAccountResponseHandler());
					}
				}
			});
			dialog.show();
		} else {
			// Restores the own account: its overdraft is fetched again and the balance and
			// overdraft lines are shown again.
			MyAction.getUserOverdraft(accountOverdraftResponseHandler);
			accountName = temp;
			setHeaderTitle(R.string.account_recharge);
			tvAccount.setText(Html
					.fromHtml(getString(R.string.expense_card_account, accountName, UserPF.readString("USER_NICK_NAME", ""))));
			tvRechargeOther.setText(R.string.recharge_other);
			tvBalance.setVisibility(View.VISIBLE);
			tvOverdraft.setVisibility(View.VISIBLE);

			rechargeOther = !rechargeOther;
		}

	}

	private void setMoney(String money) {
		// setText fires the watcher, so the fee is recalculated for the preset amount; the cursor
		// is then moved to the end.
		etRechargeMoney.setText(money);
		etRechargeMoney.setSelection(money.length());
	}

	/**
	 * The checks run in order (amount present, amount positive, account set, payment type chosen,
	 * logged in), and the first failure stops the request.
	 */
	private void onSure() {
		if(ValidateUtil.isEmpty(etRechargeMoney, getString(R.string.recharge_money))) {
			return;
		}
		// Kept in a field because MyResponseHandler passes the same amount on to Alipay or WeChat.
		money = etRechargeMoney.getText().toString();
		if(Float.parseFloat(money) <= 0) {
			ValidateUtil.showError(etRechargeMoney, getString(R.string.recharge_money_check));
			return;
		}
		if(TextUtils.isEmpty(accountName)) {
			showToast(R.string.fail_account_is_null);
			return;
		}
		if(rgPayType.getCheckedRadioButtonId() == -1) {
			showToast(R.string.please_select_pay_type);
			return;
		}

		if(!UserPF.readBoolean("IS_LOGIN", false)) {// 没登录跳转到登录页面
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}

		String version = SystemUtil.getVersion(context);
		// The checked button maps to a fixed pay-type string that is sent to the server.
		String payType = "";
		if(rgPayType.getCheckedRadioButtonId() == R.id.rbZhiFuBao) {
			payType = "支付宝";
		} else if(rgPayType.getCheckedRadioButtonId() == R.id.rbWeiXin) {
			payType = "微信";
		} else if(rgPayType.getCheckedRadioButtonId() == R.id.rbQQPayment) {
			payType = "QQ";
		}
		MyAction.rechargeToBalance("android", version, payType, accountName, money, poundage, new MyResponseHandler());
	}

	private class MyResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			float balance = UserPF.readFloat("USER_MAX_MONEY", 0);
			// The response data is the order code, and without it no payment is started.
			orderCode = entity.getData();
			if(TextUtils.isEmpty(orderCode)) {
				showToast(R.string.fail_create_order);
				return;
			}
			switch (rgPayType.getCheckedRadioButtonId()) {
				case R.id.rbZhiFuBao:

					alipay.pay(orderCode, getString(R.string.account_recharge), getString(R.string.account_recharge), money,
							"http://appapi.payment.example/pay/alipayBalanceNotify.do");
					break;
				case R.id.rbWeiXin:
					// WeChat first needs an order from the server; wxPayResponseHandler then
					// launches the payment.
					MyAction.wxPay(orderCode, "http://appapi.payment.example/pay/weixinBalanceNotify.do", Double.parseDouble(money),
							getString(R.string.vip_recharge), wxPayResponseHandler);
					break;
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
		}

		@Override
		public void onResponeseStart() {
			// Disabling the button while the request runs stops a second order from being created
			// by repeated taps.
			btnSure.setEnabled(false);
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			btnSure.setEnabled(true);
			dismissProgressDialog();
		}

	}

	private class ChangeAccountResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			LoginnumInfo ni = FastJsonUtils.parseObject(entity.getData(), LoginnumInfo.class);
			// Switches only when the found login differs from the current account, so looking up
			// the account already shown changes nothing.
			if(!TextUtils.equals(accountName, ni.getLoginnum())) {
				accountName = ni.getLoginnum();
				setHeaderTitle(R.string.recharge_other);
				tvAccount.setText(Html.fromHtml(getString(R.string.expense_card_account, accountName, ni.getNickname())));
				tvRechargeOther.setText(R.string.cancel_recharge_other);
				// The stored balance belongs to the own account, so it is hidden while another
				// account is shown; the overdraft line stays and is refreshed for the found login.
				tvBalance.setVisibility(View.GONE);
				rechargeOther = !rechargeOther;
				MyAction.getUserOverdraft(accountOverdraftResponseHandler, ni.getLoginnum());
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(R.string.account_is_null);
		}
	}

	/**
	 * Instance field initializers run at construction, so this handler exists before initData uses
	 * it; both overdraft lookups share it.
	 */
	private HttpResponseHandler accountOverdraftResponseHandler = new AccountOverdraftResponseHandler();

	private class AccountOverdraftResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			OverDraftInfo overDraftInfo = FastJsonUtils.parseObject(entity.getData(), OverDraftInfo.class);
			if(overDraftInfo != null) {
				// The fetched overdraft is saved so that a response without data can fall back to
				// the stored value.
				UserPF.saveString("USER_OVERDRAFT", String.valueOf(overDraftInfo.getMoney()));
				tvOverdraft.setText(Html.fromHtml(getString(R.string.account_recharge_overdraft, overDraftInfo.getMoney())));
				// A negative overdraft is shown as its absolute value in the amount hint;
				// otherwise the plain input hint is shown.
				if(overDraftInfo.getMoney() < 0) {
					etRechargeMoney.setHint("优先扣除透支金额" + Math.abs(overDraftInfo.getMoney()) + "元");
				} else {
					etRechargeMoney.setHint("请输入充值金额");
				}
			} else {
				tvOverdraft.setText(Html.fromHtml(getString(R.string.account_recharge_overdraft, Double.parseDouble(UserPF.readString(
						"USER_OVERDRAFT", "0")))));
				if(Double.parseDouble(UserPF.readString("USER_OVERDRAFT", "0")) < 0) {
					etRechargeMoney.setHint("优先扣除透支金额" + Math.abs(Double.parseDouble(UserPF.readString("USER_OVERDRAFT", "0"))) + "元");
				} else {
					etRechargeMoney.setHint("请输入充值金额");
				}
			}

		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			ToastUtils.show(context, entity.getDescription());
		}
	}

	private class WXPayHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			WXPayOrder wxPayOrder = FastJsonUtils.parseObject(entity.getData(), WXPayOrder.class);
			// A null order starts nothing; otherwise WeiXinPay.pay launches the payment with the
			// parsed order.
			if(wxPayOrder != null) {
				WeiXinPay.pay(context, wxPayOrder);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			ToastUtils.show(context, entity.getDescription());
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
	}

	private HttpResponseHandler wxPayResponseHandler = new WXPayHttpResponseHandler();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// wxPayResult reads getIntent(), so the new intent must replace the launching one first.
		setIntent(intent);
		wxPayResult(intent);
	}

	private void wxPayResult(Intent intent) {
		// Only intents that carry errCode are treated as WeChat payment results.
		if(getIntent().hasExtra("errCode")) {
			int errCode = getIntent().getIntExtra("errCode", -1);
			switch (errCode) {
				// 支付成功
				case 0:
					ToastUtils.show(context, R.string.success_pay);
					onPaySuccess(null);
					break;
				// 用户取消支付
				case -2:
					ToastUtils.show(context, R.string.canel_pay);
					break;
				// 支付失败
				case -1:
					ToastUtils.show(context, R.string.fail_pay);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPaySuccess(PayResult result) {
		// Tells the calling screen that the recharge succeeded before closing; the PayResult is
		// not read.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPayFail(PayResult result) {
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including the ones made by setMoney, so the fee always
			// matches the text.
			setPoundage(etRechargeMoney.getText().toString());
		}
	};
}
