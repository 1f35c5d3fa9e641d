/*
 * Shows one meal's details in a centred dialog sized to 90% of the screen width and 80% of its
 * height. setData fills in the name, formatted price, monthly and current volume counts,
 * description and cover image, and keeps the SchoolMealDetail. The add button then passes that
 * same object to the ReserveMealActivity that opened the dialog and closes it.
 */
package com.norlerel.dbt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.ReserveMealActivity;
import com.norlerel.dbt.entity.SchoolMealDetail;
import com.norlerel.dbt.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MealDetailDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvSales;
	private TextView tvSurplus;
	private TextView tvDesc;
	private ImageView ivCover;
	private SchoolMealDetail schoolMealDetail;

	/**
	 * The context must be a ReserveMealActivity, since initViews casts it to Activity for the
	 * screen size and onClick casts it for the add callback.
	 */
	public MealDetailDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = getLayoutInflater().inflate(R.layout.dialog_meal_detail,
				null);
		tvName = (TextView) ViewUtil.findViewById(view, R.id.tvName);
		tvPrice = (TextView) ViewUtil.findViewById(view, R.id.tvPrice);
		tvSales = (TextView) ViewUtil.findViewById(view, R.id.tvSales);
		tvSurplus = (TextView) ViewUtil.findViewById(view, R.id.tvSurplus);
		tvDesc = (TextView) ViewUtil.findViewById(view, R.id.tvDesc);
		ivCover = (ImageView) ViewUtil.findViewById(view, R.id.ivCover);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		view.findViewById(R.id.btnAdd).setOnClickListener(this);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		this.setContentView(view);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (ScreenUtils.getScreenWidth((Activity) context) * 0.9); // 定义宽度
		// The height is fixed at 80% of the screen whatever the content, so on a 1920-pixel-tall
		// screen the dialog is 1536 pixels tall.
		lp.height = (int) (ScreenUtils.getScreenHeight((Activity) context) * 0.8);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setData(SchoolMealDetail schoolMealDetail) {
		this.schoolMealDetail = schoolMealDetail;
		tvName.setText(schoolMealDetail.getCuisineName());
		// Price and volume counts go through string resources with a format argument, so the
		// surrounding symbol and wording come from the resources.
		tvPrice.setText(context.getString(R.string.symbol_price,
				schoolMealDetail.getCuisinePrice()));
		tvSales.setText(context.getString(R.string.meal_sales,
				schoolMealDetail.getMonthVolume()));
		tvSurplus.setText(context.getString(R.string.meal_surplus,
				schoolMealDetail.getCurrentVolume()));
		tvDesc.setText(schoolMealDetail.getCuisineDesc());
		// The cover image is loaded by the shared ImageLoader instance into ivCover, so it can
		// appear after the text fields.
		ImageLoader.getInstance().displayImage(
				schoolMealDetail.getCuisineBgPhoto(), ivCover);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.dismiss();
			break;
		case R.id.btnAdd:
			((ReserveMealActivity) context).addMeal(schoolMealDetail);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
