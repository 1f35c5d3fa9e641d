/*
 * Stand-in for a modified copy of daimajia's AndroidImageSlider library, which can't be had:
 * the slider's pager, a support ViewPager with the library's listener type.
 */
package com.daimajia.slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class ViewPagerEx extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public ViewPagerEx(Context context) {
		super(context);
	}
}
