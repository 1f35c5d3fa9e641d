/*
 * Shows a tapped advertisement image and finds the matching project before the user can open it.
 * onCreate reads the ad extras and maps advType to projectType. It loads the image and requests
 * the seller; the seller's success callback then requests one of three project lists. Each list
 * handler looks for the item whose id equals projectId, stores it and makes the button clickable.
 * onClick then opens the detail screen for projectType, passing that item with the seller. The
 * image listener and the network callbacks share the progress dialog.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 广告图片详情的Activity
 */
public class AdsDetailActivity extends BaseHeaderActivity implements
		View.OnClickListener, ImageLoadingListener{

	private ImageView imageView;
	private Button button;
	/**
	 * Each handler is created once and reused; the cache-miss retry in the project handlers passes
	 * the same instance again.
	 */
	private HttpResponseHandler sellerDetailResponseHandler = new SellerDetailHttpResponseHandler();
	private HttpResponseHandler projectResponse = new ProjectHttpResponseHandler();
	private HttpSchoolRestauranResponseHandler restauranResponseHandler = new HttpSchoolRestauranResponseHandler();
	private HttpHotelRoomResponseHandler hotelRoomResponseHandler = new HttpHotelRoomResponseHandler();

	/**
	 * 0（旅游项目）：SimpleTourProject，1（学校餐厅）：SchoolRestaurant，2（酒店房间）：HotelRoom
	 */
	private int projectType;

	/**
	 * Filled by the response handlers: seller by the seller reply, the other three by a list entry
	 * matching projectId. Until a match arrives they stay null.
	 */
	private Seller seller;
	private SimpleTourProject simpleTourProject;
	private SchoolRestaurant mSchoolRestaurant;
	private HotelRoom hotelRoom;
	private int sellerId, projectId;
	private String advType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_ads_detail);
		// initListener must run before initData, because setOnClickListener makes a view clickable
		// and the setClickable(false) in initData has to come after it.
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		imageView = ViewUtil.findViewById(this, R.id.iv_ads);
		button = ViewUtil.findViewById(this, R.id.btn_ads_desc);
	}

	private void initListener() {
		button.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle("推荐项目");
		String clickedImage = getIntent().getStringExtra("clickedImage");
		String btnDesc = getIntent().getStringExtra("btnDesc");
		advType = getIntent().getStringExtra("advType");
		// An advType matching none of the three keeps projectType at its default of 0, so the
		// tour-project path is taken.
		if (TextUtils.equals("旅游", advType)) {
			projectType = 0;
		} else if (TextUtils.equals("学校", advType)) {
			projectType = 1;
		} else if (TextUtils.equals("酒店", advType)) {
			projectType = 2;
		}
		// -1 is used when an extra is absent; it is passed unchanged to the seller request and
		// compared against list ids.
		sellerId = getIntent().getIntExtra("sellerId", -1);
		projectId = getIntent().getIntExtra("projectId", -1);
		button.setText(btnDesc);
		// Stays unclickable until a project handler finds an entry whose id equals projectId, so a
		// tap before then does nothing.
		button.setClickable(false);

		// This activity is the loading listener, so the progress dialog follows the image load.
		ImageLoader.getInstance().displayImage(clickedImage, imageView, this);
		// Only the seller request starts here; the project list is requested from its success
		// callback because the request needs seller.getSellerId().
		MyAction.getSellerDetail(sellerId, sellerDetailResponseHandler);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		showProgressDialog();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		dismissProgressDialog();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap goes through ImageUtil.decodeBitmap with the target view before display. The
		// button is made visible only here, after a successful load.
		loadedImage = ImageUtil.decodeBitmap(this, imageView, loadedImage);
		imageView.setImageBitmap(loadedImage);
		button.setVisibility(View.VISIBLE);
		dismissProgressDialog();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// projectType picks both the target screen and which stored entry is sent; without a match
		// that extra is null.
		switch (projectType) {
		case 0:
			intent = new Intent(AdsDetailActivity.this,
					ScenicSpotsDetailActivity.class);
			intent.putExtra("simpleTourProject", simpleTourProject);
			intent.putExtra("seller", seller);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(AdsDetailActivity.this,
					SchoolRestaurantActivity.class);
			intent.putExtra("schoolRestaurant", mSchoolRestaurant);
			intent.putExtra("seller", seller);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(AdsDetailActivity.this,
					HotelRoomTypeActivity.class);
			intent.putExtra("hotelRoom", hotelRoom);
			intent.putExtra("seller", seller);
			startActivity(intent);
			break;
		}
	}

	private class SellerDetailHttpResponseHandler extends
			HttpResponseHandler {

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			seller = FastJsonUtils.parseObject(baseJson.getData(),
					Seller.class);
			// A null parse ends the chain: no project list is requested and the button stays
			// unclickable.
			if (seller != null) {
				getProjectData();
			} 
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			showToast(baseJson.getDescription());
		}

		@Override
		public void onResponesefinish() {
			// Both this callback and the image callbacks dismiss the progress dialog.
			dismissProgressDialog();
		}

	}

	private void getProjectData() {
		// The three branches mirror projectType and differ only in the request and its handler.
		// Each passes 1, where the cache-miss retry passes 2.
		switch (projectType) {
		case 0:
			MyAction.getHomeProjectList(context, seller.getSellerId(), 1, projectResponse);
			break;
		case 1:
			MyAction.getSchoolRestauranList(context, seller.getSellerId(), 1,
					restauranResponseHandler);
			break;
		case 2:
			MyAction.getHotelRoomList(context, seller.getSellerId(), 1,
					hotelRoomResponseHandler);
			break;
		}
	}

	private class ProjectHttpResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity baseJson) {
			// A valid entry is replayed through the same success and finish steps a network reply
			// takes, with 200 as the code. An expired entry is ignored here.
			if (entity.isValid()) {
				onResponeseSucess(200, baseJson);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isEmpty) {
			// On a cache miss the same list is requested again with 2 in place of 1, reusing this
			// handler.
			MyAction.getHomeProjectList(context, seller.getSellerId(), 2,
					projectResponse);
		}

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			List<SimpleTourProject> projects = FastJsonUtils.getObjectsList(
					baseJson.getData(), SimpleTourProject.class);
			// The loop has no break, so if several entries share projectId the last one is kept.
			// With no match nothing changes and the button stays unclickable.
			if (!projects.isEmpty()) {
				for (SimpleTourProject p : projects) {
					if (projectId == p.getProjectId()) {
						simpleTourProject = p;
						button.setClickable(true);
					}
				}
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			showToast(baseJson.getDescription());
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

		@Override
		public long getCacheValidTimeLong() {
			// 3600 * 1000 = 3,600,000 ms, one hour of cache validity; the other two handlers use
			// the same value.
			return 3600 * 1000;
		}

	}

	/**
	 * Same cache-then-network steps as ProjectHttpResponseHandler, matching projectId against
	 * getRestaurantId() and storing into mSchoolRestaurant.
	 */
	class HttpSchoolRestauranResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity baseJson) {
			if (entity.isValid()) {
				onResponeseSucess(200, baseJson);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isEmpty) {
			MyAction.getSchoolRestauranList(context, seller.getSellerId(), 2,
					restauranResponseHandler);
		}

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			List<SchoolRestaurant> schoolRestaurants = FastJsonUtils
					.getObjectsList(baseJson.getData(),
							SchoolRestaurant.class);
			if (!schoolRestaurants.isEmpty()) {
				for (SchoolRestaurant s : schoolRestaurants) {
					if (projectId == s.getRestaurantId()) {
						mSchoolRestaurant = s;
						button.setClickable(true);
					}
				}
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			showToast(baseJson.getDescription());
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

		@Override
		public long getCacheValidTimeLong() {
			return 3600 * 1000;
		}

	}

	/**
	 * Same steps again, matching projectId against getRoomId() and storing into hotelRoom.
	 */
	class HttpHotelRoomResponseHandler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity baseJson) {
			if (entity.isValid()) {
				onResponeseSucess(200, baseJson);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isEmpty) {
			MyAction.getHotelRoomList(context, seller.getSellerId(), 2,
					hotelRoomResponseHandler);
		}

		@Override
		public void onResponeseSucess(int httpCode, BaseJsonEntity baseJson) {
			List<HotelRoom> hotelRooms = FastJsonUtils
					.getObjectsList(baseJson.getData(),
							HotelRoom.class);
			if (!hotelRooms.isEmpty()) {
				for (HotelRoom h : hotelRooms) {
					if (projectId == h.getRoomId()) {
						hotelRoom = h;
						button.setClickable(true);
					}
				}
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			showToast(baseJson.getDescription());
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

		@Override
		public long getCacheValidTimeLong() {
			return 3600 * 1000;
		}

	}

}
