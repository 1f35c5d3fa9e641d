/*
 * Screen for topping up one of a card's balances (water, meal or community) for the logged-in
 * account or for another account, paid through Alipay, WeChat, QQ or the in-app account balance.
 * On start it sends independent requests for the account balance, card permissions, company name,
 * card balances, overdraft and third-party fee rules; the fee rules reveal the matching payment
 * options and drive fee labels that are recomputed on every amount edit or payment-method click.
 * Confirming validates the form, asks the server for an order carrying the amount, fee, target
 * account and balance type, and routes the returned order code to the chosen payment path. The
 * shared orderCode field is non-null while an order is pending and blocks new orders until a
 * success, failure or cancel callback clears it; a successful payment closes the screen.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.AccountInfo;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.CardMoney;
import com.norlerel.dbt.entity.CardUserPurview;
import com.norlerel.dbt.entity.CompanyInfo;
import com.norlerel.dbt.entity.LoginnumInfo;
import com.norlerel.dbt.entity.OverDraftInfo;
import com.norlerel.dbt.entity.PaymentPoundage;
import com.norlerel.dbt.entity.WXPayOrder;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.RechargeOtherDialog;
import com.norlerel.dbt.wxapi.WeiXinPay;
import com.norlerel.framework.alipay.AlipayUtil;
import com.norlerel.framework.alipay.PayResult;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.SystemUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the click listener for every tappable view it registers and as the Alipay result
 * callback, so the Alipay, WeChat and balance-payment paths all finish through onPaySuccess or
 * onPayFail.
 */
public class ExpenseCardRechargeActivity extends BaseHeaderActivity implements View.OnClickListener,
        AlipayUtil.AlipayResult {
    private TextView tvAccount, tvOverdraft, tvMoney50, tvMoney100, tvMoney200, tvMoney300,
            tvMoney500, tvBalanceCommunity, tvBalanceRepast, tvBalanceWater, tvRechargeOther,
            tvOverdraftTitle, tvBalanceWaterTitle, tvBalanceRepastTitle, tvBalanceCommunityTitle;
    private EditText etRechargeMoney;
    private RadioGroup rgPayType, rgRechargeType;
    private RadioButton rbBalanceWater, rbBalanceRepast, rbBalanceCommunity, rbZhiFuBao, rbWeiXin,
            rbNorleRel, rbQQPayment;
    private Button btnSure;
    private View rlDetail;

    private AlipayUtil alipay;
    /**
     * orderCode holds the server order of the payment in progress and stays null when none is
     * pending; money keeps the amount text read in onSure so the order and payment handlers use
     * the same value.
     */
    private String orderCode = null, money, accountName, apptype, appversion;
    /**
     * Label for the chosen payment method, set in onSure and reused by balancePayCard, so balance
     * payment must follow an onSure call.
     */
    String paytype;
    /**
     * Formats with at most two decimals, used by poundageMoney to round a computed fee.
     */
    private DecimalFormat df;
    private CardUserPurview mCardUserPurview;
    /**
     * False while recharging the user's own account; setRechargeAccount reads it to decide between
     * resetting to self and opening the other-account dialog.
     */
    private boolean rechargeOther;
    /**
     * Account that receives the recharge: the user's own account by default, or the one confirmed
     * in ChangeAccountResponseHandler.
     */
    private String toLoginnum;
    /**
     * Fee for the checked payment method, sent with the order; setPoundage overwrites it only for
     * the checked method, and onSure forces it to 0 for balance payment.
     */
    private float poundage;
    private PaymentPoundage zhifubaoPoundage,weixinPoundage,qqPoundage;
    /**
     * Each flag is set together with its PaymentPoundage field when the rate list arrives, and
     * setPoundage reads a fee object only after checking its flag, because the object stays null
     * until then.
     */
    private boolean haszhifubaoPoundage,hasweixinPoundage,hasqqPoundage;

    /**
     * Recomputes the fee labels and the selected fee after every edit of the amount field,
     * including edits made by the preset-amount buttons through setMoney.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setPoundage(etRechargeMoney.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and initData writes to
        // those views and registers the watcher-driven fee logic.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expense_card_recharge);

        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        tvAccount = (TextView) ViewUtil.findViewById(this, R.id.tvAccount);
        tvOverdraftTitle = (TextView) ViewUtil.findViewById(this, R.id.tvOverdraftTitle);
        tvOverdraft = (TextView) ViewUtil.findViewById(this, R.id.tvOverdraft);
        tvBalanceWaterTitle = (TextView) ViewUtil.findViewById(this,
                R.id.tvBalanceWaterTitle);
        tvBalanceRepastTitle = (TextView) ViewUtil.findViewById(this,
                R.id.tvBalanceRepastTitle);
        tvBalanceCommunityTitle = (TextView) ViewUtil.findViewById(this,
                R.id.tvBalanceCommunityTitle);
        tvBalanceCommunity = (TextView) ViewUtil.findViewById(this, R.id.tvBalanceCommunity);
        tvBalanceRepast = (TextView) ViewUtil.findViewById(this, R.id.tvBalanceRepast);
        tvBalanceWater = (TextView) ViewUtil.findViewById(this, R.id.tvBalanceWater);
        rbBalanceCommunity = (RadioButton) ViewUtil.findViewById(this, R.id.rbCommunity);
        rbBalanceRepast = (RadioButton) ViewUtil.findViewById(this, R.id.rbRepast);
        rbBalanceWater = (RadioButton) ViewUtil.findViewById(this, R.id.rbWater);
        rbZhiFuBao = (RadioButton) ViewUtil.findViewById(this, R.id.rbZhiFuBao);
        rbWeiXin = (RadioButton) ViewUtil.findViewById(this, R.id.rbWeiXin);
        rbNorleRel = (RadioButton) ViewUtil.findViewById(this, R.id.rbNorleRel);
        rbQQPayment = (RadioButton) ViewUtil.findViewById(this, R.id.rbQQPayment);
        tvMoney50 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney50);
        tvMoney100 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney100);
        tvMoney200 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney200);
        tvMoney300 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney300);
        tvMoney500 = (TextView) ViewUtil.findViewById(this, R.id.tvMoney500);
        etRechargeMoney = (EditText) ViewUtil.findViewById(this, R.id.etRechargeMoney);
        rgPayType = (RadioGroup) ViewUtil.findViewById(this, R.id.rgPayType);
        rgRechargeType = (RadioGroup) ViewUtil.findViewById(this, R.id.rgRechargeType);
        btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
        tvRechargeOther = (TextView) ViewUtil.findViewById(this, R.id.tv_recharge_other);
        rlDetail = (View) ViewUtil.findViewById(this, R.id.rl_common_card_balance_detail);
        tvOverdraftTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Preset-amount views, the confirm button and the payment radio buttons all route to onClick
     * below.
     */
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
        rbNorleRel.setOnClickListener(this);
        tvRechargeOther.setOnClickListener(this);
        ViewUtil.setPricePoint(etRechargeMoney);
        // Registered after setPricePoint, and the watcher calls setPoundage, so fee labels follow
        // the field from the first edit.
        etRechargeMoney.addTextChangedListener(watcher);
    }

    /**
     * Sets defaults, then sends requests whose handlers fill in the screen as each response
     * arrives; no step waits for another.
     */
    private void initData() {
        bindExit();
        alipay = new AlipayUtil(context, this);
        df = new DecimalFormat("#.##");
        accountName = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
        // Recharge targets the user's own account until another account is chosen.
        toLoginnum = accountName;
        // rechargeOther is still false here, so this call takes the own-account branch: it loads
        // the overdraft, fills the account line and flips the flag to true.
        setRechargeAccount();
        // Shows zero balances until CardBalanceResponseHandler replaces them.
        setBalance(0, 0, 0);

        // 获取余额
        MyAction.getUserAccountInfo(accountInfoResponseHandler);
        // 查看卡用户信息
        MyAction.CardUserPurview(UserPF.readString("USER_DUO_BAO_ACCOUNT", ""),
                new CardUserPurviewResponseHandler());
        // 查询公司信息
        MyAction.findCompany(context, accountName, 1, new FindCompanyResponseHandler());
        // 所有卡余额
        MyAction.cardBalance(new CardBalanceResponseHandler());
        // 获取三方手续费
        MyAction.getRateList(new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
                // Each fee rule is matched to a payment method by comparing its paytype with the
                // localized method name; rules with other paytypes are ignored. Only matched
                // methods are made visible, so a method whose rule never arrives stays as the
                // layout defines it.
                List<PaymentPoundage> list = FastJsonUtils.getObjectsList(baseJsonEntity.getData(),
                        PaymentPoundage.class);
                for(PaymentPoundage p: list){
                    if(TextUtils.equals(getString(R.string.alipay),p.getPaytype())) {//支付宝设置
                        zhifubaoPoundage = p;
                        haszhifubaoPoundage = true;
                        rbZhiFuBao.setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals(getString(R.string.weixin),p.getPaytype())) {//微信设置
                        weixinPoundage = p;
                        hasweixinPoundage = true;
                        rbWeiXin.setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals(getString(R.string.qq),p.getPaytype())) {//QQ设置
                        qqPoundage = p;
                        hasqqPoundage = true;
                        rbQQPayment.setVisibility(View.VISIBLE);
                    }
                    // Runs once per rule, so the labels of methods already matched are refreshed
                    // with the current amount each time.
                    setPoundage(etRechargeMoney.getText().toString());
                }
            }

            @Override
            public void onResponeseFail(BaseJsonEntity baseJsonEntity) {

            }
        });
    }

    /**
     * 设置手续费
     * */
    private void setPoundage(String money){
        // Each method's rule has two modes: a nonzero fixed money field means a flat fee,
        // otherwise the rate is applied to the amount. Unchecked methods get their rate label
        // computed with "0", so only the checked method shows a nonzero rate-based fee. If no
        // method with a loaded rule is checked, poundage keeps its earlier value.
        if(haszhifubaoPoundage) {
            if (zhifubaoPoundage.getMoney() == 0) {//按比例收取
                setPoundageRate(rbZhiFuBao, R.string.payment_rate_zhifubao,
                        zhifubaoPoundage.getRate() / 1f,rbZhiFuBao.isChecked()?money: "0");
                if(rbZhiFuBao.isChecked()) {
                    poundage = poundageMoney(zhifubaoPoundage.getRate() / 1f,money);
                }
            } else {//固定收取
                setPoundageMoney(rbZhiFuBao, R.string.payment_fixed_fee_zhifubao,
                        zhifubaoPoundage.getMoney());
                if(rbZhiFuBao.isChecked()) {
                    poundage = zhifubaoPoundage.getMoney();
                }
            }
        }
        if(hasweixinPoundage) {
            if (weixinPoundage.getMoney() == 0) {//按比例收取
                setPoundageRate(rbWeiXin, R.string.payment_rate_weixin,
                        weixinPoundage.getRate() / 1f,rbWeiXin.isChecked()?money: "0");
                if(rbWeiXin.isChecked()) {
                    poundage = poundageMoney(weixinPoundage.getRate() / 1f,money);
                }
            } else {//固定收取
                setPoundageMoney(rbWeiXin, R.string.payment_fixed_fee_weixin,
                        weixinPoundage.getMoney());
                if(rbWeiXin.isChecked()) {
                    poundage = weixinPoundage.getMoney();
                }
            }
        }
        if(hasqqPoundage) {
            if (qqPoundage.getMoney() == 0) {//按比例收取
                setPoundageRate(rbQQPayment, R.string.payment_rate_qq,
                        qqPoundage.getRate() / 1f,rbQQPayment.isChecked()?money: "0");
                if(rbQQPayment.isChecked()) {
                    poundage = poundageMoney(qqPoundage.getRate() / 1f,money);
                }
            } else {//固定收取
                setPoundageMoney(rbQQPayment, R.string.payment_fixed_fee_qq,
                        qqPoundage.getMoney());
                if(rbQQPayment.isChecked()) {
                    poundage = qqPoundage.getMoney();
                }
            }
        }
    }

    /**
     * Fills the label's format string with rate/10 and the computed fee; for example, a rate of 6
     * is shown as 0.6.
     */
    private void setPoundageRate(RadioButton r,int res,float rate,String money){
        r.setText(Html.fromHtml(getString(res,rate/10f,poundageMoney(rate,money))));
    }

    /**
     * Flat-fee label that shows only the fixed amount, whatever the amount entered.
     */
    private void setPoundageMoney(RadioButton r,int res,int money){
        r.setText(Html.fromHtml(getString(res,money)));
    }

    /**
     * Fee = rate × amount / 1000, rounded by the "#.##" format. Example: rate 6 and amount "100"
     * give 0.6; rate 6 and amount "1" give 0.006, which is raised to the minimum 0.01. An empty
     * amount returns 0, and text that fails to parse also returns 0 because the catch leaves f
     * unchanged.
     */
    private float poundageMoney(float rate,String money){
        float f = 0f;
        if(TextUtils.equals("", money))
            return f;
        try{
            float result = rate * Float.parseFloat(money) / 1000f;
            // Any positive fee up to 0.01 becomes exactly 0.01, so a small positive fee is not
            // rounded away to 0 by the two-decimal format.
            if(result <= 0.01 && result > 0){
                f = 0.01f;
            }else{
                // Formatting to "#.##" and parsing back cuts the float to at most two decimals;
                // for example, 1.236 becomes 1.24.
                f = Float.parseFloat(df.format(result));
            }
        }catch (Exception e){
        }
        return f;
    }

    /**
     * 设置用户所具有的权限，没有该权限不显示
     */
    private void setUserPurview() {
        // Each balance-type radio button is shown only when the matching permission flag from the
        // server is true. mCardUserPurview must already be set, so this runs only from
        // CardUserPurviewResponseHandler.
        rbBalanceCommunity.setVisibility(mCardUserPurview.getCommunit() ? View.VISIBLE : View.GONE);
        rbBalanceRepast.setVisibility(mCardUserPurview.getMeal() ? View.VISIBLE : View.GONE);
        rbBalanceWater.setVisibility(mCardUserPurview.getWater() ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置用户所拥有的卡余额
     *
     * @param communitBalance
     * @param mealBalance
     * @param waterBalance
     */
    private void setBalance(float communitBalance, float mealBalance, float waterBalance) {
        // A negative balance is shown as "--" instead of a number; zero and positive values are
        // shown as plain floats, for example 0.0.
        tvBalanceCommunity.setText(communitBalance < 0 ? "--"
                : String.valueOf(communitBalance));
        tvBalanceRepast.setText(mealBalance < 0 ? "--" : String.valueOf(mealBalance));
        tvBalanceWater.setText(waterBalance < 0 ? "--" : String.valueOf(waterBalance));
    }

    @Override
    public void onClick(View v) {
        // Clears any error left on the amount field by earlier validation before acting on the
        // click.
        ValidateUtil.showError(etRechargeMoney, null);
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
            case R.id.btnSure:
                onSure();
                break;
            case R.id.rbZhiFuBao:
            case R.id.rbWeiXin:
            case R.id.rbQQPayment:
            // Switching payment method changes which method is checked, so the fees and labels are
            // recomputed for the new selection.
            case R.id.rbNorleRel:
                setPoundage(etRechargeMoney.getText().toString());
                break;
        }
    }

    /**
     * 切换充值账户
     */
    private void setRechargeAccount() {
        // Toggles between the two recharge modes. When currently recharging self (flag false) it
        // resets everything to the user's own account and sets the flag to true; when the flag is
        // true it opens a dialog, and only a successful lookup of a different account in
        // ChangeAccountResponseHandler switches the target and flips the flag back.
        if (rechargeOther) {
            RechargeOtherDialog dialog = new RechargeOtherDialog(context);
            dialog.setChangeRechargeAccountListener(new RechargeOtherDialog.ChangeRechargeAccount() {

                @Override
                public void onChangeAccountListener(String toAccount) {
                    // An empty entry is ignored, so the dialog closes without any lookup and the
                    // mode stays unchanged.
                    if (!TextUtils.equals("", toAccount)) {
                        MyAction.findByLoginnum(toAccount, new ChangeAccountResponseHandler());
                    }
                }
            });
            dialog.show();
        } else {
            // 获取透支额
            MyAction.getUserOverdraft(new AccountOverdraftResponseHandler());
            // Restores the user's own account as the target and shows the balance rows again,
            // since ChangeAccountResponseHandler hides them for another account.
            toLoginnum = accountName;
            setHeaderTitle(R.string.expense_card_recharge_title);
            tvAccount.setText(Html.fromHtml(getString(R.string.expense_card_account,
                    accountName, UserPF.readString("USER_NICK_NAME", ""))));
            tvRechargeOther.setText(R.string.recharge_other);
            tvBalanceWaterTitle.setVisibility(View.VISIBLE);
            tvBalanceRepastTitle.setVisibility(View.VISIBLE);
            tvBalanceCommunityTitle.setVisibility(View.VISIBLE);
            tvBalanceRepast.setVisibility(View.VISIBLE);
            tvBalanceWater.setVisibility(View.VISIBLE);
            tvBalanceCommunity.setVisibility(View.VISIBLE);
            rechargeOther = !rechargeOther;
            // Reloads the user's own permissions, because those of the other account may have
            // hidden some balance types.
            MyAction.CardUserPurview(UserPF.readString("USER_DUO_BAO_ACCOUNT", ""),
                    new CardUserPurviewResponseHandler());
        }
    }

    private void setMoney(String money) {
        etRechargeMoney.setText(money);
        // Places the cursor after the inserted amount; setText has already fired the watcher and
        // updated the fees.
        etRechargeMoney.setSelection(money.length());
    }

    /**
     * Maps the checked balance-type radio button to the type key sent to the server; returns ""
     * when none is checked, which onSure rejects.
     */
    private String getRechargeType() {
        switch (rgRechargeType.getCheckedRadioButtonId()) {
            case R.id.rbWater:
                return "water";
            case R.id.rbRepast:
                return "meal";
            case R.id.rbCommunity:
                return "communit";
        }
        return "";
    }

    /**
     * Validation runs in a fixed order, and each failure shows its message and returns: empty
     * amount, amount not above zero, no account name, no payment method, not logged in (opens the
     * login screen), no balance type. The finally block re-enables the button on every path,
     * including the one that goes on to create the order.
     */
    private void onSure() {
        btnSure.setEnabled(false);
        try {
            if (ValidateUtil.isEmpty(etRechargeMoney, getString(R.string.recharge_money))) {
                return;
            }
            // Stores the amount text in the money field while checking it, so the order and
            // payment handlers reuse this exact string.
            if (Float.parseFloat(money = etRechargeMoney.getText().toString()) <= 0) {
                ValidateUtil.showError(etRechargeMoney,
                        getString(R.string.recharge_money_check));
                return;
            }
            if (TextUtils.isEmpty(accountName)) {
                showToast(R.string.fail_account_is_null);
                return;
            }
            if (rgPayType.getCheckedRadioButtonId() == -1) {// 没有选择类型
                showToast(R.string.please_select_pay_type);
                return;
            }

            // 如果没有登录
            if (!UserPF.readBoolean("IS_LOGIN", false)) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (TextUtils.equals("", getRechargeType())) {
                showToast(R.string.recharge_no_type_hint);
                return;
            }
        } finally {
            btnSure.setEnabled(true);
        }
        // A non-null orderCode means an order is still pending, so a second order is refused with
        // a message; the code is cleared by the payment result callbacks, by cancelling the
        // password dialog, or by an empty order code.
        if (orderCode == null) {
            synchronized (ExpenseCardRechargeActivity.class) {
                if (orderCode == null) {
                    apptype = "android";
                    appversion = SystemUtil.getVersion(context);
                    paytype = "";
                    if (rgPayType.getCheckedRadioButtonId() == R.id.rbZhiFuBao) {
                        paytype = "支付宝";
                    } else if (rgPayType.getCheckedRadioButtonId() == R.id.rbWeiXin) {
                        paytype = "微信";
                    } else if (rgPayType.getCheckedRadioButtonId() == R.id.rbQQPayment) {
                        paytype = "QQ";
                    } else if (rgPayType.getCheckedRadioButtonId() == R.id.rbNorleRel) {
                        paytype = "平台";
                        // Balance payment carries no third-party fee, so any fee left from an
                        // earlier selection is cleared before the order is sent.
                        poundage = 0;
                    }
                    // Sends the payer account, the target account (the same unless recharging
                    // another account), amount, fee and balance type; MyResponseHandler continues
                    // with the returned order code.
                    MyAction.cardCreateOrder(apptype, appversion, paytype, accountName,
                            toLoginnum, money, poundage, getRechargeType(),
                            new MyResponseHandler());
                } else {
                    showToast(R.string.rechang_order);
                }
            }
        } else {
            showToast(R.string.rechang_order);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that wxPayResult, which reads getIntent(), sees the extras
        // of this new delivery instead of the ones the activity was started with.
        this.setIntent(intent);

        wxPayResult(intent);
    }

    /**
     * Handles the WeChat result delivered back to this activity: errCode 0 closes the screen
     * through onPaySuccess, -1 and -2 only show a failure or cancel message, and any other value
     * or a missing extra does nothing.
     */
    private void wxPayResult(Intent intent) {
        if (getIntent().hasExtra("errCode")) {
            switch (getIntent().getIntExtra("errCode", -1)) {
                case 0:// 支付成功
                    ToastUtils.show(context, R.string.success_pay);
                    onPaySuccess(null);
                    break;
                case -1: // 支付失败
                    ToastUtils.show(context, R.string.fail_pay);
                    break;
                case -2:// 取消支付
                    ToastUtils.show(context, R.string.canel_pay);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 输入支付密码
     */
    private void showInputPayPasswordDialog() {
        // The dialog buttons get listeners set on the buttons themselves, so an empty password
        // leaves the dialog open with an error; the positive click dismisses it only after that
        // check and then pays with the password.
        final EditText etPayPassword = (EditText) LayoutInflater.from(context).inflate(
                R.layout.edittext_pay_password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.pay_password_edit_hint);
        builder.setView(etPayPassword);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, null);
        final AlertDialog dialog = DialogUtil.modify(builder);
        DialogUtil.modifyMinHeight(dialog, context);// 修改对话框高度
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ValidateUtil.isEmpty(etPayPassword, getString(R.string.pay_password))) {
                    return;
                }
                dialog.dismiss();
                String password = etPayPassword.getText().toString();
                balancePayCard(password);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling drops the pending order so the user can create a new one with the
                // confirm button.
                orderCode = null;
                dialog.dismiss();
            }
        });
        SystemUtils.showSoftInput(etPayPassword, context);
    }

    /**
     * 余额支付
     *
     * @param password
     */
    private void balancePayCard(final String password) {
        // Pays the pending order from the account balance, reusing the app type, version and
        // payment label set in onSure; the result is handled by NorleRelHttpResponseHandler.
        MyAction.useBalancePayCard(apptype, appversion, paytype, getRechargeType(), orderCode,
                password, norleRelResponseHandler);
    }

    /**
     * Receives the order-creation response and starts the payment for the checked method. The data
     * field is the order code.
     */
    private class MyResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            // Per-payment limit read from stored preferences, default 0; balance payments above it
            // need the pay password.
            float countMoney = UserPF.readFloat("USER_MAX_MONEY", 0f);
            orderCode = baseJsonEntity.getData();
            // An empty order code counts as failure and is reset to null, so the next confirm can
            // create a new order.
            if (TextUtils.isEmpty(orderCode)) {
                orderCode = null;
                showToast(R.string.fail_create_order);
                return;
            }
            // Only Alipay, WeChat and balance payment start a payment from here; other selections
            // stop after the order is created.
            switch (rgPayType.getCheckedRadioButtonId()) {
                case R.id.rbZhiFuBao:
                    alipay.pay(orderCode, getString(R.string.vip_recharge),
                            getString(R.string.vip_recharge), money,
                            "http://appapi.payment.example/pay/alipayCardNotify.do");
                    break;
                case R.id.rbWeiXin:
                    MyAction.wxPay(orderCode, "http://appapi.payment.example/pay/weixinCardNotify.do",
                            Double.parseDouble(money),
                            getString(R.string.vip_recharge), wxPayResponseHandler);
                    break;
                case R.id.rbNorleRel:
                    // Example: with a stored limit of 100, an amount of 150 opens the password
                    // dialog and 80 pays at once with an empty password; with the default limit 0,
                    // any positive amount asks for the password.
                    if (Float.parseFloat(money) > countMoney) {    // 超过最大单笔金额限制，输入密码
                        showInputPayPasswordDialog();
                    } else {// 不用输入密码
                        balancePayCard("");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            // The server's description is shown as the message; orderCode was never set, so a new
            // attempt can follow.
            btnSure.setEnabled(true);
            showToast(baseJsonEntity.getDescription());
        }
    }

    private HttpResponseHandler wxPayResponseHandler = new WXPayHttpResponseHandler();

    private class WXPayHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }

        /**
         * The data is parsed into a WeChat order and handed to WeiXinPay; the payment result comes
         * back later through onNewIntent.
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            WXPayOrder wxPayOrder = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    WXPayOrder.class);
            if (wxPayOrder != null) {
                WeiXinPay.pay(context, wxPayOrder);
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }

    }

    private HttpResponseHandler norleRelResponseHandler = new NorleRelHttpResponseHandler();

    /**
     * Handles the balance-payment response: the button stays disabled while the request runs,
     * success closes the screen, and failure clears the order and re-enables the button so the
     * user can try again.
     */
    private class NorleRelHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseStart() {
            btnSure.setEnabled(false);
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, R.string.success_pay);
            orderCode = null;
            onPaySuccess(null);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            btnSure.setEnabled(true);
            orderCode = null;
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }
    }
    private HttpResponseHandler accountInfoResponseHandler = new AccountInfoHttpResponseHandler();

    /**
     * Caches the account balance in preferences and shows it in the balance-payment option's
     * label.
     */
    private class AccountInfoHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            AccountInfo accountInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    AccountInfo.class);
            if (accountInfo == null) {
                return;
            }
            UserPF.saveString("USER_ACCOUNT_BALANCE", String.valueOf(accountInfo.getAccount()));
            rbNorleRel.setText(Html.fromHtml(getString(R.string.pay_norlerel, accountInfo.getAccount())));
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
     * Shared end of all successful payments (Alipay through this callback, WeChat and balance
     * payment by direct calls with null): clears the pending order and closes the screen.
     */
    @Override
    public void onPaySuccess(PayResult payResult) {
        orderCode = null;
        finish();
    }

    /**
     * Clears the pending order and re-enables confirm so another payment can be started.
     */
    @Override
    public void onPayFail(PayResult payResult) {
        orderCode = null;
        btnSure.setEnabled(true);
    }

    /**
     * Shows the overdraft of the queried account and changes the amount hint: a negative value,
     * for example -30, gives a hint naming 30 as the amount deducted first; zero or positive gives
     * the plain prompt.
     */
    private class AccountOverdraftResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            OverDraftInfo overDraftInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    OverDraftInfo.class);
            // With no parsable data it falls back to the value last saved under "USER_OVERDRAFT",
            // defaulting to "0".
            if (overDraftInfo == null) {
                tvOverdraft.setText(""
                        + Double.parseDouble(UserPF.readString("USER_OVERDRAFT", "0")));
                if (Double.parseDouble(UserPF.readString("USER_OVERDRAFT", "0")) < 0)
                    etRechargeMoney.setHint("优先扣除透支金额"
                            + Math.abs(Double.parseDouble(UserPF.readString("USER_OVERDRAFT", "0")))
                            + "元");
                else
                    etRechargeMoney.setHint("请输入充值金额");
                return;
            }
            // Saves the value of whichever account was queried, so after an other-account lookup
            // the stored value belongs to that account.
            UserPF.saveString("USER_OVERDRAFT", String.valueOf(overDraftInfo.getMoney()));
            tvOverdraft.setText("" + overDraftInfo.getMoney());
            if (overDraftInfo.getMoney() < 0)
                etRechargeMoney.setHint(
                        "优先扣除透支金额" + Math.abs(overDraftInfo.getMoney()) + "元");
            else
                etRechargeMoney.setHint("请输入充值金额");
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }

    }

    private class CardUserPurviewResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            // Replaces the permissions with those of the account just queried, the user's own or
            // the other target, and updates the balance-type options from them.
            mCardUserPurview = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    CardUserPurview.class);
            setUserPurview();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

    /**
     * 充值他人账户的Handler
     *
     */
    private class ChangeAccountResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            LoginnumInfo loginnumInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    LoginnumInfo.class);
            // The lookup switches the target only when it finds a login number different from the
            // user's own; entering one's own account leaves the mode unchanged.
            if (!TextUtils.equals(accountName, loginnumInfo.getLoginnum())) {
                toLoginnum = loginnumInfo.getLoginnum();
                setHeaderTitle(R.string.recharge_other);
                tvAccount
                        .setText(Html.fromHtml(getString(R.string.expense_card_account, toLoginnum,
                                loginnumInfo.getNickname())));
                tvRechargeOther.setText(R.string.cancel_recharge_other);
                // The balance rows show the user's own card balances, so they are hidden while
                // another account is the target.
                tvBalanceWaterTitle.setVisibility(View.GONE);
                tvBalanceRepastTitle.setVisibility(View.GONE);
                tvBalanceCommunityTitle.setVisibility(View.GONE);
                tvBalanceRepast.setVisibility(View.GONE);
                tvBalanceWater.setVisibility(View.GONE);
                tvBalanceCommunity.setVisibility(View.GONE);
                // Flips the flag back to false, so the next tap on the same view takes the
                // reset-to-self branch in setRechargeAccount.
                rechargeOther = !rechargeOther;
                // Loads the target account's overdraft and permissions, so the hint and the
                // balance-type options match the account being recharged.
                MyAction.getUserOverdraft(new AccountOverdraftResponseHandler(), toLoginnum);
                MyAction.CardUserPurview(toLoginnum, new CardUserPurviewResponseHandler());
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            showToast(R.string.account_is_null);
        }
    }

    /**
     * 查询公司信息
     */
    private class FindCompanyResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        /**
         * Cached company info stays valid for 86400000 ms, that is 24 hours.
         */
        @Override
        public long getCacheValidTimeLong() {
            return 86400000L;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            // A valid cache entry is passed straight to the success and finish callbacks, as if
            // the network had answered with code 200.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean isValid) {
            // On a cache miss the lookup is repeated with a different mode argument and this same
            // handler, so a later response comes back here.
            MyAction.findCompany(context, accountName, 2, this);
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            CompanyInfo companyInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    CompanyInfo.class);
            // The header title gains the company name only when one is returned; otherwise the
            // title set earlier stays.
            if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getCompanyName())) {
                setHeaderTitle(Html.fromHtml(getString(
                        R.string.expense_card_recharge_title_and_company,
                        companyInfo.getCompanyName())));
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }

    }

    private class CardBalanceResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJsonEntity) {
            // A missing or unparsable response leaves the balances as they were, starting from the
            // zeros set in initData.
            CardMoney cardMoney = FastJsonUtils.parseObject(baseJsonEntity.getData(),
                    CardMoney.class);
            if (cardMoney == null) {
                return;
            }
            setBalance(cardMoney.getCommunitBalance(), cardMoney.getMealBalance(),
                    cardMoney.getWaterBalance());
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            ToastUtils.show(context, baseJsonEntity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

}
