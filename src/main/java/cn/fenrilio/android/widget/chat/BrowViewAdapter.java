/*
 * Supplies a ViewPager with one BrowView page per map in the list, and gives each page the same
 * click listener. Pages are built on demand in instantiateItem and removed in destroyItem. The
 * page view itself serves as the page key, so isViewFromObject compares identity.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public class BrowViewAdapter extends PagerAdapter {
	
	private Context context;
	
	private List<Map<String, Integer>> borws;
	
	private BrowViewPager.OnBrowClickListener onBrowClickListener;
	
	public BrowViewAdapter(Context context, List<Map<String, Integer>> borws, BrowViewPager.OnBrowClickListener onBrowClickListener) {
		this.context = context;
		this.borws = borws;
		this.onBrowClickListener = onBrowClickListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object target) {
		container.removeView((View) target);
	}

	@Override
	public int getCount() {
		return borws.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// Each page gets a fresh BrowView that loads only the map for its own index.
		BrowView gridView = new BrowView(context);
		gridView.loadBrows(borws.get(index));
		gridView.setOnBrowClickListener(onBrowClickListener);
		container.addView(gridView, 0);
		return gridView;
	}

	@Override
	public boolean isViewFromObject(View source, Object target) {
		return source == target;
	}

}
