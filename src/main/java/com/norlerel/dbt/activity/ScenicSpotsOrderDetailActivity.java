/*
 * Shows one tour-project order, named by the orderCode extra. The content stays hidden until the
 * detail reply arrives, and setOrderInfo then fills it and requests the seller for address and
 * distance. The screen is forced to full brightness and kept on. A Handler redraws a
 * one-dimensional barcode of the order code every minute until the activity is finishing, and
 * onDestroy clears its messages. Clicks dial the service phone or a share-list entry, open the
 * seller's map location (loading the seller first if needed), or open the share and refund
 * screens.
 */
package com.norlerel.dbt.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.OrderShareListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ScenicSpotsOrderDetail;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.HtmlUtil;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.google.zxing.WriterException;

/**
 * <p>订单详情-旅游项目</p>
 */
public class ScenicSpotsOrderDetailActivity extends BaseShareHeaderActivity implements View.OnClickListener {

    private ImageView ivBarCode;
    private TextView tvHint;
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvPrice;
    private TextView tvNum;
    private TextView tvDate;
    private View llAddress;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvUseExplain;
    private TextView tvBackToKnow;
    private TextView tvReturnTicket;
    private TextView tvShareUpdate;
    private TextView tvAgencyName;
    private TextView tvAgencyPersonName;
    private TextView tvService;
    private TextView tvSurplus;
    private ListView tvOrderShare;
    private View scrollView;
    private View llUseExplain;

    /**
     * From the intent; shown in the texts and encoded into the barcode.
     */
    private String orderCode;
    private TextView tvOrderCode;
    /**
     * Copied from the order detail so an address tap can reload the seller.
     */
    private int sellerId;
    /**
     * Null until the seller reply; an address tap uses this to decide between reloading and
     * opening the map.
     */
    private Seller seller;
    private OrderShareListAdapter adapter;

    /**
     * Message 1 redraws the barcode and schedules itself again 60,000 ms later, so the loop runs
     * until isFinishing is true or onDestroy removes the messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        // A WriterException is only logged, and the loop still reschedules.
                        ivBarCode.setImageBitmap(QREncodingUtil.getOneDCode((Activity)context, orderCode));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(1, 1000 * 60);
                    break;
            }
        }
    };
    private HttpResponseHandler orderDetailResponseHandler = new OrderDetailHttpResponseHandler();
    private HttpResponseHandler sellerDetailResponseHandler = new SellerDetailHttpResponseHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_spots_order_detail);
        // Set before the layout is used; full brightness and keep-screen-on stay in effect for
        // this window.
        setScreenBrightness();
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        ivBarCode = (ImageView) ViewUtil.findViewById(this, R.id.ivBarCode);
        tvHint = (TextView) ViewUtil.findViewById(this, R.id.tvHint);
        tvTitle = (TextView) ViewUtil.findViewById(this, R.id.tvTitle);
        tvInfo = (TextView) ViewUtil.findViewById(this, R.id.tvInfo);
        tvPrice = (TextView) ViewUtil.findViewById(this, R.id.tvPrice);
        tvNum = (TextView) ViewUtil.findViewById(this, R.id.tvNum);
        tvDate = (TextView) ViewUtil.findViewById(this, R.id.tvDate);
        llAddress = (View) ViewUtil.findViewById(this, R.id.llAddress);
        tvAddress = (TextView) ViewUtil.findViewById(this, R.id.tvAddress);
        tvDistance = (TextView) ViewUtil.findViewById(this, R.id.tvDistance);
        tvUseExplain = (TextView) ViewUtil.findViewById(this, R.id.tvUseExplain);
        tvBackToKnow = (TextView) ViewUtil.findViewById(this, R.id.tvBackToKnow);
        tvReturnTicket = (TextView) ViewUtil.findViewById(this, R.id.tvReturnTicket);
        tvShareUpdate = (TextView) ViewUtil.findViewById(this, R.id.tvShareUpdate);
        tvSurplus = (TextView) ViewUtil.findViewById(this, R.id.tvSurplus);
        tvOrderShare = (ListView) ViewUtil.findViewById(this, R.id.tvOrderShare);
        scrollView = (View) ViewUtil.findViewById(this, R.id.scrollView);
        llUseExplain = (View) ViewUtil.findViewById(this, R.id.llUseExplain);
        tvOrderCode = (TextView) ViewUtil.findViewById(this, R.id.tv_order_code);
        tvAgencyName = (TextView) ViewUtil.findViewById(this, R.id.tv_agency_name);
        tvAgencyPersonName = (TextView) ViewUtil.findViewById(this, R.id.tv_agency_person_name);
        tvService = (TextView) ViewUtil.findViewById(this, R.id.tvService);
    }

    private void initListener() {
        tvService.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvReturnTicket.setOnClickListener(this);
        tvShareUpdate.setOnClickListener(this);
    }

    private void initData() {
        orderCode = getIntent().getStringExtra("orderCode");
        String title = getIntent().getStringExtra("title");
        bindExit();
        setHeaderTitle(title);
        setHeadRightClickable(R.id.header_right, this);

        // Hidden until setOrderInfo reveals it.
        scrollView.setVisibility(View.GONE);
        tvReturnTicket.setVisibility(View.GONE);
        adapter = new OrderShareListAdapter(this, this, false);
        tvOrderShare.setAdapter(adapter);
        // The reply goes to setOrderInfo.
        MyAction.getScenicSpotsOrderDetail(orderCode, orderDetailResponseHandler);
    }

    private void setOrderInfo(ScenicSpotsOrderDetail order) {
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }

        tvHint.setText(getString(R.string.scenic_spots_order_detail_hints, orderCode));
        tvOrderCode.setText(getString(R.string.order_code, orderCode));
        tvTitle.setText(order.getProjectName());
        tvInfo.setText(order.getTypeName());
        // Price and date are formatted into HTML string resources.
        tvPrice.setText(Html.fromHtml(getString(R.string.order_success_price, order.getPrice())));
        tvNum.setText(HtmlUtil.getTicketDetail(context, order.getPersonCount(), order.getTickList()));
        tvDate.setText(Html.fromHtml(getString(R.string.order_success_date, TimeUtils.DATE_FORMAT_DATE.format(order.getUseDate()))));
        // Starts the barcode refresh loop once the order is known.
        handler.sendEmptyMessage(1);
        // Agency lines are shown only when the order has those values; otherwise they keep their
        // layout visibility.
        if (order.getAgencyName() != null) {
            tvAgencyName.setText(getString(R.string.agency_name, order.getAgencyName()));
            tvAgencyName.setVisibility(View.VISIBLE);
        }
        if (order.getAgencyPersonName() != null) {
            tvAgencyPersonName.setText(getString(R.string.agency_person_name, order.getAgencyPersonName()));
            tvAgencyPersonName.setVisibility(View.VISIBLE);
        }
        // The number to dial is kept in the view tag: the agency person's phone wins over the
        // order's connect phone.
        if (order.getAgencyPersonPhone() != null) {
            tvService.setText(getString(R.string.service_phone, order.getAgencyPersonPhone()));
            tvService.setTag(order.getAgencyPersonPhone());
        } else {
            tvService.setText(getString(R.string.service_phone, order.getConnectPhone()));
            tvService.setTag(order.getConnectPhone());
        }

        tvSurplus.setText(getString(R.string.order_share_surplus, order.getPersonCount()));
        llUseExplain.setVisibility(View.VISIBLE);
        tvUseExplain.setText(order.getUseDirection());
        tvBackToKnow.setText(R.string.back_to_know_content);

        // Chains the seller request; it needs the seller id from this order.
        sellerId = order.getSellerId();
        MyAction.getSellerDetail(sellerId, sellerDetailResponseHandler);
    }

    private void setSellerInfo(Seller seller) {
        tvAddress.setText(seller.getSellerAddress());
        tvDistance.setText(getString(R.string.distance, seller.getUserDistance()));
    }

    public void setScreenBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 1f is the maximum window brightness.
        lp.screenBrightness = 1f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvService:
                // The number comes from the tag set in setOrderInfo.
                PhoneUtil.actionDial(this, (String) tvService.getTag());
                break;
            case R.id.llAddress:
                // Without seller data, the seller is reloaded with a progress dialog; the map
                // opens only on a later tap.
                if (seller == null) {
                    showProgressDialog();
                    MyAction.getSellerDetail(sellerId, sellerDetailResponseHandler);
                } else {
                    Intent intent = new Intent(this, LocationActivity.class);
                    intent.putExtra("longitude", seller.getSellerLng());
                    // These extra keys must match what LocationActivity reads, including the
                    // capital L here.
                    intent.putExtra("Latitude", seller.getSellerLat());
                    intent.putExtra("name", seller.getSellerName());
                    startActivity(intent);
                }
                break;
            case R.id.tvShareUpdate:
                startActivity(new Intent(this, ScenicSpotsOrderShareActivity.class));
                break;
            case R.id.tvReturnTicket:
                startActivity(new Intent(this, UnsubscribeDetailActivity.class));
                break;
            case R.id.ivDel:
                // The clicked view carries its list position as an Integer tag, which picks the
                // adapter item whose phone is dialed.
                int position = (int) v.getTag();
                PhoneUtil.actionDial(this, adapter.getItem(position).getPhone());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending barcode messages so nothing runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only this handler shows progress at start; the seller handler just dismisses it, which also
     * closes the dialog opened by an address tap.
     */
    private class OrderDetailHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity result) {
            // Parses the reply data as the order detail and fills the screen.
            ScenicSpotsOrderDetail order = FastJsonUtils.parseObject(result.getData(), ScenicSpotsOrderDetail.class);
            setOrderInfo(order);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity result) {
            showToast(result.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

    private class SellerDetailHttpResponseHandler extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity result) {
            // Saved so later address taps can open the map directly.
            seller = FastJsonUtils.parseObject(result.getData(), Seller.class);
            setSellerInfo(seller);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity result) {
            showToast(result.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
