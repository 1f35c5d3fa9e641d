/*
 * Stand-in for the slide-list library: a ListView whose rows (from SlideBaseAdapter) follow a
 * sideways swipe to show their back view. One row is open at a time; a touch on another row,
 * or a data change, closes it.
 */
package com.roamer.slidelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideListView extends ListView {

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean sliding;
	private SlideBaseAdapter.SlideItem touchItem;
	private SlideBaseAdapter.SlideItem openItem;
	private ListAdapter observed;

	private final DataSetObserver closeOnChange = new DataSetObserver() {
		@Override
		public void onChanged() {
			closeOpenItem();
		}

		@Override
		public void onInvalidated() {
			closeOpenItem();
		}
	};

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observed != null) {
			observed.unregisterDataSetObserver(closeOnChange);
		}
		observed = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(closeOnChange);
		}
		super.setAdapter(adapter);
	}

	private void closeOpenItem() {
		if (openItem != null) {
			openItem.slideTo(0);
			openItem = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			sliding = false;
			int position = pointToPosition((int) downX, (int) downY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchItem = child instanceof SlideBaseAdapter.SlideItem ? (SlideBaseAdapter.SlideItem) child : null;
			if (openItem != null && openItem != touchItem) {
				closeOpenItem();
			}
			if (touchItem != null) {
				touchItem.startOffset = touchItem.getOffset();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSlide(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startsSlide(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!sliding && touchItem != null && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			sliding = true;
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !sliding && startsSlide(ev)) {
			// the list had begun a press or scroll: cancel it
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!sliding) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchItem.slideTo(touchItem.startOffset + ev.getX() - downX);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			sliding = false;
			openItem = touchItem.settle() ? touchItem : null;
			break;
		}
		return true;
	}
}
