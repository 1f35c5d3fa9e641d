/*
 * Runs the sign-up screen in two network stages: getCode validates the phone field, checks the
 * number with MyAction.checkPhone, and on success requests an SMS captcha, after which the
 * countdown button starts. retister then validates all three fields and submits only if the phone
 * field still equals the number the captcha was sent to. The phone and password fields are shared
 * between the click handlers and the response handlers. A successful registration opens
 * LoginActivity with both values and closes this screen.
 */
package com.norlerel.dbt.activity;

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

public class RegisterActivity extends BaseHeaderActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private Button register_register_btn, register_get_code_btn;
    /**
     * Countdown bound to the get-code button in initData; it is started only after the SMS request
     * succeeds and is cancelled in onDestroy.
     */
    private CountDownButton downBtn = new CountDownButton();
    private EditText register_user_phone_edittext, register_user_pwd_edittext, register_code_edittext;

    /**
     * One handler instance per request type is created with the activity and reused for every
     * request of that type.
     */
    private HttpResponseHandler registerHttpResponseHandler = new RegisterHttpResponseHandler();
    private HttpResponseHandler sendSmsHttpResponseHandler = new SendSmsHttpResponseHandler();
    private HttpResponseHandler checkPhoneResponseHandler = new CheckPhoneResponseHandler();

    /**
     * Number captured when a captcha is requested, not at submit time; retister compares the field
     * against it so the captcha stays tied to the number it was sent to.
     */
    private String phone;
    /**
     * Kept only so the success handler can hand it to LoginActivity.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();
        // initData must run after initView because downBtn.init needs register_get_code_btn to be
        // found first.
        initData();
    }

    private void initView() {
        register_user_phone_edittext = (EditText) findViewById(R.id.register_user_phone_edittext);
        register_user_pwd_edittext = (EditText) findViewById(R.id.register_user_pwd_edittext);
        register_code_edittext = (EditText) findViewById(R.id.register_code_edittext);
        register_get_code_btn = (Button) findViewById(R.id.register_get_code_btn);

        register_register_btn = (Button) findViewById(R.id.register_register_btn);
    }

    private void initListener() {
        register_get_code_btn.setOnClickListener(this);
        register_register_btn.setOnClickListener(this);
        register_user_pwd_edittext.setOnEditorActionListener(this);
        register_code_edittext.setOnEditorActionListener(this);

    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.register_text);
        setRightTextClickable(R.string.login, this);
        // 初始化 downBtn
        downBtn.init(context, register_get_code_btn);
    }

    /**
     * Pressing Done on the password field moves focus to the captcha field and requests a code,
     * consuming the event by returning true. Done on the captcha field submits the form but
     * returns false, so the default editor handling still runs.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            switch (v.getId()) {
                case R.id.register_user_pwd_edittext:
                    register_code_edittext.requestFocus();
                    register_get_code_btn.performClick();
                    return true;
                case R.id.register_code_edittext:
                    register_register_btn.performClick();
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
            case R.id.register_get_code_btn:
                getCode();
                break;
            case R.id.register_register_btn:
                retister();
                break;
            // Right header text registered in initData; CLEAR_TOP with SINGLE_TOP reuses a
            // LoginActivity already in the stack rather than stacking a new one.
            case R.id.header_right_text:
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
        }
    }

    private void retister() {
        // Each validator returns true when its field is invalid, so the first failing field stops
        // the submission.
        if (ValidateUtil.valMobile(register_user_phone_edittext)
                || ValidateUtil.valPassword(register_user_pwd_edittext)
                || ValidateUtil.valCaptcha(register_code_edittext)) {
            return;
        }
        // An empty phone means no captcha has been requested yet on this screen.
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.please_send_captcha);
            return;
        }
        // The number was edited after the code was sent, so the countdown is stopped and ended at
        // once to let the user request a new code.
        if (!TextUtils.equals(register_user_phone_edittext.getText().toString(), phone)) {
            showToast(R.string.please_send_captcha_again);
            downBtn.cancel();
            downBtn.onFinish();
            return;
        }
        password = register_user_pwd_edittext.getText().toString();
        String captcha = register_code_edittext.getText().toString();
        MyAction.register(phone, password, captcha, registerHttpResponseHandler);
    }

    /**
     * 获取验证码 过程
     */
    private void getCode() {
        if (ValidateUtil.valMobile(register_user_phone_edittext)) {
            return;
        }
        // Stored before the availability check, so retister compares against this value even if
        // the check later fails.
        phone = register_user_phone_edittext.getText().toString();
        MyAction.checkPhone(phone, checkPhoneResponseHandler);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running against a destroyed screen.
        downBtn.cancel();

    }

    /**
     * 注册响应处理事件
     *
     */
    private class RegisterHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseStart() {
            hideSoftInput();
            showProgressDialog();
            // Disabled while the request runs; only the failure path re-enables it, because
            // success finishes the activity.
            register_register_btn.setEnabled(false);
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entiy) {
            showToast(R.string.success_register);
            Intent intent = new Intent(context, LoginActivity.class);
            // Login screen receives the new credentials as extras; finish removes the register
            // screen from the back stack.
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }

        @Override
        public void onResponeseFail(BaseJsonEntity entiy) {
            showToast(entiy.getDescription());
            register_register_btn.setEnabled(true);
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }

    }

    /**
     * 验证是否已注册响应
     *
     */
    private class CheckPhoneResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseStart() {
            showProgressDialog(R.string.loading_tip_chech_phone);
            register_get_code_btn.setEnabled(false);
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entiy) {
            // A number that passes the check goes straight on to the SMS request; the progress
            // dialog stays up and the SMS handler's finish callback dismisses it.
            MyAction.sendSms(phone, sendSmsHttpResponseHandler);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entiy) {
            showToast(entiy.getDescription());
            // Failure is the only path that re-enables the button here and closes the dialog
            // opened in onResponeseStart.
            register_get_code_btn.setEnabled(true);
            dismissProgressDialog();
        }
    }

    /**
     * 发送验证码 响应
     *
     */
    private class SendSmsHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseStart() {
            showProgressDialog(R.string.loading_tip_send_code);
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entiy) {
            showToast(R.string.send_captcha_success);
            // The countdown starts only after the code was actually sent.
            downBtn.start();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entiy) {
            showToast(entiy.getDescription());
            // Lets the user retry; on success the button is left to downBtn.
            register_get_code_btn.setEnabled(true);
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
