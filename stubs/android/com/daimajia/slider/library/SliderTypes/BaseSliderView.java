/*
 * Stand-in for a modified copy of daimajia's AndroidImageSlider library, which can't be had:
 * one slide, an image url loaded through universal-image-loader with the given options, a bundle
 * for the caller's data and a click listener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseSliderView {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	protected final Context mContext;
	private final Bundle mBundle = new Bundle();
	private String mUrl;
	private DisplayImageOptions mOptions;
	private OnSliderClickListener mListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setDisplayImageOptions(DisplayImageOptions options) {
		mOptions = options;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		mListener = listener;
		return this;
	}

	/** A new view of the slide, for the pager. */
	public abstract View getView();

	/** Wires the click on v and loads the image into target. */
	protected void bindEventAndShow(View v, ImageView target) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener != null) {
					mListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		ImageLoader.getInstance().displayImage(mUrl, target, mOptions);
	}
}
