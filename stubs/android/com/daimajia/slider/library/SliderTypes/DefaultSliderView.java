/*
 * Stand-in for a modified copy of daimajia's AndroidImageSlider library, which can't be had:
 * a slide that is just its image, cropped to fill the slider.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

	public DefaultSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		ImageView v = new ImageView(mContext);
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bindEventAndShow(v, v);
		return v;
	}
}
