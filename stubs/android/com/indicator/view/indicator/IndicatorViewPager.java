/*
 * Stand-in for the ViewPager indicator library: ties an Indicator to a support-v4 ViewPager.
 * Its adapter hands out the tab views (to the indicator) and page views (to the pager);
 * a tab tap turns the page and a page turn selects the tab.
 */
package com.indicator.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {

	private final Indicator indicatorView;
	private final ViewPager viewPager;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position, true);
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		indicatorView.setAdapter(adapter.getIndicatorAdapter());
		viewPager.setAdapter(adapter.getPagerAdapter());
	}

	public Indicator getIndicatorView() {
		return indicatorView;
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		indicatorView.setCurrentItem(item, anim);
	}

	public interface IndicatorPagerAdapter {
		PagerAdapter getPagerAdapter();

		Indicator.IndicatorAdapter getIndicatorAdapter();

		void notifyDataSetChanged();
	}

	public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {

		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getViewForPage(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}

		@Override
		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}

		@Override
		public void notifyDataSetChanged() {
			indicatorAdapter.notifyDataSetChanged();
			pagerAdapter.notifyDataSetChanged();
		}
	}
}
