package com.norlerel.dbt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：在相邻item之间画给定的drawable
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final int orientation;

	/**
	 * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
	 * @param drawableId 分割线drawable
	 */
	public DividerItemDecoration(Context context, int orientation, int drawableId) {
		this.divider = context.getResources().getDrawable(drawableId);
		this.orientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom() + params.bottomMargin;
				divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
						top + Math.max(0, divider.getIntrinsicHeight()));
			} else {
				int left = child.getRight() + params.rightMargin;
				divider.setBounds(left, parent.getPaddingTop(), left + Math.max(0, divider.getIntrinsicWidth()),
						parent.getHeight() - parent.getPaddingBottom());
			}
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, Math.max(0, divider.getIntrinsicHeight()));
		} else {
			outRect.set(0, 0, Math.max(0, divider.getIntrinsicWidth()), 0);
		}
	}
}
