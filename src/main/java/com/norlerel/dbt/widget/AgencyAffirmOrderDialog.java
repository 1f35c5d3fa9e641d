/*
 * Shows a centred confirmation dialog, 90% of the screen wide, whose text is set through
 * setContent. The cancel button closes the dialog. The confirm button calls back the
 * AgencyConfirmTicket listener registered with setAgencyConfirmTicket and leaves the dialog open.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;

public class AgencyAffirmOrderDialog extends Dialog implements
        View.OnClickListener {

    private Context context;
    private AgencyConfirmTicket confirmTicket;
    private TextView mTvContent;

    /**
     * The context must be an Activity, because initViews casts it to read the screen width.
     */
    public AgencyAffirmOrderDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = getLayoutInflater().inflate(
                R.layout.dialog_agency_affirm_order, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnAdd).setOnClickListener(this);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 90% of the screen, truncated to an int: a 720-pixel-wide screen gives 648.
        lp.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9); //定义宽度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                this.dismiss();
                break;
            case R.id.btnAdd:
                // This only calls the listener and does not dismiss the dialog, so
                // setAgencyConfirmTicket must have been called before this button is tapped.
                confirmTicket.onConfirmTicket();
                break;
            default:
                break;
        }
    }

    public void setAgencyConfirmTicket(AgencyConfirmTicket confirmTicket) {
        this.confirmTicket = confirmTicket;
    }

    /**
     * The dialog stays open after this call, so closing it is up to the implementer.
     */
    public interface AgencyConfirmTicket {
        public void onConfirmTicket();
    }
}
