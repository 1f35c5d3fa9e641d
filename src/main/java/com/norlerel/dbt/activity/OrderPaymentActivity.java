/*
 * Shows the payment confirmation screen for one order and pays it by Alipay, WeChat or account
 * balance. The "orderingType" extra picks the order kind: 0, 1 or 2. Each kind reads its display
 * texts from different extra keys and uses its own server notify address, balance endpoint and
 * success screen. Results come back three ways: Alipay through the AlipayUtil.AlipayResult
 * callbacks, WeChat through onNewIntent carrying "errCode", and balance payment through
 * NorleRelHttpResponseHandler. Each success path ends in onPaySuccess, which opens the kind's
 * success screen and finishes this one.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.dialog.RunManProgressDialog;
import com.norlerel.dbt.AppManager;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.AccountInfo;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.WXPayOrder;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.wxapi.WeiXinPay;
import com.norlerel.framework.alipay.AlipayUtil;
import com.norlerel.framework.alipay.PayResult;
import com.norlerel.framework.util.FastJsonUtils;

import java.text.DecimalFormat;

/**
 * 确认支付的界面
 */
public class OrderPaymentActivity extends BaseHeaderActivity implements View.OnClickListener,
		AlipayUtil.AlipayResult {

	/**
	 * The three handlers share this activity's single progress dialog and the btnSure state. Each
	 * is created once and reused for every request of its type.
	 */
	private HttpResponseHandler norleRelResponseHandler = new NorleRelHttpResponseHandler();
	private HttpResponseHandler accountInfoResponseHandler = new AccountInfoHttpResponseHandler();
	private HttpResponseHandler wxPayResponseHandler = new WXPayHttpResponseHandler();
	/** 头部标题 */
	private TextView tvTitle;
	/** 旅行团类型 */
	private TextView tvInfo;
	/** 支付总金额 */
	private TextView tvCountMoney;
	/** 剩余支付时间 */
	private TextView tvSurplusTime;
	/** 支付方式的单选组 */
	private RadioGroup rgPayType;
	/** 支付宝支付类型 */
	private RadioButton rbZhiFuBao;
	/** 微信支付类型 */
	private RadioButton rbWeiXin;
	/** 多宝支付类型 */
	private RadioButton rbNorleRel;
	/** QQ钱包支付类型 */
	private RadioButton rbQQPayment;
	/** 确认支付 */
	private Button btnSure;
	/** 支付宝对象 */
	private AlipayUtil alipay;
	/** 保留两位小数 */
	private DecimalFormat df;
	/** 订单号 */
	private String orderCode;
	/** 总金额 */
	private double countMoney;
	/** 标题 */
	private String projectName;
	/** 类型 */
	private String typeName;
	/**
	 * Only 0, 1 and 2 are handled. Any other value leaves orderCode null and countMoney at 0, and
	 * every per-kind switch below does nothing for it.
	 */
	private int orderingType;
	/** 进度框 */
	private RunManProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_order_payment);
		AppManager.getAppManager().addActivity(this);

		// The order matters: listeners need the views found first, and initData writes into those
		// views.
		initViews();
		initListener();
		initData();
	}

	/** 初始化视图 */
	private void initViews() {
		tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
		tvInfo = ViewUtil.findViewById(this, R.id.tvInfo);
		tvCountMoney = ViewUtil.findViewById(this, R.id.tvCountMoney);
		tvSurplusTime = ViewUtil.findViewById(this, R.id.tvSurplusTime);

		rgPayType = ViewUtil.findViewById(this, R.id.rgPayType);
		rbZhiFuBao = ViewUtil.findViewById(this, R.id.rbZhiFuBao);
		rbWeiXin = ViewUtil.findViewById(this, R.id.rbWeiXin);
		rbNorleRel = ViewUtil.findViewById(this, R.id.rbNorleRel);
		rbQQPayment = ViewUtil.findViewById(this, R.id.rbQQPayment);

		btnSure = ViewUtil.findViewById(this, R.id.btnSure);
	}

	/** 初始化监听器 */
	private void initListener() {
		btnSure.setOnClickListener(this);
		rbZhiFuBao.setOnClickListener(this);
		rbWeiXin.setOnClickListener(this);
		rbQQPayment.setOnClickListener(this);
		rbNorleRel.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.sure_pay);
		df = new DecimalFormat("#.##");
        // A missing extra reads as 0, so the order is treated as kind 0.
        orderingType=this.getIntent().getIntExtra("orderingType", 0);
        switch (orderingType) {
		case 0:
			orderCode =getIntent().getStringExtra("orderCode");
			// A missing amount becomes 0, which onSurePay rejects with the pay_hints toast for
			// every pay type.
			countMoney =getIntent().getDoubleExtra("countMoney", 0);
			projectName =getIntent().getStringExtra("projectName");
			typeName =getIntent().getStringExtra("typeName");
			break;
		case 1:
			orderCode = getIntent().getStringExtra("orderCode");
			countMoney = getIntent().getDoubleExtra("countMoney", 0);
			projectName = getIntent().getStringExtra("restaurantName");
			typeName = getIntent().getStringExtra("conciseDesc");
			break;
		case 2:
			orderCode = getIntent().getStringExtra("orderCode");
			countMoney = getIntent().getDoubleExtra("countMoney", 0);
			projectName = getIntent().getStringExtra("hotelName");
			typeName = getIntent().getStringExtra("roomName");
			break;
		default:
			break;
		}
		// Passing this registers the activity as the receiver of Alipay results.
		alipay = new AlipayUtil(context, this);

		
		tvTitle.setText(projectName);
		tvInfo.setText(typeName);
		tvCountMoney.setText(Html
				.fromHtml(getString(R.string.order_count, countMoney)));
		// The remaining-time text is a fixed literal, not a running countdown.
		tvSurplusTime.setText(Html.fromHtml(getString(
				R.string.order_surplus_time, "01:59:59")));

		// 获取用户多宝账户金额
		MyAction.getUserAccountInfo(accountInfoResponseHandler);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first because wxPayResult reads getIntent() rather than its
		// parameter. Without it, the previous intent would be checked.
		setIntent(intent);
		wxPayResult(intent);
	}

	/**
	 * 微信支付结果
	 * 
	 * @param intent
	 */
	private void wxPayResult(Intent intent) {
		// Only intents that carry errCode count as WeChat results. 0 means success, -2 cancelled
		// and -1 failed. Any other code is ignored silently.
		if (getIntent().hasExtra("errCode")) {
			switch (getIntent().getIntExtra("errCode", -1)) {
			case 0:
				ToastUtils.show(context, R.string.success_pay);
				// null is fine here because onPaySuccess never reads its argument.
				onPaySuccess(null);
				break;
			case -2:
				ToastUtils.show(context, R.string.canel_pay);
				break;
			case -1:
				ToastUtils.show(context, R.string.fail_pay);
				break;
			default:
				break;
			}
		}
	}

	/** 确认支付 */
	private void onSurePay() {
		// The result is -1 when no radio is checked, which falls to the default case and asks the
		// user to choose a pay type.
		switch (rgPayType.getCheckedRadioButtonId()) {
		case R.id.rbZhiFuBao:
			if (countMoney <= 0) {
				showToast(R.string.pay_hints);
				return;
			}
			switch (orderingType) {
			case 0:																		  
				// The amount becomes a string by concatenation, so 12.5 is sent as "12.5" and 100
				// as "100.0".
				alipay.pay(orderCode, projectName, typeName, countMoney + "", "http://appapi.shop.example/pay/apilay/notify.do");			
				break;
			case 1:
				alipay.pay(orderCode, projectName, typeName, countMoney+"",
						"http://appapi.shop.example/pay/apilayMealNotify.do");
				break;
			case 2:
				alipay.pay(orderCode,projectName,typeName,countMoney+"",
						"http://appapi.shop.example/pay/aliPayHotelNotify.do");
				break;
			default:
				break;
			}
			break;
		case R.id.rbWeiXin:
			if (countMoney <= 0) {
				showToast(R.string.pay_hints);
				return;
			}
			// 支持微信的版本
			if (WeiXinPay.checkWeiXin(context)) {
				switch (orderingType) {
				case 0:
					MyAction.wxPay(orderCode,"http://appapi.shop.example/pay/weixinTourNotify.do",countMoney,projectName, wxPayResponseHandler);
					break;
				case 1:
					MyAction.wxPay(orderCode,"http://appapi.shop.example/pay/weixinMealNotify.do",countMoney,projectName, wxPayResponseHandler);
					break;
				case 2:
					MyAction.wxPay(orderCode,
								   "http://appapi.shop.example/pay/wxPayHotelNotify.do", 
								   countMoney,
								   projectName, 
								   wxPayResponseHandler);
					break;
				default:
					break;
				}
			} else {
				ToastUtils.show(context, R.string.wchat_not_support_pay);
			}
			break;
		case R.id.rbQQPayment:
			if (countMoney <= 0) {
				showToast(R.string.pay_hints);
				return;
			}
			showToast("QQ钱包支付");
			break;
		case R.id.rbNorleRel:
			// 读取本地保存的免密码支付最大金额
			float money = UserPF.readFloat("USER_MAX_MONEY", 0);
			if (countMoney <= 0) {
				showToast(R.string.pay_hints);
				return;
			}
			// 超过免密码支付最大金额时显示支付密码弹框
			if (countMoney > money) {
				showInputPayPasswordDialog();
			} else {
				balancePay("");
			}
			break;
		default:
			ToastUtils.show(context, R.string.please_select_pay_type);
			break;
		}
	}

	/**
	 * 显示输入支付密码弹框
	 */
	private void showInputPayPasswordDialog() {
		final EditText etPayPassword = (EditText) LayoutInflater.from(context)
				.inflate(R.layout.edittext_pay_password, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.pay_password_edit_hint);
		dialog.setView(etPayPassword);
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.setPositiveButton(R.string.sure, null);
		final AlertDialog alertDialog = DialogUtil.modify(dialog);

		DialogUtil.modifyMinHeight(alertDialog, context);

		// The positive button's listener is replaced after the dialog is built. An empty entry
		// then returns without closing the dialog, instead of the default click-and-dismiss
		// behaviour.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断是否输入支付密码
						if (ValidateUtil.isEmpty(etPayPassword,
								getString(R.string.pay_password))) {
							return;
						}
						alertDialog.dismiss();

						String payPassword = etPayPassword.getText().toString();
						balancePay(payPassword);
					}
				});
		// Opens the keyboard so the password can be typed at once.
		SystemUtils.showSoftInput(etPayPassword, context);
	}

	/**
	 * 多宝支付
	 * 
	 * @param payPassword
	 *            支付密码
	 */
	private void balancePay(String payPassword) {
		// The order kind selects the balance endpoint. All kinds share norleRelResponseHandler,
		// which disables btnSure while the request runs.
		switch (orderingType) {
		case 0:
			MyAction.useBalancePayTour(orderCode, payPassword, norleRelResponseHandler);
			break;
		case 1:
			MyAction.useBalancePayMeal(orderCode, payPassword, norleRelResponseHandler);
			break;
		case 2:
			MyAction.useBalancePayHotel(orderCode, payPassword, norleRelResponseHandler);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The radio buttons also route here but fall to default; their checked state is handled by
		// rgPayType itself.
		switch (v.getId()) {
		case R.id.btnSure:
			onSurePay();
			break;
		default:
			break;
		}
	}

	@Override
	public void showProgressDialog() {
		// The dialog is created lazily once and reused. The isShowing check avoids a second show
		// when requests overlap, for example when the account-info request is still loading as a
		// payment starts.
		if (progressDialog == null) {
			progressDialog = new RunManProgressDialog(this);		
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		// The null check covers dismiss calls made before any request showed the dialog, such as
		// from onDestroy.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onPaySuccess(PayResult result) {
		// Each kind opens its own success screen with the order code and finishes this one, so
		// Back does not return to payment. Kind 2 also passes the room name.
		switch (orderingType) {
		case 0:
			// 报名成功，跳到旅行团报名成功界面
			Intent intent1=new Intent(context, ScenicSpotsPaySuccessActivity.class);
			intent1.putExtra("orderCode", orderCode);
		    startActivity(intent1);
			finish();
			break;
		case 1:
			Intent intent2 = new Intent(context, MealOrderPaySuccessActicity.class);
			intent2.putExtra("orderCode", orderCode);
			startActivity(intent2);
			finish();
			break;
		case 2:
			showToast("酒店订房支付宝支付成功");
			Intent intent3=new Intent(context, HotelOrderPaySuccessActicity.class);
			intent3.putExtra("roomName", typeName);
			intent3.putExtra("orderCode", orderCode);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPayFail(PayResult result) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress dialog from outliving the destroyed activity's
		// window.
		dismissProgressDialog();
	}
	
	/**
	 * 多宝支付结果回调
	 */
	private class NorleRelHttpResponseHandler extends HttpResponseHandler {
		
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// The server accepted the balance payment. btnSure stays disabled because onPaySuccess
			// finishes the activity.
			ToastUtils.show(context, R.string.success_pay);
			onPaySuccess(null);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			// Re-enables the button disabled in onResponeseStart so the user can retry.
			btnSure.setEnabled(true);
			ToastUtils.show(context, baseJsonEntity.getDescription());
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
	
	/**
	 * 多宝账户信息回调
	 */
	private class AccountInfoHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// The response data is parsed into AccountInfo. If parsing yields null, the stored
			// balance and the radio text are left unchanged.
			AccountInfo accountInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(),
					AccountInfo.class);
			// 保存账户余额
			if (accountInfo != null) {
				// The balance is saved as text under "USER_ACCOUNT_BALANCE" for other screens to
				// read.
				UserPF.saveString("USER_ACCOUNT_BALANCE", accountInfo.getAccount() + "");
				rbNorleRel.setText(Html.fromHtml(getString(R.string.pay_norlerel,
						accountInfo.getAccount())));
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			ToastUtils.show(context, baseJsonEntity.getDescription());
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
	
	/**
	 * 微信支付回调
	 */
	private class WXPayHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			WXPayOrder order = FastJsonUtils.parseObject(baseJsonEntity.getData(), WXPayOrder.class);
			// A null parse means the WeChat client is not launched. The progress dialog is still
			// closed by onResponesefinish.
			if (order != null)
				WeiXinPay.pay(context, order);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			ToastUtils.show(context, baseJsonEntity.getDescription());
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
}
