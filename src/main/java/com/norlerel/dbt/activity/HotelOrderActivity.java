/*
 * Builds a hotel room order form from the HotelRoom, Seller and HotelRoomType intent extras and
 * submits it through MyAction.createHotelRoomOrder. The user can change room count, insurance,
 * check-in date, hold time, preferences and contact. setCountPrice recomputes the stored
 * mTotalAmount whenever count or insurance changes, and createOrder sends that stored value. Date,
 * contact and insurance choices come back through onActivityResult, keyed by the request codes.
 * The response handler disables submit while a request runs, then finishes this screen on success
 * and routes to a pay-success screen for spot-pay rooms or to OrderPaymentActivity otherwise.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.HotelRoomType;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DateUtil;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.HotelOrderPreDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 酒店订房生成 Activity
 */

public class HotelOrderActivity extends BaseShareHeaderActivity implements
		View.OnClickListener {

	private HotelRoom mHotelRoom;
	private Seller mSeller;
	private HotelRoomType mRoomType;
	/**
	 * Room count. The reduce button keeps it at 1 or more, and the add button has no upper bound.
	 */
	private int mCount = 1;
	private EditText mEtContactName, mEtContactPhone;
	private ScrollView mSvHotelOrder;
	private ImageView mIvReduce, mIvAdd;
	private Button mBtnSubmit;
	private CheckBox mCbInvoice, mCbInsurance;
	private TextView mRoomCount, mHotelDate, mHotelKeepTime, mPerferenceDatail,
			mTvTotalAmount;
	private TextView mTitle, mTitlePrice, mTitleInfo, mOrderTips, mWarmPrompt;
	/**
	 * Per-room price from the room type, and the computed total including the optional 5%
	 * insurance. The total is what gets sent with the order and passed to payment.
	 */
	private double mCurrentPrice,mTotalAmount;
	private HotelOrderPreDialog dialog;

	/**
	 * Starts as the current moment and is replaced by the date returned from
	 * HotelCalendarActivity.
	 */
	private Date mDate;
	/**
	 * Holds the hold time chosen in the time dialog; it starts at the current time, and the dialog
	 * opens with its hour and minute.
	 */
	private Calendar mCalendar;
	/**
	 * Request codes matched in onActivityResult to tell which screen returned.
	 */
	private static final int REQUEST_CODE_DATE = 1;
	private static final int REQUEST_CODE_CONTACT = 2;
	private static final int REQUEST_CODE_INSURANCE_DETAIL = 3;

	private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
	private DateUtil mDateUtil = new DateUtil();

	private HotelOrderHttpResponseHandler responseHandler = new HotelOrderHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_hotel_order);

		initViews();
		initListener();
		initData();
	}

	private void initViews() {

		mTitle = ViewUtil.findViewById(this, R.id.tv_hotelorder_title);
		mTitlePrice = ViewUtil.findViewById(this, R.id.tv_hotelorder_unit_price);
		mTitleInfo = ViewUtil.findViewById(this, R.id.tv_hotelorder_info);
		mRoomCount = ViewUtil.findViewById(this, R.id.tvCount);
		mHotelDate = ViewUtil.findViewById(this, R.id.tv_hotelorder_date);
		mHotelKeepTime = ViewUtil.findViewById(this,
				R.id.tv_hotelorder_keep_date);

		mPerferenceDatail = ViewUtil.findViewById(this,
				R.id.tv_preference_detail);

		mWarmPrompt = ViewUtil.findViewById(this, R.id.tv_warm_prompt);

		mTvTotalAmount = ViewUtil.findViewById(this, R.id.tv_total_amount);
		mOrderTips = ViewUtil.findViewById(this, R.id.tv_order_tips);
		mEtContactName = ViewUtil.findViewById(this, R.id.etContactName);
		mEtContactPhone = ViewUtil.findViewById(this, R.id.etContactMobile);
		mCbInvoice = ViewUtil.findViewById(this, R.id.cb_hotelorder_invoice);
		mCbInsurance = ViewUtil.findViewById(this,
				R.id.cb_hotelorder_insurance);
		mIvReduce = ViewUtil.findViewById(this, R.id.ivReduce);
		mIvAdd = ViewUtil.findViewById(this, R.id.ivAdd);
		mSvHotelOrder = ViewUtil.findViewById(this, R.id.sv_hotel_order);
		mBtnSubmit = ViewUtil.findViewById(this, R.id.btn_submit);

	}

	private void initListener() {
		setHeadRightClickable(R.drawable.head_share_btn, this);
		mCbInsurance.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mIvReduce.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);

	}

	private void initData() {
		mHotelRoom = (HotelRoom) getIntent()
				.getSerializableExtra("hotelRoom");
		mSeller = (Seller) getIntent().getSerializableExtra("seller");
		mRoomType = (HotelRoomType) getIntent().getSerializableExtra(
				"roomType");
		String title = getIntent().getStringExtra("title");
		bindExit();
		setHeaderTitle(mHotelRoom.getRoomName());
		mDate = new Date();
		mCalendar = Calendar.getInstance();

		// The form is filled only when both the room and seller extras arrived.
		if (mHotelRoom != null && mSeller != null) {

			mTitle.setText(title);
			mTitleInfo.setText(mSeller.getSellerDesc());

			// The default hold time is the room type's current end time, and the tips text shows
			// it twice.
			mHotelKeepTime.setText(mRoomType.getCurrEndtime());

			mOrderTips.setText(getString(R.string.hotel_order_tips,
					mHotelKeepTime.getText(), mHotelKeepTime.getText()));

			// Insurance starts checked, so the first computed total already includes the 5%
			// surcharge.
			mCbInsurance.setChecked(true);

			// Prefills the contact from stored user values, using empty strings when they are
			// absent.
			mEtContactName.setText(UserPF.readString("USER_NICK_NAME", ""));
			mEtContactPhone.setText(UserPF.readString("USER_PHONE", ""));

			setCountPrice();
			// Passing null hides the preference line until the dialog supplies text.
			setPreContent(null);

		}

	}

	/**
	 * createOrder later sends the first 10 characters of this formatted text as the hotel date.
	 */
	private void setUseDate() {
		mHotelDate.setText(DateFormat.format(
				getString(R.string.date_format), mDate));
	}

	/**
	 * The calendar is limited by the room type's afterDate. No current date is passed, so the
	 * picker opens with nothing preselected.
	 */
	public void onCheckInDate(View view) {
		Intent it = new Intent(this, HotelCalendarActivity.class);
		it.putExtra("afterDate", mRoomType.getAfterDate());
		startActivityForResult(it, REQUEST_CODE_DATE);
	}

	public void onKeepDate(View view) {
		showTimeDialog();
	}

	public void onPersonpreference(View view) {
		// The dialog is built once and reused, and it is refreshed with the current preference
		// text before every show.
		if (dialog == null) {
			dialog = new HotelOrderPreDialog(context);
		}
		dialog.setPreEtContent(getPreContent());
		dialog.show();

	}

	public void setPreContent(String content) {
		// Null or empty text hides the line. The text is still set, so getPreContent returns ""
		// afterwards.
		if (TextUtils.isEmpty(content)) {
			mPerferenceDatail.setVisibility(View.GONE);
		} else {
			mPerferenceDatail.setVisibility(View.VISIBLE);
		}

		mPerferenceDatail.setText(content);
	}

	public String getPreContent() {
		return mPerferenceDatail.getText().toString();
	}

	public void onChooseContact(View view) {
		// The picked contact URI comes back under REQUEST_CODE_CONTACT and is resolved by
		// PhoneUtil.
		Intent it = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(it, REQUEST_CODE_CONTACT);
	}

	public void onInsuranceDetail(View view) {
		Intent it = new Intent(this, InsuranceDetailActivity.class);
		startActivityForResult(it, REQUEST_CODE_INSURANCE_DETAIL);
	}

	private void createOrder() {

		// mHotelDate holds this placeholder literal until a date is picked, so matching it means
		// no date was chosen.
		if (TextUtils.equals("未确定", mHotelDate.getText())) {
			showToast(R.string.please_select_use_date);
			return;
		}
		String currTime = mDateUtil.getMinutesChangeTime(0);
		String endTime = mRoomType.getCurrEndtime();
		// Parse failures inside compareTime, such as malformed time strings, land in the catch and
		// show a generic error instead of crashing.
		try {

			if (!compareTime(currTime, endTime)) {
				showToast(R.string.hotel_order_current_end_time);
				return;
			}

			// Submission stops when either validation helper returns true.
			if (ValidateUtil.isEmpty(mEtContactName,
					getString(R.string.contanct_person))
					|| ValidateUtil.valMobile(mEtContactPhone)) {
				return;
			}
			
			// Users who are not logged in are sent to LoginActivity. The form stays as is, so the
			// order must be submitted again afterwards.
			if(!UserPF.readBoolean("IS_LOGIN", false)){
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}

			
		} catch (Exception e) {
			showToast(R.string.create_order_error_tips);
			return;
		}
		int sellerId = mSeller.getSellerId();
		int roomTypeId = mRoomType.getTypeId();
		int roomId = mRoomType.getRoomId();
		String userPref = mPerferenceDatail.getText().toString();
		String phoneNo = mEtContactPhone.getText().toString();
		String userName = mEtContactName.getText().toString();
		Boolean isReceipt = mCbInvoice.isChecked();
		Boolean isInsurance = mCbInsurance.isChecked();
		double mTotalAmount = this.mTotalAmount;
		// Requires the displayed date text to have at least 10 characters.
		String hotelDate = mHotelDate.getText().toString()
				.substring(0, 10);
		String currEndTime = mHotelKeepTime.getText().toString();
		MyAction.createHotelRoomOrder(sellerId, roomTypeId, roomId, mCount,
				hotelDate, currEndTime, userPref, phoneNo, userName,
				isReceipt, isInsurance, mTotalAmount, responseHandler);

	}

	/**
	 * Turns both time strings into seconds since midnight (hours from characters 0–1, minutes from
	 * index 3 on) and returns true only when the current time is strictly earlier. For example,
	 * "18:30" gives 66600 and "20:00" gives 72000, so the result is true; equal times return
	 * false.
	 */
	private boolean compareTime(String currTime, String endTime) {
		int hour1 = Integer.parseInt(currTime.substring(0, 2));
		int min1 = Integer.parseInt(currTime.substring(3, currTime.length()));
		int currMin = hour1 * 60 * 60 + min1 * 60;
		int hour2 = Integer.parseInt(endTime.substring(0, 2));
		int min2 = Integer.parseInt(endTime.substring(3, endTime.length()));
		int endMin = hour2 * 60 * 60 + min2 * 60;
		if (currMin < endMin) {
			return true;
		}
		return false;
	}

	// 计算 房间数量 以及总价格
	private void setCountPrice() {
		mRoomCount.setText(mCount + "");
		mRoomCount.setTextSize(18.0f);
		mCurrentPrice = mRoomType.getCurrentPrice();
		// Insurance cost is 5% of the price per room; with a price of 200 and 2 rooms it is 20.
		double priceInsurance = mCurrentPrice * 0.05 * mCount;
		if (mCbInsurance.isChecked()) {
			// With insurance the total is count × price × 1.05, e.g. 2 × 200 × 1.05 = 420; without
			// it, 2 × 200 = 400.
			mTotalAmount = mCount * mCurrentPrice * 1.05;
		} else {
			mTotalAmount = mCount * mCurrentPrice;
		}

		mTitlePrice.setText(Html.fromHtml(getString(R.string.order_price,
				mCurrentPrice)));
		mTitlePrice.setTextColor(getResources().getColor(R.color.default_yellow));

		mCbInsurance.setText(Html.fromHtml(getString(
				R.string.hotel_order_insurance, priceInsurance)));

		if (mRoomType.getWarmTips() != null
				&& !TextUtils.equals(mRoomType.getWarmTips(), "")) {
			// Server tips may contain literal backslash-n sequences, and these are turned into
			// real line breaks before display.
			if (mRoomType.getWarmTips().contains("\\n")) {
				mWarmPrompt.setText(mRoomType.getWarmTips().replace("\\n", "\n"));
			} else {
				mWarmPrompt.setText(mRoomType.getWarmTips());
			}
		} else {
			// With no tips, the prompt shows text built from the computed total instead.
			mWarmPrompt.setText(getString(
					R.string.hotel_order_warm_prompt_des, mTotalAmount));
		}

		// 金额+保险总计
		mTvTotalAmount.setText(getString(R.string.symbol_price, mTotalAmount));
	}

	private void showTimeDialog() {
		TimePickerDialog dialog = new TimePickerDialog (context,new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker tp, int h, int m) {
	            	// Storing the choice in mCalendar makes the next dialog open at that time. The
	            	// hold time label and tips are then refreshed with the new value.
	            	mCalendar.set(Calendar.HOUR_OF_DAY, h);
	                mCalendar.set(Calendar.MINUTE, m);
	                mHotelKeepTime.setText(DateFormat.format(getText(R.string.time_format),mCalendar));
	                mOrderTips.setText(getString(R.string.hotel_order_tips,mHotelKeepTime.getText(), mHotelKeepTime.getText()));
	            }
	        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
		dialog.setTitle(R.string.select_time);
		dialog.show();
		DialogUtil.modify(dialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored; for example, leaving the calendar with nothing selected
		// keeps the previous date.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_DATE:
			mDate = (Date) data.getSerializableExtra("date");
			setUseDate();
			break;
		case REQUEST_CODE_CONTACT:
			PhoneUtil.getContact(this, data.getData(), getContactListener);
			break;
		case REQUEST_CODE_INSURANCE_DETAIL:
			// The insurance choice defaults to true when the extra is missing, and the total is
			// recomputed to match.
			boolean insuranceChoose = data.getBooleanExtra("insuranceChoose",
					true);
			mCbInsurance.setChecked(insuranceChoose);
			setCountPrice();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The checkbox has already toggled when onClick fires, so setCountPrice reads the new
		// checked state.
		case R.id.cb_hotelorder_insurance:
			setCountPrice();
			break;
		case R.id.btn_submit:
			createOrder();
			break;
		case R.id.ivReduce:// 减
			// Reducing stops at one room, so the count never drops below 1.
			if (mCount > 1) {
				mCount--;
				setCountPrice();
			}

			break;
		case R.id.ivAdd: // 加
			mCount++;
			setCountPrice();
			break;

		case R.id.header_right:
			shareUtil.openShare(mHotelRoom.getRoomBgphoto(),mHotelRoom.getRoomName());
			break;
		}
	}

	private PhoneUtil.onGetContactListener getContactListener = new PhoneUtil.onGetContactListener() {

		// Setting the text also clears any validation error left on the field.
		@Override
		public void contactName(String contactName) {
			mEtContactName.setText(contactName);
			mEtContactName.setError(null);
		}

		@Override
		public void contactPhone(String contactPhoneNum) {
			mEtContactPhone.setText(contactPhoneNum);
			mEtContactPhone.setError(null);
		}
	};

	private class HotelOrderHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseStart() {
			super.onResponeseStart();
			// Disabling submit during the request blocks duplicate orders. It is re-enabled only
			// on failure, because success finishes the screen.
			showProgressDialog();
			mBtnSubmit.setEnabled(false);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			showToast(response.getDescription());
			mBtnSubmit.setEnabled(true);

		}

		@Override
		public void onResponeseSucess(int responseCode, BaseJsonEntity response) {

			String orderCode = response.getData();
			// Spot-pay rooms skip online payment and go straight to the success screen with the
			// returned order code.
			if (mRoomType.isSpotPay()) {
				showToast("酒店订房下单成功！");
				Intent it = new Intent(context,
						HotelOrderPaySuccessActicity.class);
				it.putExtra("roomName", mHotelRoom.getRoomName());
				it.putExtra("orderCode", orderCode);
				startActivity(it);
				finish();
			} else {
				Intent it2 = new Intent(context, OrderPaymentActivity.class);
				it2.putExtra("orderingType", 2);
				it2.putExtra("orderCode", orderCode);
				// The payment screen receives the same stored total that was sent with the order.
				it2.putExtra("countMoney", mTotalAmount);
				it2.putExtra("hotelName", mSeller.getSellerName());
				it2.putExtra("roomName", mHotelRoom.getRoomName());
				it2.putExtra("seller", mSeller);
				it2.putExtra("hotelRoom", mHotelRoom);
				startActivity(it2);
				finish();
			}
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			dismissProgressDialog();
		}

	}
}
