/*
 * Shows a swipeable pager of guide images fetched from the server, then opens MainActivity when
 * the user flings past the last page. onCreate builds the views and starts the image request. The
 * response handler fills the shared images list and only then calls initData, which attaches the
 * adapter, the page listener and the gesture listener. All of these read images, so they are wired
 * up only after a response has set it. During setup the screen also deletes the file at
 * DataCache's database path, and it reports page start and end to MobclickAgent on resume and
 * pause.
 */
package com.norlerel.dbt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.FileUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.framework.cache.DataCache;
import com.norlerel.framework.util.FastJsonUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class GuideActivity extends FragmentActivity {
	private Context context = this;
	private ViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private List<String> images;
	private GestureDetector gestureDetector;
	/**
	 * 页面是否到达尽头
	 */
	private boolean end = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API)
				.build();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		loadImage();
		// Removes the file at DataCache's database path every time this screen is created.
		FileUtils.deleteFile(DataCache.getDBPath(context));
	}

	/**
	 * 加载引导图
	 */
	private void loadImage() {
		MyAction.getGuideImage(new getGuideImageResponseHandler());
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initData(ViewPager viewpager) {
		// The adapter is attached only here, after images has been assigned, because getCount and
		// getViewForPage dereference the list.
		indicatorViewPager.setAdapter(adapter);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Opens MainActivity on a leftward fling (end X smaller than start X) once
						// end is set, or on any fling when there is exactly one image. With 3
						// images, a right-to-left fling on index 2 leaves the screen, while the
						// same fling on index 0 only pages normally.
						if (((e2.getX() - e1.getX() < 0) && end)
								|| images.size() == 1) {
							Intent intent = new Intent(context,
									MainActivity.class);
							startActivity(intent);
							finish();
						}
						return true;
					}
				});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only the last index equals images.size() - 1, so end turns true once the user
				// reaches the final page.
				if (position == images.size() - 1) {
					end = true;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewpager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector only observes the event; returning false leaves the touch to the
				// ViewPager, so normal paging still works.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}

	private class getGuideImageResponseHandler extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int responseCode, BaseJsonEntity response) {
			// Parses the response data into a list of strings that getViewForPage later hands to
			// Picasso as image sources.
			images = FastJsonUtils.getObjectsList(response.getData(),
					String.class);
			initData(viewPager);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			// Falls back to an empty list when nothing was loaded, so initData and getCount see
			// zero pages instead of a null list.
			if (images == null) {
				images = new ArrayList<String>();
			}
			initData(viewPager);
		}

	}

	/**
	 * Supplies one inflated tab_guide view per page for the indicator, and one full-screen
	 * center-cropped ImageView per page that Picasso fills from images.get(position). Recycled
	 * views are reused and only reloaded.
	 */
	private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		/**
		 * 设置Tab指示器星星
		 */
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tab_guide,
						container, false);
			}
			return convertView;
		}

		/**
		 * 设置类容图
		 */
		public View getViewForPage(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = new ImageView(getApplicationContext());
				((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			}
			Picasso.with(getApplicationContext())
					.load(images.get(position))
					.into((ImageView) convertView);
			return convertView;
		}

		@Override
		public int getCount() {
			return images.size();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private GoogleApiClient client;
}
