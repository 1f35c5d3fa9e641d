/*
 * Shows the card's balances and collects the inputs for a transaction query. initData fills the
 * account line, prints zero balances and sets a default range from 30 days ago to today. It then
 * fires three independent requests: a cached company lookup that adds the company name to the
 * title, cardGetCandraw for the payment balance, and cardBalance for the three sub-balances. The
 * two date rows open date pickers that write into beginCalendar and endCalendar. The query button
 * checks their order before handing the query type and both displayed dates to
 * ExpenseCardQueryListActivity as intent extras.
 */
package com.norlerel.dbt.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.CardMoney;
import com.norlerel.dbt.entity.CompanyInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.Calendar;

/**
 * 一卡通 - 一卡通查询
 * 
 */
public class ExpenseCardQueryActivity extends BaseHeaderActivity implements View.OnClickListener {
    private TextView tvAccount;
    private TextView tvBalance;
    private TextView tvBalanceCommunity;
    private TextView tvBalanceRepast;
    private TextView tvBalanceWater;
    private TextView tvTimeBegin;
    private TextView tvTimeEnd;
    private RadioGroup rgQueryType;
    private Button btnQuery;

    private View rlTimeBegin;
    private View rlTimeEnd;

    /**
     * Account from preferences; read by the company lookup's cache-miss retry as well as by the
     * first call.
     */
    private String accountName;
    /**
     * Both calendars are created with the current time and a date pick changes only year, month
     * and day, so each keeps its creation time of day.
     */
    private Calendar beginCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expense_card_query);

        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        tvAccount = ViewUtil.findViewById(this, R.id.tvAccount);
        tvBalance = ViewUtil.findViewById(this, R.id.tvBalance);
        tvBalanceCommunity = ViewUtil.findViewById(this, R.id.tvBalanceCommunity);
        tvBalanceRepast = ViewUtil.findViewById(this, R.id.tvBalanceRepast);
        tvBalanceWater = ViewUtil.findViewById(this, R.id.tvBalanceWater);
        tvTimeBegin = ViewUtil.findViewById(this, R.id.tvTimeBegin);
        tvTimeEnd = ViewUtil.findViewById(this, R.id.tvTimeEnd);
        btnQuery = ViewUtil.findViewById(this, R.id.btnQuery);

        rgQueryType = ViewUtil.findViewById(this, R.id.rgQueryType);

        rlTimeBegin = ViewUtil.findViewById(this, R.id.rlTimeBegin);
        rlTimeEnd = ViewUtil.findViewById(this, R.id.rlTimeEnd);
    }

    private void initListener() {
        btnQuery.setOnClickListener(this);

        rlTimeBegin.setOnClickListener(this);
        rlTimeEnd.setOnClickListener(this);
    }

    private void initData() {
        bindExit();

        setHeaderTitle(R.string.expense_card_query_title);
        accountName = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");

        // Calendar.add borrows from earlier months, so a start on day 10 moves back across the
        // month boundary instead of going to a negative day.
        beginCalendar.add(Calendar.DAY_OF_MONTH, -30);
        tvTimeBegin.setText(DateFormat.format(getString(R.string.date_format_ymd), beginCalendar));
        tvTimeEnd.setText(DateFormat.format(getString(R.string.date_format_ymd), endCalendar));

        tvAccount.setText(getString(R.string.expense_card_query_account, accountName));
        // Zeros stay on screen until cardGetCandraw and cardBalance respond; the responses may
        // arrive in any order, since each handler updates only its own views.
        setPaymentBalance(0f);
        setBalance(0f, 0f, 0f);

        MyAction.findCompany(context, accountName, 1, new FindCompanyResponseHandler());
        MyAction.cardGetCandraw(new CardGetCandrawResponseHandler());
        MyAction.cardBalance(new CardBalanceResponseHandler());
    }

    private void setPaymentBalance(float fPaymentBalance) {
        // The float is formatted into the string resource and the result parsed as HTML, so the
        // resource can carry markup around the amount.
        tvBalance.setText(Html.fromHtml(getString(R.string.expense_card_query_balance, fPaymentBalance)));
    }

    private void setBalance(float fBalanceCommunity, float fBalanceRepast, float fBalanceWater) {
        tvBalanceCommunity.setText(String.valueOf(fBalanceCommunity));
        tvBalanceRepast.setText(String.valueOf(fBalanceRepast));
        tvBalanceWater.setText(String.valueOf(fBalanceWater));
    }

    private void selectDate(final boolean isBegin) {
        // The chosen calendar is captured by reference, so the listener updates the same object
        // the query button later compares.
        final Calendar calendar = isBegin ? beginCalendar : endCalendar;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog was opened with the calendar's own 0-based month, so monthOfYear goes
                // back unchanged, e.g. 0 for January.
                calendar.set(year, monthOfYear, dayOfMonth);
                CharSequence date = DateFormat.format(getString(R.string.date_format_ymd), calendar);
                if (isBegin) {
                    tvTimeBegin.setText(date);
                } else {
                    tvTimeEnd.setText(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlTimeBegin:
            selectDate(true);
            break;
        case R.id.rlTimeEnd:
            selectDate(false);
            break;
        case R.id.btnQuery:
            // Only a strictly later begin is rejected, so equal days pass; a begin after the end
            // shows a toast and sends nothing.
            if (beginCalendar.after(endCalendar)) {
                showToast(R.string.start_time_is_not_greater_than_end_time);
                return;
            }

            Intent intent = new Intent(this, ExpenseCardQueryListActivity.class);
            // Keys "type", "beginDate" and "endDate" are the ones ExpenseCardQueryListActivity
            // reads; the dates go as the formatted text shown on screen, not as Calendar values.
            intent.putExtra("type", getQueryType());
            intent.putExtra("beginDate", tvTimeBegin.getText().toString());
            intent.putExtra("endDate", tvTimeEnd.getText().toString());
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private String getQueryType() {
        // Any id other than the meal or water buttons falls to the default "communit" value,
        // including -1 when nothing is checked.
        switch (rgQueryType.getCheckedRadioButtonId()) {
        case R.id.rbRepast:
            return "meal";
        case R.id.rbWater:
            return "water";
        default:
            return "communit";
        }
    }

    private class FindCompanyResponseHandler extends HttpResponseHandler implements OnGetCacheLis {
        @Override
        public long getCacheValidTimeLong() {
            // Equals 24 × 60 × 60 × 1000.
            return 86400000L;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            // An invalid cached entry is ignored here; a valid one goes through the success and
            // finish path with tag 200.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean cacheIsNull) {
            // The retry passes 2 instead of the first call's 1 and reuses this handler.
            MyAction.findCompany(context, accountName, 2, this);
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            CompanyInfo companyInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(), CompanyInfo.class);
            // The plain query title stays when parsing fails or the name is empty.
            if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getCompanyName())) {
                setHeaderTitle(Html.fromHtml(getString(R.string.expense_card_query_title_and_company, companyInfo
                        .getCompanyName())));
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

    private class CardGetCandrawResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            CardMoney cardMoney = FastJsonUtils.parseObject(baseJsonEntity.getData(), CardMoney.class);
            // Only the payment balance comes from this response; the sub-balances come from
            // CardBalanceResponseHandler.
            setPaymentBalance(cardMoney.getCardBalance());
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

    private class CardBalanceResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            CardMoney cardMoney = FastJsonUtils.parseObject(baseJsonEntity.getData(), CardMoney.class);
            // Arguments follow setBalance's order: community, meal (shown in the repast view),
            // then water.
            setBalance(cardMoney.getCommunitBalance(), cardMoney.getMealBalance(), cardMoney.getWaterBalance());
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
