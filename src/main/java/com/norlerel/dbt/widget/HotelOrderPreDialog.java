/*
 * Lets the user edit a free-text note in a centred dialog 90% of the screen wide. Confirming hands
 * the text to the HotelOrderActivity that opened the dialog and then closes it, while cancel just
 * closes it.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.HotelOrderActivity;

public class HotelOrderPreDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private HotelOrderActivity hotelOrderActivity;
    private EditText mEtPreContent;

    /**
     * The context must be a HotelOrderActivity: it is cast here for the confirm callback and cast
     * again in initViews to read the screen width.
     */
    public HotelOrderPreDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        hotelOrderActivity = (HotelOrderActivity) context;
        initViews();
    }


    private void initViews() {
        View view = getLayoutInflater().inflate(R.layout.dialog_hotel_room_pre,
                null);
        mEtPreContent = (EditText) view.findViewById(R.id.et_pre_content);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnAdd).setOnClickListener(this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9); //定义宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Prefills the edit box; whatever the box holds when confirm is tapped is what gets passed
     * back.
     */
    public void setPreEtContent(String content) {
        mEtPreContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                this.dismiss();
                break;
            case R.id.btnAdd:
                // The text is passed back before dismiss with no check, so an empty box hands the
                // activity an empty string.
                hotelOrderActivity.setPreContent(mEtPreContent.getText().toString());
                this.dismiss();
                break;
            default:
                break;
        }
    }

}
