/*
 * Holds one inflated row and caches its child views by id, so adapters call findViewById at most
 * once per child per row. get either inflates a new row, which stores its holder as the row's tag,
 * or returns the holder from a recycled row's tag. getConvertView hands back the row to return to
 * the list. The setter methods find a child through getView, apply text, an image URL or a checked
 * state, and return the child for further changes.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewHolder {

	/**
	 * Child views keyed by view id, filled lazily by getView.
	 */
	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(int position, ViewGroup parent, Context context, int layoutId, LayoutInflater layoutInflater) {
		this.mViews = new SparseArray<View>();
		// attachToRoot is false, so the parent supplies layout params while the list itself
		// attaches the row.
		mConvertView = layoutInflater.inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row is recycled.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(int position, View convertView, ViewGroup parent, Context context, int layoutId, LayoutInflater layoutInflater) {
		if (convertView == null) {
			return new ViewHolder(position, parent, context, layoutId, layoutInflater);
		}
		// A non-null convertView must carry a ViewHolder tag, or this cast throws
		// ClassCastException.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id with no matching child stores null, so the lookup runs again on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	// --------------------
	// 设置
	// --------------------

	public TextView setText(int viewId, CharSequence text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return textView;
	}

	/**
	 * Takes a string resource id; an int argument picks this overload rather than the CharSequence
	 * one.
	 */
	public TextView setText(int viewId, int strId) {
		TextView textView = getView(viewId);
		textView.setText(strId);
		return textView;
	}

	/**
	 * The URL is kept as the ImageView's tag, and the load is skipped when that URL is already
	 * set, so a recycled row showing the same image is not reloaded. The two overloads below work
	 * the same way but also pass display options and a loading listener to ImageLoader.
	 */
	public ImageView setImageByUrl(int viewId, String url) {
		ImageView imageView = getView(viewId);
		String ivTag = (String) imageView.getTag();
		if (ivTag == null || !ivTag.equals(url)) {
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return imageView;
	}
	
	public ImageView setImageByUrl(int viewId, String url, DisplayImageOptions options) {
		ImageView imageView = getView(viewId);
		String ivTag = (String) imageView.getTag();
		if (ivTag == null || !ivTag.equals(url)) {
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
		return imageView;
	}
	
	public ImageView setImageByUrl(int viewId, String url, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageView imageView = getView(viewId);
		String ivTag = (String) imageView.getTag();
		if (ivTag == null || !ivTag.equals(url)) {
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView, options, listener);
		}
		return imageView;
	}

	public CheckBox setCheckBox(int viewId, boolean checked) {
		CheckBox checkBox = getView(viewId);
		checkBox.setChecked(checked);
		return checkBox;
	}
}
