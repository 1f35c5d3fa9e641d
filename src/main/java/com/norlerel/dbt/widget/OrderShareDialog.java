/*
 * Collects one share entry for a ticket order: a contact name and phone, plus how many adult,
 * student, child, old and soldier tickets to share, each limited by a remaining count. Before
 * show(), the caller sets each type's remaining count through the setXSurplus methods and may pass
 * an existing OrderShareEntity and list position. Each +/- tap moves one ticket between a type's
 * remaining and chosen counts and updates the running total. OK validates the data and hands the
 * entity and position to the ScenicSpotsOrderShareActivity that opened the dialog, and the contact
 * button also calls back into that activity.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.ScenicSpotsOrderShareActivity;
import com.norlerel.dbt.entity.OrderShareEntity;

public class OrderShareDialog extends Dialog implements View.OnClickListener {

	private Context context;
	/**
	 * Holds the entry being edited. Every count and contact setter writes into it, so it must be
	 * non-null before any of them run, which show() ensures.
	 */
	private OrderShareEntity entity;
	private TextView tvOpenContact;
	private EditText etContactName;
	private EditText etContactMobile;
	private TextView tvShareCount;
	private TextView tvAdultCount;
	private TextView tvAdultSurplus;
	private TextView tvStudentCount;
	private TextView tvStudentSurplus;
	private TextView tvChildCount;
	private TextView tvChildSurplus;
	private TextView tvOldCount;
	private TextView tvOldSurplus;
	private TextView tvSoldierCount;
	private TextView tvSoldierSurplus;
	private TextView tvCancel;
	private TextView tvOK;
	/**
	 * The running total shown in tvShareCount; the +/- listeners change it by one alongside the
	 * per-type count.
	 */
	private int shareCount;
	/**
	 * This stays -1 unless setPosition supplies a value. show() resets it to -1 when it starts a
	 * fresh entry, and it is passed unchanged to onAppendToList.
	 */
	private int position = -1;

	/**
	 * The context is stored before initViews because setShareCount(0) there formats text with it.
	 * It must be a ScenicSpotsOrderShareActivity, which also satisfies the Activity cast in
	 * setProperty.
	 */
	public OrderShareDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		initViews(context);
		setProperty(context);
	}

	private void initViews(Context context) {
		View view = this.getLayoutInflater().inflate(
				R.layout.dialog_order_share, null);
		etContactName = (EditText) view.findViewById(R.id.etContactName);
		etContactMobile = (EditText) view.findViewById(R.id.etContactMobile);
		tvOpenContact = (TextView) view.findViewById(R.id.tvOpenContact);
		tvOpenContact.setOnClickListener(this);
		tvShareCount = (TextView) view.findViewById(R.id.tvShareCount);
		tvCancel = (TextView) view.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(this);
		tvOK = (TextView) view.findViewById(R.id.tvOK);
		tvOK.setOnClickListener(this);

		// Every ticket type reuses the same row layout, so the +/- buttons and count view are
		// looked up inside the row, while the remaining-count view is looked up in the whole
		// dialog.
		View adultView = view.findViewById(R.id.llAdult);
		adultView.findViewById(R.id.ivAdd).setOnClickListener(adultLis);
		adultView.findViewById(R.id.ivReduce).setOnClickListener(adultLis);
		tvAdultCount = (TextView) adultView.findViewById(R.id.tvCount);
		tvAdultSurplus = (TextView) view.findViewById(R.id.tvAdultSurplus);

		View studentView = view.findViewById(R.id.llStudent);
		studentView.findViewById(R.id.ivAdd).setOnClickListener(studentLis);
		studentView.findViewById(R.id.ivReduce).setOnClickListener(studentLis);
		tvStudentCount = (TextView) studentView.findViewById(R.id.tvCount);
		tvStudentSurplus = (TextView) view.findViewById(R.id.tvStudentSurplus);
		
		View childView = view.findViewById(R.id.llChild);
		childView.findViewById(R.id.ivAdd).setOnClickListener(childLis);
		childView.findViewById(R.id.ivReduce).setOnClickListener(childLis);
		tvChildCount = (TextView) childView.findViewById(R.id.tvCount);
		tvChildSurplus = (TextView) view.findViewById(R.id.tvChildSurplus);
		
		View oldView = view.findViewById(R.id.llOld);
		oldView.findViewById(R.id.ivAdd).setOnClickListener(oldLis);
		oldView.findViewById(R.id.ivReduce).setOnClickListener(oldLis);
		tvOldCount = (TextView) oldView.findViewById(R.id.tvCount);
		tvOldSurplus = (TextView) view.findViewById(R.id.tvOldSurplus);
		
		View soldierView = view.findViewById(R.id.llSoldier);
		soldierView.findViewById(R.id.ivAdd).setOnClickListener(soldierLis);
		soldierView.findViewById(R.id.ivReduce).setOnClickListener(soldierLis);
		tvSoldierCount = (TextView) soldierView.findViewById(R.id.tvCount);
		tvSoldierSurplus = (TextView) view.findViewById(R.id.tvSoldierSurplus);

		// Shows a zero total before any entry is loaded; tvShareCount and context are already set
		// at this point.
		setShareCount(0);
		setContentView(view);
	}

	private void setProperty(Context context) {
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes();
		// The width is 90% of the display: a display 1080 pixels wide gives 972.
		lp.width = (int) (dm.widthPixels * 0.9f); // 设置dialog宽度为屏幕的90%
		lp.gravity = Gravity.CENTER;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			dismiss();
			break;
		case R.id.tvOpenContact:
			((ScenicSpotsOrderShareActivity) context).onChooseContact();
			break;
		case R.id.tvOK:
			onSure();
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure with a toast: a missing name, a
	 * missing phone, a phone that is not exactly 11 characters long, then a zero ticket count.
	 * They read the entity, which holds what setContactName and setContactPhone stored.
	 */
	private void onSure() {
		if (TextUtils.isEmpty(entity.getName())) {
			ToastUtils.show(context, "请输入联系人");
			return;
		}
		if (TextUtils.isEmpty(entity.getPhone())) {
			ToastUtils.show(context, "请输入联系电话");
			return;
		}
		if (entity.getPhone().length() != 11) {
			ToastUtils.show(context, "联系电话格式错误");
			return;
		}
		if (entity.getCount() == 0) {
			ToastUtils.show(context, "请添加分享的票数");
			return;
		}
		((ScenicSpotsOrderShareActivity) context).onAppendToList(entity,
				position);
		// The dialog closes only after a successful hand-off; any failed check above leaves it
		// open for correction.
		dismiss();
	}

	public void setContactName(String name) {
		entity.setName(name);
		etContactName.setText(name);
	}

	public void setContactPhone(String phone) {
		entity.setPhone(phone);
		etContactMobile.setText(phone);
	}

	/**
	 * Stores the total both in shareCount and as the view's tag. The resource string is parsed as
	 * HTML after formatting, so any markup in it shows as styled text.
	 */
	public void setShareCount(int count) {
		shareCount = count;
		tvShareCount.setText(Html.fromHtml(context.getString(
				R.string.order_share_count, count)));
		tvShareCount.setTag(count);
	}

	/**
	 * Each setXSurplus keeps the remaining count as an Integer tag on its view, and the matching
	 * +/- listener reads that tag back. The caller must therefore set every type's remaining count
	 * before the user taps that type's buttons.
	 */
	public void setAdultSurplus(int count) {
		tvAdultSurplus.setText(Html.fromHtml(context.getString(
				R.string.order_adult_surplus, count)));
		tvAdultSurplus.setTag(count);
	}

	public void setStudentSurplus(int count) {
		tvStudentSurplus.setText(Html.fromHtml(context.getString(
				R.string.order_student_surplus, count)));
		tvStudentSurplus.setTag(count);
	}
	
	public void setChildSurplus(int count) {
		tvChildSurplus.setText(Html.fromHtml(context.getString(
				R.string.order_child_surplus, count)));
		tvChildSurplus.setTag(count);
	}
	
	public void setOldSurplus(int count) {
		tvOldSurplus.setText(Html.fromHtml(context.getString(
				R.string.order_old_surplus, count)));
		tvOldSurplus.setTag(count);
	}
	
	public void setSoldierSurplus(int count) {
		tvSoldierSurplus.setText(Html.fromHtml(context.getString(
				R.string.order_soldier_surplus, count)));
		tvSoldierSurplus.setTag(count);
	}

	/**
	 * Add moves one ticket from remaining to chosen only while remaining is above zero, and reduce
	 * moves one back only while chosen is above zero. For example, with remaining 3 and chosen 0,
	 * add gives chosen 1, remaining 2, and raises the total by one; reduce at chosen 0 does
	 * nothing. The other type listeners follow the same steps.
	 */
	private View.OnClickListener adultLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int surplus = (Integer) tvAdultSurplus.getTag();
			int count = entity.getAdultNum();
			// Any click that is not ivAdd is treated as reduce, since only the two row buttons
			// carry this listener.
			if (v.getId() == R.id.ivAdd) {
				if (surplus > 0) {
					shareCount += 1;
					setAdultCount(count + 1);
					setAdultSurplus(surplus - 1);
					setShareCount(shareCount);
				}
			} else {
				if (count > 0) {
					shareCount -= 1;
					setAdultCount(count - 1);
					setAdultSurplus(surplus + 1);
					setShareCount(shareCount);
				}
			}
		}
	};

	private View.OnClickListener studentLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int surplus = (Integer) tvStudentSurplus.getTag();
			int count = entity.getStudentNum();

			if (v.getId() == R.id.ivAdd) {
				if (surplus > 0) {
					shareCount += 1;
					setStudentCount(count + 1);
					setStudentSurplus(surplus - 1);
					setShareCount(shareCount);
				}
			} else {
				if (count > 0) {
					shareCount -= 1;
					setStudentCount(count - 1);
					setStudentSurplus(surplus + 1);
					setShareCount(shareCount);
				}
			}
		}
	};
	
	private View.OnClickListener oldLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int surplus = (Integer) tvOldSurplus.getTag();
			int count = entity.getOldNum();

			if (v.getId() == R.id.ivAdd) {
				if (surplus > 0) {
					shareCount += 1;
					setOldCount(count + 1);
					setOldSurplus(surplus - 1);
					setShareCount(shareCount);
				}
			} else {
				if (count > 0) {
					shareCount -= 1;
					setOldCount(count - 1);
					setOldSurplus(surplus + 1);
					setShareCount(shareCount);
				}
			}
		}
	};
	
	private View.OnClickListener childLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int surplus = (Integer) tvChildSurplus.getTag();
			int count = entity.getChildNum();

			if (v.getId() == R.id.ivAdd) {
				if (surplus > 0) {
					shareCount += 1;
					setChildCount(count + 1);
					setChildSurplus(surplus - 1);
					setShareCount(shareCount);
				}
			} else {
				if (count > 0) {
					shareCount -= 1;
					setChildCount(count - 1);
					setChildSurplus(surplus + 1);
					setShareCount(shareCount);
				}
			}
		}
	};
	
	private View.OnClickListener soldierLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int surplus = (Integer) tvSoldierSurplus.getTag();
			int count = entity.getSoldierNum();

			if (v.getId() == R.id.ivAdd) {
				if (surplus > 0) {
					shareCount += 1;
					setSoldierCount(count + 1);
					setSoldierSurplus(surplus - 1);
					setShareCount(shareCount);
				}
			} else {
				if (count > 0) {
					shareCount -= 1;
					setSoldierCount(count - 1);
					setSoldierSurplus(surplus + 1);
					setShareCount(shareCount);
				}
			}
		}
	};

	/**
	 * Writes the chosen count to both the entity and the row's label, keeping the two equal.
	 */
	public void setAdultCount(int count) {
		entity.setAdultNum(count);
		tvAdultCount.setText(String.valueOf(count));

	}

	public void setStudentCount(int count) {
		entity.setStudentNum(count);
		tvStudentCount.setText(String.valueOf(count));

	}
	
	public void setChildCount(int count) {
		entity.setChildNum(count);
		tvChildCount.setText(String.valueOf(count));
	}
	
	public void setOldCount(int count) {
		entity.setOldNum(count);
		tvOldCount.setText(String.valueOf(count));
	}
	
	public void setSoldierCount(int count) {
		entity.setSoldierNum(count);
		tvSoldierCount.setText(String.valueOf(count));
	}

	public void setOrderShareEntity(OrderShareEntity entity) {
		this.entity = entity;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * With no entity set, a new one is created first, because the setters below write into it, and
	 * every count, the total, the contact fields and the position are reset. With an entity set,
	 * its values are pushed back into the views, and the total comes from the entity's own count.
	 * Remaining counts are left as the caller set them.
	 */
	@Override
	public void show() {
		if (entity == null) {
			entity = new OrderShareEntity();
			setAdultCount(0);
			setChildCount(0);
			setStudentCount(0);
			setOldCount(0);
			setSoldierCount(0);
			setShareCount(0);
			setContactName("");
			setContactPhone("");
			position = -1;
		} else {
			setAdultCount(entity.getAdultNum());
			setChildCount(entity.getChildNum());
			setStudentCount(entity.getStudentNum());
			setOldCount(entity.getOldNum());
			setSoldierCount(entity.getSoldierNum());
			setShareCount(entity.getCount());
			setContactName(entity.getName());
			setContactPhone(entity.getPhone());
		}
		super.show();
	}

}
