/*
 * Lets a user submit a text suggestion. A click validates the field and sends logged-out users to
 * LoginActivity. Otherwise it posts the trimmed text through MyAction.saveSuggestion. While the
 * request runs the handler disables the button; it re-enables it on failure and closes the screen
 * on success.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

public class AgreeBackActivity extends BaseHeaderActivity implements View.OnClickListener {

    private EditText agree_edittext;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_back);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        agree_edittext = ViewUtil.findViewById(this, R.id.agree_edittext);
        btnSubmit = ViewUtil.findViewById(this, R.id.btnSubmit);
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.agree_back);
    }

    /**
     * Only the submit button is registered, so every click here is a submit. The empty check runs
     * before the login check, so a logged-out user with an empty field sees the validation message
     * first.
     */
    @Override
    public void onClick(View v) {
        if (ValidateUtil.isEmpty(agree_edittext, getString(R.string.content))) return;
        if (!UserPF.readBoolean("IS_LOGIN", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        String content = agree_edittext.getText().toString().trim();
        // A new handler for each submission; its callbacks drive the button and the dialog.
        MyAction.saveSuggestion(content, new MyHttpResponseHandler());
    }

    private class MyHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            showToast(R.string.submit_success);
            finish();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
            // Re-enabling allows a retry. On success the button stays disabled because the screen
            // finishes.
            btnSubmit.setEnabled(true);
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog(R.string.please_wait);
            btnSubmit.setEnabled(false);
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
