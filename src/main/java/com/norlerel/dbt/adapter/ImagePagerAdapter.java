/*
 * Pages through a list of image URLs, one zoomable PhotoView per page, loading each image through
 * the shared Universal Image Loader instance. A spinner is shown while the image loads. Each page
 * view is inflated in instantiateItem, returned as the page key and removed again in destroyItem.
 * A failed load hides the spinner and raises a toast chosen by failure type, with at most one of
 * these toasts on screen at a time.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norlerel.dbt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter implements
		PhotoViewAttacher.OnPhotoTapListener {
	private List<String> images;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Toast toast;
	public ImagePagerAdapter(Context context, List<String> imgs) {
		this.context = context;
		this.images = imgs;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Empty URIs show default_empty and failures show ic_error. Images are cached on disk and
		// decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888. They fade
		// in over 300 ms, and the view is cleared before each load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		// The count reads the list size on each call, so the list passed to the constructor must
		// not change size unless the pager is told with notifyDataSetChanged.
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image,
				container, false);
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		imageLoader.displayImage(images.get(position), imageView, options,
				new SimpleImageLoadingListener() {
					// 开始加载时，显示转轮
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					// 异常处理
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
						// Each failure type maps to its own message string. The spinner is hidden
						// first, so it does not stay visible after a failed load.
						switch (failReason.getType()) {
						case IO_ERROR:
							showToast(context
									.getString(R.string.error_image_load_fail_io));
							break;
						case DECODING_ERROR:
							showToast(context
									.getString(R.string.error_image_load_fail_decoding));
							break;
						case NETWORK_DENIED:
							showToast(context
									.getString(R.string.error_image_load_fail_network_denied));
							break;
						case OUT_OF_MEMORY:
							showToast(context
									.getString(R.string.error_image_load_fail_out_of_memory));
							break;
						case UNKNOWN:
							showToast(context
									.getString(R.string.error_image_load_fail_unknown));
							break;
						}
					}

					// 加载完毕，隐藏转轮
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
		((ViewPager) container).addView(imageLayout, 0);
		// The inflated layout is itself the page key. That is why isViewFromObject compares by
		// identity and destroyItem can cast the object back to View.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
	}
	private void showToast(String str) {
		if (toast != null) {
			// Cancelling the previous toast keeps repeated failures, such as several pages failing
			// in a row, from queuing one toast after another.
			toast.cancel();
		}
		toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.show();
	}
}
