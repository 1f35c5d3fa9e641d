/*
 * Shows a paid hotel order with a one-dimensional barcode of its order code, filled in by two
 * chained network requests. initData reads the order code from the intent, hides the content and
 * requests the order detail. When that detail arrives, setOrderInfo fills the order fields,
 * reveals the content, requests the seller detail and starts a handler loop that redraws the
 * barcode every minute until onDestroy clears it. setSellerInfo then fills the address,
 * descriptions, title and contact phone, and it reads mOrderDetail, so it relies on the order
 * detail having arrived first. onClick dials the phone stored in tvService's tag or opens the
 * seller location, fetching the seller again if it is still missing.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelOrderDetail;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.google.zxing.WriterException;

public class HotelOrderPaySuccessActicity extends BaseShareHeaderActivity implements View.OnClickListener {
    protected TextView tvShareUpdate;
    protected ListView tvOrderShare;
    protected ImageView ivBarCode;
    protected TextView tvHint;
    protected TextView tvTitle;
    protected TextView tvPrice;
    protected TextView tvNum;
    protected TextView tvDate;
    protected TextView tvService;
    protected TextView tvInfo;
    protected View scrollView;
    protected View llAddress;
    protected TextView tvAddress;
    protected TextView tvDistance;

    protected Seller mSeller;
    protected HotelOrderDetail mOrderDetail;
    protected View llUseExplain;
    protected TextView tvUseExplain;

    protected TextView tvOrderCode;
    protected TextView tvLastCheckinTime;
    protected TextView tvAgencyName;
    protected TextView tvAgencyPersonName;
    protected Button btnUnsubscribe;
    protected Button btnChangeOrderStatus;
    protected RelativeLayout rlChangeOrder;

    protected String orderCode;
    protected int mSellerId;
    protected String mRoomName;
    protected TextView tvBackToKnow;
    protected String mTitle;
    protected TextView tvReturnTicket;
    protected String mRoomType;
    protected TextView tvSurplus;
    /**
     * Chosen once in initData from the intent's "roomName" extra; when false, setSellerInfo hides
     * the change-order row and fills the agency and phone rows.
     */
    protected boolean agencyFlag = false;
    /**
     * Each handler is created once and reused for every request of its kind, so all responses of
     * one kind go through the same callbacks.
     */
    private HttpResponseHandler hotelOrderDetailResponseHandler = new HotelOrderDetailHttpResponseHandler();
    private HttpResponseHandler sellerDetailResponseHandler = new SellerDetailHttpResponseHandler();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only message this handler acts on; it is sent by setOrderInfo and
            // then re-sent by this case itself.
            switch (msg.what) {
                case 1:
                    // Once the activity is finishing, returning here also skips the reschedule
                    // below, which ends the loop.
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        // Encodes orderCode as the barcode image; a WriterException is only logged
                        // and the next redraw is still scheduled.
                        ivBarCode.setImageBitmap(QREncodingUtil.getOneDCode((Activity) HotelOrderPaySuccessActicity.this.context, orderCode));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    // Refresh the barcode every minute
                    handler.sendEmptyMessageDelayed(1, 60000L);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_hotel_order_pay_success);
        setScreenBrightness();
        initViews();
        initListener();
        initData();
    }

    protected void initViews() {
        ivBarCode = ViewUtil.findViewById(this, R.id.ivBarCode);
        tvHint = ViewUtil.findViewById(this, R.id.tvHint);
        tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
        tvInfo = ViewUtil.findViewById(this, R.id.tvInfo);
        tvPrice = ViewUtil.findViewById(this, R.id.tvPrice);
        tvNum = ViewUtil.findViewById(this, R.id.tvNum);
        tvDate = ViewUtil.findViewById(this, R.id.tvDate);
        tvService = ViewUtil.findViewById(this, R.id.tvService);
        llAddress = ViewUtil.findViewById(this, R.id.llAddress);
        tvAddress = ViewUtil.findViewById(this, R.id.tvAddress);
        tvDistance = ViewUtil.findViewById(this, R.id.tvDistance);
        tvUseExplain = ViewUtil.findViewById(this, R.id.tvUseExplain);
        tvBackToKnow = ViewUtil.findViewById(this, R.id.tvBackToKnow);
        tvReturnTicket = ViewUtil.findViewById(this, R.id.tvReturnTicket);
        tvShareUpdate = ViewUtil.findViewById(this, R.id.tvShareUpdate);
        tvSurplus = ViewUtil.findViewById(this, R.id.tvSurplus);
        tvOrderShare = ViewUtil.findViewById(this, R.id.tvOrderShare);
        scrollView = ViewUtil.findViewById(this, R.id.scrollView);
        llUseExplain = ViewUtil.findViewById(this, R.id.llUseExplain);
        tvOrderCode = ViewUtil.findViewById(this, R.id.tv_order_code);
        tvLastCheckinTime = ViewUtil.findViewById(this, R.id.tv_last_checkin_time);
        tvAgencyName = ViewUtil.findViewById(this, R.id.tv_agency_name);
        tvAgencyPersonName = ViewUtil.findViewById(this, R.id.tv_agency_person_name);
        btnUnsubscribe = ViewUtil.findViewById(this, R.id.btn_unsubscribe);
        btnChangeOrderStatus = ViewUtil.findViewById(this, R.id.btn_change_order_status);
        rlChangeOrder = ViewUtil.findViewById(this, R.id.rl_change_order);
    }

    protected void initListener() {
        tvService.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvReturnTicket.setOnClickListener(this);
        tvShareUpdate.setOnClickListener(this);
        btnUnsubscribe.setOnClickListener(this);
        btnChangeOrderStatus.setOnClickListener(this);
        setHeadRightClickable(R.id.header_right, this);
    }

    protected void initData() {
        orderCode = getIntent().getStringExtra("orderCode");
        mRoomName = getIntent().getStringExtra("roomName");
        // Only the exact string "hotelOrder" sets the flag, and TextUtils.equals handles a missing
        // (null) extra without throwing.
        if (TextUtils.equals("hotelOrder", mRoomName)) {
            agencyFlag = true;
        }
        // The content stays hidden until the order detail arrives; if that request fails or parses
        // to null, it is never shown.
        scrollView.setVisibility(View.GONE);
        MyAction.getHotelOrderDetail(orderCode, hotelOrderDetailResponseHandler);
    }

    protected void setOrderInfo() {
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        // Replaces the intent's "roomName" value, so the title built in setSellerInfo uses the
        // order's room name rather than the flag string.
        mRoomName = mOrderDetail.getRoomName();
        tvPrice.setText(Html.fromHtml(getString(R.string.hotel_order_total_price, mOrderDetail.getOrderPrice())));
        // Appending "" turns the numeric room count into a String for the format argument, e.g. 2
        // becomes "2".
        tvNum.setText(Html.fromHtml(getString(R.string.hotel_order_room_count, mOrderDetail.getRoomCount() + "")));
        tvDate.setText(Html.fromHtml(getString(R.string.hotel_order_date, mOrderDetail.getCheckinDate())));
        tvHint.setText(getString(R.string.hotel_order_detail_hints));
        tvOrderCode.setText(getString(R.string.order_code, orderCode));
        tvLastCheckinTime.setText(mOrderDetail.getCheckinLasttime());
        tvBackToKnow.setText(R.string.back_to_know_content);
        mSellerId = mOrderDetail.getSellerId();
        mRoomType = mOrderDetail.getRoomType();
        // The seller request is started only after mSellerId is set from the order, and its
        // response is handled by setSellerInfo.
        MyAction.getSellerDetail(mSellerId, sellerDetailResponseHandler);
        // Draws the first barcode immediately; each later redraw follows 60000 ms after the
        // previous one.
        handler.sendEmptyMessage(1);
    }

    protected void setSellerInfo() {
        tvAddress.setText(mSeller.getSellerAddress());
        tvDistance.setText(getString(R.string.distance, mSeller.getUserDistance()));
        tvInfo.setText(mSeller.getConciseDesc());
        llUseExplain.setVisibility(View.VISIBLE);
        tvUseExplain.setText(mSeller.getSellerDesc());
        // Builds the shared header and body title, e.g. seller "Lake Inn", room "Deluxe" and type
        // "King" give "Lake Inn — Deluxe[King]".
        mTitle = mSeller.getSellerName() + " — " +
                mRoomName + "[" + mRoomType + "]";
        // Agency rows are shown only for fields the order actually carries; a null name leaves its
        // row as the layout defines it.
        if (!agencyFlag) {
            rlChangeOrder.setVisibility(View.GONE);
            if (mOrderDetail.getAgencyName() != null) {
                tvAgencyName.setText(getString(R.string.agency_name, mOrderDetail.getAgencyName()));
                tvAgencyName.setVisibility(View.VISIBLE);
            }
            if (mOrderDetail.getAgencyPersonName() != null) {
                tvAgencyPersonName.setText(getString(R.string.agency_person_name, mOrderDetail.getAgencyPersonName()));
                tvAgencyPersonName.setVisibility(View.VISIBLE);
            }
            // The agency contact's phone takes precedence, and the seller's phone is the fallback;
            // the chosen number goes into the tag that onClick dials.
            if (mOrderDetail.getAgencyPersonPhone() != null) {
                tvService.setText(getString(R.string.service_phone, mOrderDetail.getAgencyPersonPhone()));
                tvService.setTag(mOrderDetail.getAgencyPersonPhone());
            } else {
                tvService.setText(getString(R.string.service_phone, mSeller.getSellerTel()));
                tvService.setTag(mSeller.getSellerTel());
            }
        }
        bindExit();
        setHeaderTitle(mTitle);
        tvTitle.setText(mTitle);
    }

    public void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 1 is the top of the 0..1 brightness range for this window only; the window flag below
        // stops the screen from timing out while it is shown.
        layoutParams.screenBrightness = 1;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvService:
                // Dials whatever string setSellerInfo stored in the tag; setSellerInfo stores a
                // number only when agencyFlag is false.
                PhoneUtil.actionDial(this, (String) tvService.getTag());
                break;
            case R.id.llAddress:
                // If the seller detail has not arrived yet, a tap shows the progress dialog and
                // requests it again; the seller handler's finish callback dismisses the dialog.
                if (mSeller == null) {
                    showProgressDialog();
                    MyAction.getSellerDetail(mSellerId, sellerDetailResponseHandler);
                } else {
                    Intent intent = new Intent(this, LocationActivity.class);
                    intent.putExtra("longitude", mSeller.getSellerLng());
                    intent.putExtra("Latitude", mSeller.getSellerLat());
                    intent.putExtra("name", mSeller.getSellerName());

                    startActivity(intent);
                }


                break;

            case R.id.tvShareUpdate:
                startActivity(new Intent(this, ScenicSpotsOrderShareActivity.class));
                break;
            case R.id.tvReturnTicket:
                startActivity(new Intent(this, UnsubscribeDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending barcode redraw so the delayed message does not run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private class SellerDetailHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // A null parse result leaves the seller fields unfilled and mSeller null, so the next
            // address tap requests the seller again.
            mSeller = FastJsonUtils.parseObject(entity.getData(), Seller.class);
            if (mSeller != null) {
                setSellerInfo();
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // Shows the server's description text for a failed seller or order request.
            showToast(entity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

    private class HotelOrderDetailHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // Only a non-null parsed detail reveals the content; otherwise the screen stays hidden
            // behind the progress dialog's dismissal.
            mOrderDetail = FastJsonUtils.parseObject(entity.getData(), HotelOrderDetail.class);
            if (mOrderDetail != null) {
                setOrderInfo();
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponeseStart() {
            // Only the order request shows the dialog on start; the seller request relies on the
            // address tap to show it.
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
