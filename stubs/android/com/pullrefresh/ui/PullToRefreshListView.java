/*
 * Stand-in for the pull-to-refresh widget library: PullToRefreshBase around a ListView. With
 * scroll load on, scrolling down to the last row (or a scroll that stops there) loads the next page.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirst = -1;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isScrollLoadEnabled() && isAtEnd(view)) {
					startPullUp();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// only a move of the list counts, not a new layout in place
				if (firstVisibleItem != lastFirst) {
					lastFirst = firstVisibleItem;
					if (firstVisibleItem > 0 && isScrollLoadEnabled() && isAtEnd(view)) {
						startPullUp();
					}
				}
			}
		});
		return listView;
	}

	private static boolean isAtEnd(AbsListView view) {
		int count = view.getCount();
		return count > 0 && view.getLastVisiblePosition() >= count - 1;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}
}
