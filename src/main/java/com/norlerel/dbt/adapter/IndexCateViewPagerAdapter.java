/*
 * Feeds prebuilt category GridViews into an IndicatorViewPager, one page per grid, with a tab view
 * inflated from tab_index_cate for each page.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.norlerel.dbt.R;
import com.indicator.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * 分类首页ViewPagerIndicator适配器
 */
public class IndexCateViewPagerAdapter extends
		IndicatorViewPager.IndicatorViewPagerAdapter {

	private LayoutInflater inflater;
	private List<GridView> array;

	public IndexCateViewPagerAdapter(Context context, List<GridView> array) {
		super();
		this.array = array;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_index_cate, container, false);
		}
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		// The stored grid is returned as it is and convertView is ignored. A view can have only
		// one parent, so each grid must appear in the list only once.
		return array.get(position);
	}

}
