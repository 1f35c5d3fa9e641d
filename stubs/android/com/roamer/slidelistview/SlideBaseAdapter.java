/*
 * Stand-in for the slide-list library (com.roamer.slidelistview): an adapter whose rows hold a
 * front view over optional left and right back views (layout ids from the subclass, 0 = none).
 * SlideListView slides the front view aside to show a back view.
 */
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	public SlideBaseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public abstract int getFrontViewId(int position);

	public abstract int getLeftBackViewId(int position);

	public abstract int getRightBackViewId(int position);

	/** Builds a closed row for the position from the front and back layouts. */
	protected View createConvertView(int position) {
		SlideItem item = new SlideItem(inflater.getContext());
		item.leftBack = addBack(item, getLeftBackViewId(position), Gravity.LEFT);
		item.rightBack = addBack(item, getRightBackViewId(position), Gravity.RIGHT);
		item.front = inflater.inflate(getFrontViewId(position), item, false);
		item.addView(item.front);
		return item;
	}

	private View addBack(SlideItem item, int layoutId, int gravity) {
		if (layoutId == 0) {
			return null;
		}
		View back = inflater.inflate(layoutId, item, false);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) back.getLayoutParams();
		lp.gravity = gravity | Gravity.CENTER_VERTICAL;
		back.setVisibility(View.INVISIBLE);
		item.addView(back);
		return back;
	}

	/** One row: back views under the front view, which is moved sideways. */
	static class SlideItem extends FrameLayout {
		View front;
		View leftBack;
		View rightBack;
		float startOffset;

		SlideItem(Context context) {
			super(context);
		}

		float getOffset() {
			return front.getTranslationX();
		}

		void slideTo(float x) {
			float max = leftBack == null ? 0 : leftBack.getWidth();
			float min = rightBack == null ? 0 : -rightBack.getWidth();
			x = Math.max(min, Math.min(max, x));
			front.setTranslationX(x);
			if (leftBack != null) {
				leftBack.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
			}
			if (rightBack != null) {
				rightBack.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
			}
		}

		/** Opens the side more than half shown, closes otherwise; returns whether it is open. */
		boolean settle() {
			float x = getOffset();
			if (rightBack != null && x < -rightBack.getWidth() / 2f) {
				slideTo(-rightBack.getWidth());
			} else if (leftBack != null && x > leftBack.getWidth() / 2f) {
				slideTo(leftBack.getWidth());
			} else {
				slideTo(0);
			}
			return getOffset() != 0;
		}
	}
}
