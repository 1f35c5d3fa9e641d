/*
 * Makes a GridView report the full height of all its rows, so it never scrolls itself and can sit
 * inside a scrolling parent.
 */
package com.android.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 *
 * 自定义不能滚动的GridView
 *
 */
public class NoScrollGridView extends GridView {
	
	
	public NoScrollGridView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
			// AT_MOST with a huge size lets the grid measure every row. The value is shifted right
			// by 2 because the top two bits of a MeasureSpec hold the mode.
			int expandSpec = MeasureSpec.makeMeasureSpec(
			Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
