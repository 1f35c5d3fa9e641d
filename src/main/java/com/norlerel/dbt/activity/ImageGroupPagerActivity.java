/*
 * Shows a swipeable image gallery for either a seller or a scenic spot, chosen by the intent's
 * "type" extra. initData requests the image list through MyAction, passing one numeric argument on
 * Wi-Fi and another otherwise. ImagesHttpResponseHandler answers either from a cache entry valid
 * for an hour or from the network. On success it adds radio buttons to the bottom bar and checks
 * the first, which makes onCheckedChanged build a pager adapter and reset the index label. The
 * pager's lock state survives recreation through the saved instance bundle.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.ImagePagerAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SimpleSellerPic;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.SystemUtil;

import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

public class ImageGroupPagerActivity extends BaseHeaderActivity implements
		OnCheckedChangeListener {

	private int sellerId;
	/**
	 * Id of the category being shown; -1 until the first check, so the first selection always
	 * loads.
	 */
	private int currentId = -1;

	private List<SimpleSellerPic> list;
	private List<String> listStr;

	private HorizontalScrollView horizontalScrollView;

	private ViewPager pager;
	private TextView tvIndex;
	private RadioGroup rgBottom;
	private String type = "";
	private boolean isSeller = true;

	private static final String ISLOCKED_ARG = "isLocked";

	private ImagesHttpResponseHandler responseHandler = new ImagesHttpResponseHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_group_pager);
		initViews();
		initListener();
		initData();

		// Restores the lock state written by onSaveInstanceState; this cast assumes the layout's
		// pager view is a HackyViewPager.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			((HackyViewPager) pager).setLocked(isLocked);
		}

	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		if (pager != null) {
			if (pager instanceof HackyViewPager) {
				boolean isLocked = ((HackyViewPager) pager).isLocked();
				outState.putBoolean(ISLOCKED_ARG, isLocked);
			}
		}
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		horizontalScrollView = ViewUtil.findViewById(this,
				R.id.horizontalScrollView);
		tvIndex = ViewUtil.findViewById(this, R.id.tvIndex);
		rgBottom = ViewUtil.findViewById(this, R.id.rgBottom);
		pager = ViewUtil.findViewById(this, R.id.pager);
	}

	private void initListener() {
		rgBottom.setOnCheckedChangeListener(this);

		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pager positions are zero-based while the label is one-based.
				setIndex(position + 1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		sellerId = (int) intent.getIntExtra("sellerId", 0);
		String title = intent.getStringExtra("title");

		type = intent.getStringExtra("type");

		// A missing type or any value other than "ScenicSpotsDetail" keeps seller mode.
		if (intent.getStringExtra("type") == null) {
			isSeller = true;
		} else if (type.equals("ScenicSpotsDetail")) {
			isSeller = false;
		}
		bindExit();
		setHeaderBackground(R.drawable.head_bg_black);
		setHeaderTitle(title);
		// The dialog stays up until onResponesefinish, which both the network path and the
		// valid-cache path call.
		showProgressDialog();

		if (!isSeller) {
			if (SystemUtil.isWifiConnected(this)) {
				MyAction.getScenicImagesList(this, sellerId, 2,
						responseHandler);
				Log.d("gsayudga", "景点  连接wifi");
			} else {
				MyAction.getScenicImagesList(this, sellerId, 1, responseHandler);
				Log.d("gsayudga", "景点  没连接wifi");
			}
		} else {
			if (SystemUtil.isWifiConnected(this)) {
				MyAction.getSellerImagesList(this, sellerId, 2,
						responseHandler);
				Log.d("gsayudga", "商家  连接wifi");
			} else {
				MyAction.getSellerImagesList(this, sellerId, 1, responseHandler);
				Log.d("gsayudga", "商家  没连接wifi");
			}
		}

	}

	/**
	 * Reads the count from the pager's adapter, so it must run only after an adapter is set.
	 */
	private void setIndex(int current) {
		tvIndex.setText(this.getString(R.string.image_index, current, pager
				.getAdapter().getCount()));
	}

	/**
	 * 将底部分类栏滚动到所选项的前一项位置
	 */
	private void startScrollToTarget(RadioGroup rg, int position) {
		// The first button (id 1) needs no scroll; for id 3 the bar scrolls to the left edge of
		// button 2, keeping one earlier button in view.
		if (position < 2)
			return;
		View child = ViewUtil.findViewById(rg, position - 1);
		if (child == null)
			return;
		int positionOnScreen = child.getLeft();
		if (positionOnScreen < 0)
			positionOnScreen = 0;
		horizontalScrollView.smoothScrollTo(positionOnScreen, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (isSeller) {
			// Re-checking the current button does nothing, which avoids rebuilding the adapter and
			// jumping back to the first page.
			if (checkedId > 0 && checkedId == currentId) {
				return;
			}
			currentId = checkedId;

			// Button ids are list index plus one, so id 2 shows the urls of list.get(1).
			List<String> urls = this.list.get(currentId - 1).getUrls();
			ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls);
			pager.setAdapter(adapter);
			setIndex(1);

			startScrollToTarget(group, checkedId);

		} else {

			if (checkedId > 0 && checkedId == currentId) {
				return;
			}
			currentId = checkedId;

			ImagePagerAdapter adapter = new ImagePagerAdapter(this,
					this.listStr);
			pager.setAdapter(adapter);

			// 没有图片的时候
			if (this.listStr.size() == 0) {
				setIndex(0);
			} else {
				setIndex(1);
			}

			startScrollToTarget(group, checkedId);
		}
	}

	private class ImagesHttpResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		@Override
		public long getCacheValidTimeLong() {
			// Cached replies count as valid for one hour: 3600 × 1000 = 3,600,000 ms.
			return 3600 * 1000;
		}

		@Override
		public void onGetCacheSuccess(CacheEntity entity,
				BaseJsonEntity jsonEntity) {
			// Only a still-valid entry is rendered; finish is called by hand here because no
			// network request ran.
			if (entity.isValid()) {
				onResponeseSucess(200, jsonEntity);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean noCache) {
			// With no usable cache it falls back to the network, passing 2 as the numeric argument
			// whatever the connection.
			if (!isSeller) {
				MyAction.getScenicImagesList(
						ImageGroupPagerActivity.this, sellerId, 2,
						responseHandler);
			} else {
				MyAction.getSellerImagesList(
						ImageGroupPagerActivity.this, sellerId,2,
						responseHandler);
			}
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {


			if (isSeller) {
				list = JSON.parseArray(entity.getData(), SimpleSellerPic.class);
				// A null or empty list adds no buttons, so no category is checked and the pager
				// gets no adapter.
				if (list == null || list.isEmpty())
					return;
				int categorySize = list.size();
				// 动态创建RadioButton
				for (int i = 0; i < categorySize; i++) {
					RadioButton rb = (RadioButton) getLayoutInflater().inflate(
							R.layout.widget_radiobutton_pict_category, null);
					// Ids 1..n match list positions 0..n-1, which onCheckedChanged relies on;
					// check(1) then triggers it for the first category.
					rb.setId(i + 1);
					rb.setText(list.get(i).getCate());
					rgBottom.addView(rb);
				}
				rgBottom.check(1);


			} else {

				listStr = JSON.parseArray(entity.getData(), String.class);
				RadioButton rb = (RadioButton) getLayoutInflater().inflate(
						R.layout.widget_radiobutton_pict_category, null);
				// Scenic mode uses a single unlabeled button with id 1 only to drive
				// onCheckedChanged, which shows listStr.
				rb.setId(1);
				rb.setText("");
				rgBottom.addView(rb);
				rgBottom.check(1);
				if (listStr.size() == 0) {
					showToast("暂无图片");
				}

			}


		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

	}
}
