/*
 * Reports a card as lost. The account field is prefilled from the stored "USER_DUO_BAO_ACCOUNT"
 * value, and the user types the pay password. A tap on the confirm button, or the keyboard's Done
 * action, sends both through MyAction.cardLoss. MyHttpResponseHandler locks the button while the
 * request runs and closes the screen on success. Alongside, FindCompanyHttpResponseHandler tries a
 * cached company lookup, falls back to a second findCompany call, and puts the company name into
 * the header title.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.CompanyInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;

/**
 * 一卡通 - 一卡通挂失
 * 
 */
public class ExpenseCardLossActivity extends BaseHeaderActivity implements TextView.OnEditorActionListener,
        View.OnClickListener {
    private EditText etAccount;
    private EditText etPassword;
    private Button btnSure;

    /**
     * Read from preferences in initData and reused by the company lookup's cache-miss retry, so it
     * must be set before findCompany is first called.
     */
    private String loginNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_expense_card_loss);

        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        etAccount = ViewUtil.findViewById(this, R.id.etAccount);
        etPassword = ViewUtil.findViewById(this, R.id.etPassword);
        btnSure = ViewUtil.findViewById(this, R.id.btnSure);
    }

    private void initListener() {
        btnSure.setOnClickListener(this);
        etPassword.setOnEditorActionListener(this);
    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.expense_card_loss_title);

        loginNum = UserPF.readString("USER_DUO_BAO_ACCOUNT", "");
        etAccount.setText(loginNum);
        // Puts the cursor after the prefilled text, e.g. at position 8 for an 8-character account,
        // though focus then moves to the password field.
        etAccount.setSelection(etAccount.length());
        etPassword.requestFocus();
        // The lookup starts with 1; a cache miss in the handler repeats it with 2 and the same
        // handler instance.
        MyAction.findCompany(context, loginNum, 1, new FindCompanyHttpResponseHandler());
    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            btnSure.performClick();
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs after the simulated click.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSure:
            // Either empty field stops the submit; each check gets the field's label string for
            // its own message.
            if (ValidateUtil.isEmpty(etAccount, getString(R.string.account))
                    || ValidateUtil.isEmpty(etPassword, getString(R.string.pay_password))) {
                return;
            }

            MyAction.cardLoss(etAccount.getText().toString(), etPassword.getText().toString(),
                    new MyHttpResponseHandler());
            break;
        default:
            break;
        }
    }

    private class MyHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            showToast(R.string.success_handle);
            finish();
        }

        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            showToast(baseJsonEntity.getDescription());
            // Re-enabled only on failure; on success the activity finishes, so the button stays
            // disabled.
            btnSure.setEnabled(true);
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog();
            // Disabling here blocks a second submit while the request is pending.
            btnSure.setEnabled(false);
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

    private class FindCompanyHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {
        @Override
        public long getCacheValidTimeLong() {
            // Equals 24 × 60 × 60 × 1000.
            return 86400000L;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            // An invalid entry does nothing here; a valid one is replayed through the normal
            // success and finish path with tag 200, as if it came from the network.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean cacheIsNull) {
            MyAction.findCompany(context, loginNum, 2, this);
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            CompanyInfo companyInfo = FastJsonUtils.parseObject(baseJsonEntity.getData(), CompanyInfo.class);
            // The default title set in initData stays when the data doesn't parse or the company
            // name is empty.
            if (companyInfo != null && !TextUtils.isEmpty(companyInfo.getCompanyName())) {
                setHeaderTitle(Html.fromHtml(getString(R.string.expense_card_loss_title_and_company, companyInfo
                        .getCompanyName())));
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            showToast(baseJsonEntity.getDescription());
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
