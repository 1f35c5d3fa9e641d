/*
 * Combines a ViewPager of emoticon pages with a row of dot indicators, both inflated from one
 * layout. loadBrows adds one dot per page, installs the pager adapter, and registers a page
 * listener. On each page change, the listener resets every dot to the normal drawable and then
 * marks the chosen one.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public class BrowViewPager extends LinearLayout {
	
	private ViewPager viewPager;
	
	private LinearLayout indicator;
	
	public BrowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private View createIndicator() {
		View view = new View(getContext());
		// Each dot is 10 by 10 pixels with a 10-pixel margin on every side.
		LayoutParams params = new LayoutParams(10, 10);
		params.rightMargin = 10;
		params.leftMargin = 10;
		params.bottomMargin = 10;
		params.topMargin = 10;
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		return view;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.brow_view_pager, this);
		viewPager = (ViewPager) findViewById(R.id.brow_view_pager_pager);
		indicator = (LinearLayout) findViewById(R.id.brow_view_pager_indicator);
	}
	
	private void loadIndicator(int size) {
		// Appends dots without clearing old ones, so the dot count matches the page count only
		// after a single loadBrows call.
		for (int index = 0; index < size; index++) {
			indicator.addView(createIndicator());
		}
	}

	private void selectIndicator(int index) {
		for (int position = 0; position < indicator.getChildCount(); position++) {
			indicator.getChildAt(position).setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		}
		// Index must be below the number of dots, which equals the number of pages.
		indicator.getChildAt(index).setBackgroundResource(R.drawable.layer_brow_view_pager_indicator_select);
	}

	public void loadBrows(List<Map<String, Integer>> borws, OnBrowClickListener onBrowClickListener) {
		loadIndicator(borws.size());
		viewPager.setAdapter(new BrowViewAdapter(getContext(), borws, onBrowClickListener));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) { }

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int index) {
				selectIndicator(index);
			}

		});
		// Marks the first dot directly, because the listener only hears about later page changes.
		selectIndicator(0);
	}
	
	public static interface OnBrowClickListener {

		public void onBrowClick(String name, int iconId);
		
		public void onDeleteClick();
		
	}
	
}
