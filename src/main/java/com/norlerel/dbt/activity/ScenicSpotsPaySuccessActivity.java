/*
 * Shows the result of a paid scenic-spot order, identified by the orderCode extra. On creation it
 * blanks the summary views and starts a Handler loop that redraws the order code as a
 * one-dimensional barcode once a minute. It also requests the order detail, and the response
 * handler fills the views when the detail arrives. onDestroy removes the Handler's pending
 * messages, which ends the barcode loop. The buttons lead home, to the share list screen, or to a
 * share sheet titled with the loaded project name.
 */
package com.norlerel.dbt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ScenicSpotsOrderDetail;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.HtmlUtil;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.google.zxing.WriterException;

/**
 * 景区支付成功
 * 
 */
public class ScenicSpotsPaySuccessActivity extends BaseShareHeaderActivity implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvPrice;
    private TextView tvNum;
    private TextView tvDate;
    private TextView tvBackHome;
    private TextView tvShare;
    private ImageView ivBarCode;
    private TextView tvOrderCode;// 订单编号

    private String orderCode;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 draws the barcode and re-posts itself 60 * 1000 ms (one minute) later, so
            // the image is regenerated every minute until the activity finishes or onDestroy
            // clears the queue.
            switch (msg.what) {
                case 1:
                    // Returning before the re-post stops the loop once the activity is finishing.
                    if (isFinishing())
                        return;
                    try {
                        ivBarCode.setImageBitmap(QREncodingUtil.getOneDCode((Activity) context, orderCode));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(1, 60 * 1000);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scenic_spots_pay_success);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
        tvInfo = ViewUtil.findViewById(this, R.id.tvInfo);
        tvPrice = ViewUtil.findViewById(this, R.id.tvPrice);
        tvNum = ViewUtil.findViewById(this, R.id.tvNum);
        tvDate = ViewUtil.findViewById(this, R.id.tvDate);
        tvBackHome = ViewUtil.findViewById(this, R.id.tvBackHome);
        tvShare = ViewUtil.findViewById(this, R.id.tvShare);
        ivBarCode = ViewUtil.findViewById(this, R.id.ivBarCode);
        tvOrderCode = ViewUtil.findViewById(this, R.id.tv_order_code);
    }

    private void initListener() {
        tvBackHome.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    private void initData() {
        orderCode = getIntent().getStringExtra("orderCode");
        setHeaderTitle(R.string.order_finish);
        setHeadLeftClickable(R.drawable.head_return_btn, this);
        setHeadRightClickable(R.drawable.head_share_btn, this);

        // orderCode is read above before this message is posted, because the barcode drawing uses
        // it.
        handler.sendEmptyMessage(1);

        // Shows zero and empty placeholders until the detail request answers.
        setInfo(null);
        MyAction.getScenicSpotsOrderDetail(orderCode, orderDetailResponseHandler);
    }

    private void setInfo(ScenicSpotsOrderDetail detail) {
        // This branch leaves tvOrderCode as the layout provides it; the order code text is only
        // set once a detail has arrived.
        if (detail == null) {
            tvTitle.setText("");
            tvInfo.setText("");
            tvPrice.setText(Html.fromHtml(getString(R.string.order_success_price, 0)));
            tvNum.setText(HtmlUtil.getTicketDetail(context, 0, null));
            tvDate.setText(Html.fromHtml(getString(R.string.order_success_date, "")));
            tvBackHome.setText(Html.fromHtml(getString(R.string.order_success_back_home)));
            tvShare.setText(Html.fromHtml(getString(R.string.order_success_share)));
        } else {
            tvTitle.setText(detail.getProjectName());
            tvInfo.setText(detail.getTypeName());
            tvPrice.setText(Html.fromHtml(getString(R.string.order_success_price, detail.getPrice())));
            tvNum.setText(HtmlUtil.getTicketDetail(context, detail.getPersonCount(), detail.getTickList()));
            tvDate.setText(Html.fromHtml(getString(R.string.order_success_date,
                    TimeUtils.DATE_FORMAT_DATE.format(detail.getUseDate()))));
            tvBackHome.setText(Html.fromHtml(getString(R.string.order_success_back_home)));
            tvShare.setText(Html.fromHtml(getString(R.string.order_success_share)));
            tvOrderCode.setText(getString(R.string.order_code, orderCode));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.tvBackHome:
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity already exists in the task, the activities above
                // it, including this one, are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.tvShare:
                // No extras are passed, and the share list screen reads none from its intent.
                startActivity(new Intent(this, ScenicSpotsOrderShareActivity.class));
                break;
            case R.id.header_right:
                String title = tvTitle.getText().toString();
                // Before the detail loads, or when the project name is empty, the share title
                // falls back to a fixed hint string.
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.order_scenic_spots_pay_success_hints);
                }
                shareUtil.openShare(title);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued message so the one-minute barcode loop stops and the Handler no
        // longer calls into this activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles the order-detail request. A progress dialog covers it from start to finish. Success
     * parses the data into a ScenicSpotsOrderDetail and fills the views, and failure shows the
     * server's description as a toast.
     */
    public class OrderDetailHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            ScenicSpotsOrderDetail detail = FastJsonUtils.parseObject(entity.getData(), ScenicSpotsOrderDetail.class);
            setInfo(detail);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponeseStart() {
            super.onResponeseStart();
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            dismissProgressDialog();
        }
    }

    private HttpResponseHandler orderDetailResponseHandler = new OrderDetailHttpResponseHandler();
}
