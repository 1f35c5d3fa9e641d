/*
 * Stand-in for a modified copy of daimajia's AndroidImageSlider library, which can't be had
 * (the served build doesn't fit the app's calls). A RelativeLayout holding a pager over the
 * slides' views, page events going to the registered listeners, and with a preset indicator a
 * row of dots at the bottom marking the current slide.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Slides here turn only when swiped, and the pager stops at the first and last slide, unlike
 * daimajia's published SliderLayout, which by default starts cycling through its slides on its own
 * and wraps around endlessly.
 */
public class SliderLayout extends RelativeLayout {

	public enum PresetIndicators {
		Center_Bottom
	}

	private final List<BaseSliderView> mSliders = new ArrayList<>();
	private final ViewPagerEx mPager;
	private final LinearLayout mDots;
	private PresetIndicators mIndicator;

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mSliders.get(position).getView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	};

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPagerEx(context);
		mPager.setAdapter(mAdapter);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(mDots, lp);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mAdapter.notifyDataSetChanged();
		showDots();
	}

	public void removeAllSliders() {
		mSliders.clear();
		mAdapter.notifyDataSetChanged();
		showDots();
	}

	public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
		mPager.addOnPageChangeListener(listener);
	}

	public void removeOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
		mPager.removeOnPageChangeListener(listener);
	}

	public void setPresetIndicator(PresetIndicators indicator) {
		mIndicator = indicator;
		showDots();
	}

	private void showDots() {
		mDots.removeAllViews();
		if (mIndicator == null) {
			return;
		}
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mSliders.size(); i++) {
			View dot = new View(getContext());
			dot.setBackgroundColor(i == mPager.getCurrentItem() ? Color.WHITE : 0x80ffffff);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, size * 2);
			mDots.addView(dot, lp);
		}
	}
}
