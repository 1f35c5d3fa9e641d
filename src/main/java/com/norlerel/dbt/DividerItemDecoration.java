package com.norlerel.dbt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：在上下相邻的item之间画给定的drawable
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;

	/**
	 * @param orientation 只用于竖直列表
	 * @param drawableId 分割线drawable
	 */
	public DividerItemDecoration(Context context, int orientation, int drawableId) {
		this.divider = context.getResources().getDrawable(drawableId);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
					top + divider.getIntrinsicHeight());
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}
}
