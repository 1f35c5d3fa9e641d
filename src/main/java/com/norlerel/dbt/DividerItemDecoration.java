/*
 * Wraps the support library's divider decoration and swaps its default divider for a drawable
 * given by resource id when the decoration is built.
 */
package com.norlerel.dbt;

import android.content.Context;

/**
 * RecyclerView分割线：recyclerview-v7的分割线，画给定的drawable
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	/**
	 * @param orientation 列表方向
	 * @param drawableId 分割线drawable
	 */
	public DividerItemDecoration(Context context, int orientation, int drawableId) {
		super(context, orientation);
		setDrawable(context.getResources().getDrawable(drawableId));
	}
}
