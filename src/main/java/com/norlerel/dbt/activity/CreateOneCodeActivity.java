/*
 * Turns text the user types into a one-dimensional barcode image. While the screen is shown, the
 * window is at full brightness and kept on. onSure does the encoding through
 * QREncodingUtil.getOneDCode after an empty-field check.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.google.zxing.WriterException;

/**
 * 根据输入内容生成一维码
 */
public class CreateOneCodeActivity extends BaseHeaderActivity {

    private ImageView ivBarCode;
    private EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_one_code);
        // Changes only window attributes, so it does not depend on the views found afterwards.
        setScreenBrightness();
        initView();
        initData();
    }

    private void initView() {
        ivBarCode = ViewUtil.findViewById(this, R.id.ivBarCode);
        etNickname = ViewUtil.findViewById(this, R.id.etNickname);
    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.create_one_dcode);
    }

    /**
     * Encodes the entered text as a one-dimensional barcode. On WriterException the image is cleared
     * and the input field is marked with an error.
     */
    public void onSure(View view){
        if (ValidateUtil.isEmpty(etNickname, getString(R.string.one_dcode_num))) return;
        // The text is not trimmed, so leading and trailing spaces are encoded as entered.
        String mobile = etNickname.getText().toString();
        try {
            ivBarCode.setImageBitmap(QREncodingUtil.getOneDCode(this ,mobile ));
        } catch (WriterException e) {
            e.printStackTrace();
            ivBarCode.setImageDrawable(null);
            etNickname.setError(getString(R.string.one_dcode_num));
        }
    }

    public void setScreenBrightness() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // 1 is the maximum window brightness and overrides the system setting while this window is
        // in front.
        float brightness = 1;
        mParams.screenBrightness = brightness;
        // Adds keep-screen-on to the window flags set before this call.
        mParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindow.setAttributes(mParams);
    }
}
