/*
 * Lists card transactions for the query built by ExpenseCardQueryActivity. It reads the type and
 * both formatted dates from the intent and the account from preferences, and shows them in two
 * header lines. It then calls cardQuery with a handler that fills ExpenseCardQueryListAdapter. The
 * progress dialog opens just before the request, and the handler's finish callback closes it.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.ExpenseCardQueryListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ExpenseCardQueryDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.List;

/**
 * 一卡通 - 查询结果列表
 * 
 */
public class ExpenseCardQueryListActivity extends BaseHeaderActivity {
    private TextView tvAccount;
    private TextView tvDate;
    private ListView listView;

    private String account;
    private String type;
    private String beginDate;
    private String endDate;

    /**
     * Created and attached in initData before the request is sent, so it exists when the success
     * callback runs.
     */
    private ExpenseCardQueryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expense_card_query_list);

        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        tvAccount = ViewUtil.findViewById(this, R.id.tvAccount);
        tvDate = ViewUtil.findViewById(this, R.id.tvDate);
        listView = ViewUtil.findViewById(this, R.id.listView);
    }

    private void initListener() {

    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.expense_card_query_list_title);

        adapter = new ExpenseCardQueryListAdapter(this);
        listView.setAdapter(adapter);

        account = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
        // When an extra is absent, getStringExtra gives null, and getQueryType below treats null
        // like any unknown type.
        type = getIntent().getStringExtra("type");
        beginDate = getIntent().getStringExtra("beginDate");
        endDate = getIntent().getStringExtra("endDate");

        tvAccount.setText(getString(R.string.expense_card_query_list_account, account));
        tvDate.setText(getString(R.string.expense_card_query_list_date, getQueryType(type), beginDate, endDate));

        showProgressDialog();
        MyAction.cardQuery(account, type, beginDate, endDate, new MyHttpResponseHandler());
    }

    private String getQueryType(String type) {
        // "meal" and "water" are the values ExpenseCardQueryActivity sends; anything else,
        // including "communit" and null, shows the community label.
        if (TextUtils.equals("meal", type)) {
            return getString(R.string.repast);
        } else if (TextUtils.equals("water", type)) {
            return getString(R.string.water);
        } else {
            return getString(R.string.community);
        }
    }

    private class MyHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            List<ExpenseCardQueryDetail> listDatas = FastJsonUtils.getObjectsList(baseJsonEntity.getData(),
                    ExpenseCardQueryDetail.class);
            // An empty result only shows a toast and leaves the adapter as it was; a non-empty one
            // replaces its contents.
            if (listDatas.isEmpty()) {
                showToast(R.string.not_data);
            } else {
                adapter.replace(listDatas);
            }
        }

        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            showToast(baseJsonEntity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
