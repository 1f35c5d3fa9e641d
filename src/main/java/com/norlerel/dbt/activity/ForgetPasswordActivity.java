/*
 * Starts a password reset with SMS verification. Get code checks the typed number with checkPhone
 * and remembers it in phone. Only when the server replies with status "3" does it send an SMS and
 * start the countdown button. Next validates both fields and requires that number to still match
 * the field. It then passes phone, the typed code and the action extra to UpdatePwdActivity. A
 * phone extra prefills the field and locks it against editing.
 */
package com.norlerel.dbt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.widget.button.CountDownButton;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

//忘记密码
public class ForgetPasswordActivity extends BaseHeaderActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    private Context                   context               = this;
    /**
     * Bound to the get-code button in initData; started after an SMS is sent, and cancelled and
     * reset when the typed number no longer matches.
     */
    private CountDownButton           downBtn               = new CountDownButton();
    private EditText                  forget_user_phone_edittext;
    private EditText                  forgetr_code_edittext;
    private Button                    forgetr_get_code_btn;
    private Button                    forget_next_btn;
    /**
     * One shared instance, reused for every SMS request.
     */
    private HttpResponseHandler       sendSmsHttpResponseHandler = new SendSmsHttpResponseHandler();
    /**
     * Taken from the "action" extra, 0 when absent, and only forwarded; ACTION_LOGIN and
     * ACTION_UPDATE_PASSWORD are the values defined for it.
     */
    private int                       action;

    public static final int           ACTION_LOGIN          = 1;
    public static final int           ACTION_UPDATE_PASSWORD = 2;
    
    /**
     * The number the code was requested for: the phone extra if given, otherwise the field's text
     * at the last get-code tap.
     */
    private String phone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initView();
        initListener();
        initData();
    }

    private void initView() {
        forget_user_phone_edittext = ViewUtil.findViewById(this, R.id.forget_user_phone_edittext);
        forgetr_code_edittext = ViewUtil.findViewById(this, R.id.forgetr_code_edittext);
        forgetr_get_code_btn = ViewUtil.findViewById(this, R.id.forgetr_get_code_btn);
        forget_next_btn = ViewUtil.findViewById(this, R.id.forget_next_btn);
    }

    private void initListener() {
        forget_next_btn.setOnClickListener(this);
        forgetr_get_code_btn.setOnClickListener(this);
        forget_user_phone_edittext.setOnEditorActionListener(this);
        forgetr_code_edittext.setOnEditorActionListener(this);
    }

    private void initData() {
        action = getIntent().getIntExtra("action", 0);
        phone = getIntent().getStringExtra("phone");
        bindExit();
        setHeaderTitle(R.string.forget_pwd);
        downBtn.init(context, forgetr_get_code_btn);
        
        if(!TextUtils.isEmpty(phone)){
            forget_user_phone_edittext.setText(phone);
            forget_user_phone_edittext.setEnabled(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            switch (v.getId()) {
            case R.id.forget_user_phone_edittext:
                forgetr_code_edittext.requestFocus();
                // Returning true consumes Done on the phone field after moving focus and
                // requesting a code; the code field returns false after its click.
                forgetr_get_code_btn.performClick();
                return true;
            case R.id.forgetr_code_edittext:
                forget_next_btn.performClick();
                break;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.forgetr_get_code_btn:
            getCode();
            break;
        case R.id.forget_next_btn:
            next();
            break;
        default:
            break;
        }
    }

    // 下一步
    private void next() {
        // A true result from either validator stops here, so those calls return true for a failed
        // check.
        if (ValidateUtil.valMobile(forget_user_phone_edittext) || ValidateUtil.valCaptcha(forgetr_code_edittext)) {
            return;
        }

        // Empty only when no code was requested and no phone extra was given.
        if(TextUtils.isEmpty(phone)){
            showToast(R.string.please_send_captcha);
            return;
        }

        // Catches a number edited after the code was sent. The countdown is stopped and onFinish
        // is called directly to restore the button, so a new code can be requested.
        if(!TextUtils.equals(forget_user_phone_edittext.getText().toString(), phone)){
            showToast(R.string.please_send_captcha_again);
            downBtn.cancel();
            downBtn.onFinish();
            return;
        }
        
        String code = forgetr_code_edittext.getText().toString();
        
        Intent intent = new Intent(context, UpdatePwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("action", action);
        startActivity(intent);
    }

    // 获取验证码
    private void getCode() {
        if (ValidateUtil.valMobile(forget_user_phone_edittext)) {
            return;
        }
        phone = forget_user_phone_edittext.getText().toString();
        // onResponeseStart disables the button and shows the dialog while this check runs.
        MyAction.checkPhone(phone, new CheckPhoneHttpResponseHandler());
    }

    private class CheckPhoneHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            // A success reply from checkPhone means the number is not registered, so no SMS is
            // sent and the button and dialog are released.
            showToast(R.string.phone_is_not_register);
            forgetr_get_code_btn.setEnabled(true);
            dismissProgressDialog();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            // 手机号已经注册
            if (TextUtils.equals(baseJsonEntity.getStatus(), "3")) {
                // The dialog stays open and the button disabled here; SendSmsHttpResponseHandler's
                // finish closes the dialog, and its failure path re-enables the button.
                MyAction.sendSms(phone, sendSmsHttpResponseHandler);
            } else {
                showToast(baseJsonEntity.getDescription());
                forgetr_get_code_btn.setEnabled(true);
                dismissProgressDialog();
            }
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog(R.string.loading_tip_chech_phone);
            forgetr_get_code_btn.setEnabled(false);
        }
    }
    
    private class SendSmsHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity baseJsonEntity) {
            showToast(R.string.send_captcha_success);
            // The button is not re-enabled here; it stays disabled from the phone check while the
            // countdown starts on it.
            downBtn.start();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
            showToast(baseJsonEntity.getDescription());
            forgetr_get_code_btn.setEnabled(true);
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog(R.string.loading_tip_send_code);
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
