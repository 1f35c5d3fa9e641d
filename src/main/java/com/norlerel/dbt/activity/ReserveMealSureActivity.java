/*
 * Confirms a restaurant meal order before it is submitted. onCreate finds the views, wires the
 * listeners, and then runs initData. initData reads the seller, restaurant, totals and selected
 * dishes from the launching Intent, fills in the summary, the contact fields and a suggested take
 * time, and turns each dish into an order detail row. The submit button runs createOrder, which
 * checks the input for the chosen pickup or delivery mode, sends the user to login when not logged
 * in, fills mParameter and passes it to MyAction with the response handler. That handler disables
 * submit while the request runs and, on success, opens the payment screen with the returned order
 * code and closes this one.
 */
package com.norlerel.dbt.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MealDetailSureListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.MealOrderParameter;
import com.norlerel.dbt.entity.SchoolMealDetail;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DateUtil;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.LogUtils;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 订餐确认页
 */
public class ReserveMealSureActivity extends BaseHeaderActivity implements
		View.OnClickListener {
	private ListView listView;
	private TextView tvPriceCount;
	private TextView tvTime, tvTips;
	private RadioGroup rgMealType;
	private Button btnSubmit; // 确认订单
	private EditText etContactName, etContactPhone, etContactAddress; // 联系人/联系方式/收货地址
	private LinearLayout ll_taketime;
	private LinearLayout ll_address;
	/**
	 * One handler instance serves every submission; as an inner class its callbacks reach this
	 * activity's views and fields directly.
	 */
	private MealOrderHttpResponseHandler mMealOrderHandler = new MealOrderHttpResponseHandler();

	private SchoolRestaurant mSchoolRestaurant;
	private Seller seller;
	/**
	 * Both totals are taken unchanged from the Intent; money is also sent as the order price and
	 * passed on to the payment screen.
	 */
	private int count;// 共计份数
	private double money;// 共计价格
	private List<SchoolMealDetail> list;
	/**
	 * Starts at the current time in initData; the time picker opens at its hour and minute and
	 * stores each pick back, so reopening shows the last choice.
	 */
	private Calendar calendar; // 起始时间
	private SimpleDateFormat format;// 时间格式
	private String suggestTakeMealTime;
	/**
	 * Set once in initData from DateUtil's current date; it is sent as the book date and also
	 * serves as the template the take time is built from.
	 */
	private String mBookMealTime; // 订单的预定时间
	private String mTakeMealTime; // 订单的取货时间
	/**
	 * Holds one entry per selected dish, built in initData; an empty list blocks submission.
	 */
	private List<MealOrderParameter.DetailData> mMealData; // 单样的id 数量 价格
	private MealOrderParameter mParameter; // 创建的订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_reserve_meal_sure);

		initViews();
		initListener();
		initData();
	}

	/** 初始化控件 */
	private void initViews() {
		listView = ViewUtil.findViewById(this, R.id.listView);
		tvPriceCount = ViewUtil.findViewById(this, R.id.tvPriceCount);
		tvTime = ViewUtil.findViewById(this, R.id.tvTime);
		btnSubmit = ViewUtil.findViewById(this, R.id.btnSubmit);
		etContactName = ViewUtil.findViewById(this, R.id.etContactName);
		etContactPhone = ViewUtil.findViewById(this, R.id.etContactPhone);
		etContactAddress = ViewUtil.findViewById(this, R.id.etContactAddress);
		tvTips = ViewUtil.findViewById(this, R.id.tv_tips);
		rgMealType = ViewUtil.findViewById(this, R.id.rgMealType);
		ll_taketime = ViewUtil.findViewById(this, R.id.ll_taketime);
		ll_address = ViewUtil.findViewById(this, R.id.ll_address);

	}

	/** 初始化监听器 */
	private void initListener() {
		tvTime.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Only one of the take-time row and the address row is visible at a time, matching the
		// checked mode; createOrder reads the same group through getRgMealType.
		rgMealType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_take_meal:
					Log.d("sajdojadoia", "ll_taketime           2131493228");
					ll_address.setVisibility(View.GONE);
					ll_taketime.setVisibility(View.VISIBLE);
					break;
				case R.id.rb_send_meal:
					Log.d("sajdojadoia", "ll_address           2131493226");
					ll_taketime.setVisibility(View.GONE);
					ll_address.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		mParameter = new MealOrderParameter();
		mMealData = new ArrayList<MealOrderParameter.DetailData>();
		bindExit();
		setHeaderTitle(R.string.post_oredr);
		seller = (Seller) getIntent().getSerializableExtra("seller");
		// The "schoolRestaurant" extra is required: its name is formatted into the tips text
		// below, and its id is sent with the order.
		mSchoolRestaurant = (SchoolRestaurant) getIntent()
				.getSerializableExtra("schoolRestaurant");
		count = getIntent().getIntExtra("count", 0);
		money = getIntent().getDoubleExtra("money", 0 + 00);
		list = (List<SchoolMealDetail>) getIntent()
				.getSerializableExtra("selectMealList");

		String mIntro = getResources().getString(R.string.meal_order_tips);
		mIntro = String.format(mIntro, mSchoolRestaurant.getRestaurantName());
		tvTips.setText(mIntro);

		tvPriceCount.setText(Html.fromHtml(getString(
				R.string.meal_sure_price_count, count, money)));

		MealDetailSureListAdapter mAdapter = new MealDetailSureListAdapter(
				context);
		mAdapter.replace(list);
		listView.setAdapter(mAdapter);

		// createOrder parses both the book time and the take time with this pattern; a string that
		// does not match throws there.
		format = new SimpleDateFormat(getResources().getString(
				R.string.date_format_ymdHms));
		calendar = Calendar.getInstance();
		DateUtil mDateUtil = new DateUtil();
		mBookMealTime = mDateUtil.getCurrentDate();
		LogUtils.e(mDateUtil.getMinutesChangeDate(0));
		// DateUtil's value for 30 minutes is shown as the initial take time and is appended to the
		// too-early warning.
		suggestTakeMealTime = mDateUtil.getMinutesChangeTime(30);
		tvTime.setText(suggestTakeMealTime);

		etContactName.setText(UserPF.readString("USER_NICK_NAME", ""));
		etContactPhone.setText(UserPF.readString("USER_PHONE", ""));
		etContactAddress.setText(UserPF.readString("USER_ADDRESS", ""));

		// Copies each selected dish's id, count and price into a detail row; a missing list leaves
		// mMealData empty, which createOrder rejects.
		if (list != null) {
			for (SchoolMealDetail detail : list) {
				MealOrderParameter.DetailData mDetailData = mParameter.new DetailData();
				mDetailData.setCuisineId(detail.getCuisineId());
				mDetailData.setCuisineCount(detail.getCount());
				mDetailData.setDetailPrice(detail.getCuisinePrice());
				mMealData.add(mDetailData);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTime:
			showTimeDialog();
			break;
		case R.id.btnSubmit:
			createOrder();
			break;
		default:
			break;
		}
	}

	// 创建订单
	private void createOrder() {
		if (mParameter == null) {
			return;
		}
		// getRgMealType returns "take", "send" or an empty string; with neither option checked,
		// both mode checks are skipped and neither a take date nor an address is set.
		if (getRgMealType().equals("take")) {
			if (tvTime == null) {
				showToast(R.string.please_select_take_date);
				return;
			}

			// 用所选的 HH:mm 替换预定时间中的时分部分
			int postion = mBookMealTime.length() - 8;
			mTakeMealTime = mBookMealTime.substring(0, postion)
					+ tvTime.getText().toString()
					+ mBookMealTime.substring(mBookMealTime.length() - 3);
			// A take time earlier than the book time is rejected with the suggested time in the
			// toast; if either string fails to parse, the exception is only printed and submission
			// continues.
			try {
				if (format.parse(mTakeMealTime).before(
						format.parse(mBookMealTime))) {
					showToast(getResources().getString(
							R.string.correct_take_meal_time)
							+ suggestTakeMealTime);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (getRgMealType().equals("send")) {

			if (ValidateUtil.isEmpty(etContactAddress,
					getString(R.string.contanct_address))) {
				return;
			}
		}

		// Checks run in order: meal list, then contact name, then phone; a true result from either
		// ValidateUtil call stops submission.
		if (mMealData == null || mMealData.isEmpty()) {
			showToast(R.string.please_add_meal);
			return;
		} else if (ValidateUtil.isEmpty(etContactName,
				getString(R.string.contanct_person))
				|| ValidateUtil.valMobile(etContactPhone)) {
			return;
		}

		// Login is checked after validation, so the form stays open while LoginActivity runs and
		// submit must be pressed again afterwards.
		if (!UserPF.readBoolean("IS_LOGIN", false)) {
			// 没有登录
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// Order fields come from saved user preferences, the Intent extras and the contact fields;
		// the address is sent only for delivery and the take date only for pickup.
		mParameter.setOrderPrice(money);
		mParameter.setUserId(UserPF.readString("USER_ID", ""));
		mParameter.setLoginNum(UserPF.readString("USER_DUO_BAO_ACCOUNT",
				""));

		mParameter.setSellerId(seller.getSellerId());
		mParameter.setRestaurantId(mSchoolRestaurant.getRestaurantId());
		mParameter.setOrderWords("无");
		mParameter.setBookDate(mBookMealTime);

		mParameter.setConnectPerson(etContactName.getText().toString());
		mParameter.setConnectPhone(etContactPhone.getText().toString());
		if (getRgMealType().equals("send")) {
			mParameter.setConnectAddress(etContactAddress.getText().toString());
			Log.d("sajdojadoia", "地址");
		} else if (getRgMealType().equals("take")) {
			mParameter.setTakeDate(mTakeMealTime);
			Log.d("sajdojadoia", "时间");
		}
		mParameter.setDetailData(mMealData);
		// The outcome is reported through mMealOrderHandler's callbacks.
		MyAction.createMealOrder(mParameter, mMealOrderHandler);
	}

	class MealOrderHttpResponseHandler extends HttpResponseHandler {
		/**
		 * Reads the order code from the response data and passes it, together with the total and
		 * the restaurant's name and short description, to the payment screen; it then finishes so
		 * Back does not return to this form.
		 */
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			String result = entity.getData();
			Intent mIntent = new Intent(context, OrderPaymentActivity.class);
			mIntent.putExtra("orderingType", 1);
			mIntent.putExtra("orderCode", result);
			mIntent.putExtra("countMoney", money);
			mIntent.putExtra("restaurantName",
					mSchoolRestaurant.getRestaurantName());
			mIntent.putExtra("conciseDesc", mSchoolRestaurant.getConciseDesc()
					.toString());
			startActivity(mIntent);
			finish();
		}

		/**
		 * Re-enables submit, which onResponeseStart disabled, so the user can retry after reading
		 * the server's description.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
			btnSubmit.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			super.onResponeseStart();
			showProgressDialog();
			btnSubmit.setEnabled(false);
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			dismissProgressDialog();
		}
	}

	/**
	 * Maps the checked radio button to "send" or "take"; any other id, including no selection,
	 * yields "".
	 */
	private String getRgMealType() {
		String s1 = "";
		switch (rgMealType.getCheckedRadioButtonId()) {
		case R.id.rb_send_meal:
			s1 = "send";
			break;
		case R.id.rb_take_meal:
			s1 = "take";
			break;
		default:
			break;
		}
		return s1;
	}

	/** 显示选择时间对话框 */
	private void showTimeDialog() {
		// Uses a 24-hour picker seeded from calendar; the chosen time is written back to calendar
		// and shown in tvTime, which createOrder reads as the take time.
		TimePickerDialog dialog = new TimePickerDialog(context,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						// Pads single-digit values, so hour 7 and minute 5 show as "07:05" while
						// 14 and 30 show as "14:30"; createOrder's splice relies on this
						// five-character form.
						String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
						if (hour / 10 >= 1)
							tvTime.setText(hour + ":" + minuteText);
						else
							tvTime.setText("0" + hour + ":" + minuteText);

					}
				}, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);
		dialog.setTitle(R.string.select_time);
		dialog.show();
		DialogUtil.modify(dialog);
	}
}
