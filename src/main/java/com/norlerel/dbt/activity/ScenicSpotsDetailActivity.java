/*
 * Shows the detail screen for a tour project and its seller: a header image, name, description,
 * address with distance and a quick-pay badge, all read from the "simpleTourProject" and "seller"
 * intent extras. onCreate binds the views, attaches listeners, then fills the views and starts
 * three requests: pay types, comments and recommended sellers. Each reply goes to its own handler
 * class, which fills one adapter. The comment and recommendation handlers can also take a valid
 * cached result, and they re-request when the cache fails. A bottom radio group switches one
 * shared ListView between the recommend and comment adapters, keyed by the list's tag, or hides it
 * and shows text in tvDesc instead.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.ProjectListAdapter;
import com.norlerel.dbt.adapter.SellerCommentListAdapter;
import com.norlerel.dbt.adapter.SellerListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ProjectPayType;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SellerComment;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.LocationUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScenicSpotsDetailActivity extends BaseShareHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * The handlers are kept in fields so the cache-failure callbacks can pass the same instance
	 * back into their retried request.
	 */
	private HttpResponseHandler responseHandler = new MyHttpResponseHandler();
	private CommentHttpResponseHandler commentResponse = new CommentHttpResponseHandler();
	private RecommendHttpResponseHandler recommendResponse = new RecommendHttpResponseHandler();

	private TextView tvTitle, tvInfo;
	private TextView tvAddress;
	private TextView tvDistance;
	private ImageView image_header;
	private TextView tvSupport;
	private TextView tvDesc;
	private ListView lvProject;
	private ListView listView;
	private ProjectListAdapter adapter;
	private SellerListAdapter recommendAdapter;
	private SellerCommentListAdapter commendAdapter;
	private RadioGroup rgBottom;
	private View line3;
	private TextView tvMoreComment;
	private View llAddress;
	private Seller seller;
	private SimpleTourProject simpleTourProject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the views, and initViews must run
		// before initListener, which uses every view it found.
		super.setContentView(R.layout.activity_scenic_spots_detail);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		lvProject = ViewUtil.findViewById(this, R.id.lvProject);
		listView = ViewUtil.findViewById(this, R.id.listView);
		image_header = ViewUtil.findViewById(this, R.id.image_header);
		tvTitle = ViewUtil.findViewById(this, R.id.tvTitle);
		tvInfo = ViewUtil.findViewById(this, R.id.tvInfo);
		tvAddress = ViewUtil.findViewById(this, R.id.tvAddress);
		tvDistance = ViewUtil.findViewById(this, R.id.tvDistance);
		llAddress = ViewUtil.findViewById(this, R.id.llAddress);
		tvSupport = ViewUtil.findViewById(this, R.id.tvSupport);
		tvDesc = ViewUtil.findViewById(this, R.id.tvDesc);
		rgBottom = ViewUtil.findViewById(this, R.id.rgBottom);
		line3 = ViewUtil.findViewById(this, R.id.line3);
		tvMoreComment = ViewUtil.findViewById(this, R.id.tvMoreComment);
	}

	private void initListener() {
		lvProject.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		llAddress.setOnClickListener(this);
		tvSupport.setOnClickListener(this);
		image_header.setOnClickListener(this);
		tvMoreComment.setOnClickListener(this);
		rgBottom.setOnCheckedChangeListener(this);
	}

	private void initData() {
		// Both extras are used without null checks, so any caller has to supply them.
		simpleTourProject = (SimpleTourProject) getIntent().getSerializableExtra("simpleTourProject");
		Log.d("shduisa", "景点详情界面");
		seller = (Seller) getIntent().getSerializableExtra("seller");
		bindExit();
		setHeaderTitle(simpleTourProject.getProjectName());
		setHeadRightClickable(R.drawable.head_share_btn, this);
		setHeaderBackground(R.drawable.bg_transparent_header);

		// These two adapters are not attached here; onCheckedChanged puts one of them on listView
		// when its tab is chosen.
		recommendAdapter = new SellerListAdapter(this);
		commendAdapter = new SellerCommentListAdapter(this);

		adapter = new ProjectListAdapter(this);
		lvProject.setAdapter(adapter);
		// The header is 60% of the screen width, so a 1080 px wide screen gives a 648 px tall
		// image.
		image_header.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) * 0.6f);
		ImageLoader.getInstance().displayImage(simpleTourProject.getProjectBgPhoto(), image_header,
				ImageLoaderUtil.getOptions(R.drawable.default_empty_big));
		tvTitle.setText(simpleTourProject.getProjectName());
		tvInfo.setText(simpleTourProject.getProjectDesc());
		tvDesc.setText(simpleTourProject.getUseDirection());
		tvAddress.setText(seller.getSellerAddress());
		double distance = LocationUtil.getDistanceForKilometer(seller.getSellerLat(), seller.getSellerLng());
		tvDistance.setText(getString(R.string.distance, distance));
		tvSupport.setVisibility(seller.isQuickPay() ? View.VISIBLE : View.GONE);

		// The divider stays hidden until MyHttpResponseHandler has filled the pay-type list.
		line3.setVisibility(View.GONE);

		MyAction.getProjectPayTypeList(simpleTourProject.getProjectId(), responseHandler);
		// The comment and recommendation calls pass 1 as their last number. Their onGetCacheFail
		// callbacks repeat the call with 2 in that place.
		MyAction.getSellerCommentList(this, seller.getSellerId(), 1, 5, 1, commentResponse);
		MyAction.getRecommedSeller(this, seller.getTypeName(), 1, recommendResponse);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.llAddress:
			Intent intent = new Intent(this, LocationActivity.class);
			intent.putExtra("longitude", seller.getSellerLng());// 经度
			// These keys have to match the ones LocationActivity reads, including the capital L in
			// "Latitude".
			intent.putExtra("Latitude", seller.getSellerLat());// 纬度
			intent.putExtra("name", seller.getSellerName());
			startActivity(intent);

			break;
		case R.id.image_header:
			intent = new Intent(this, ImageGroupPagerActivity.class);
			// The project id, not a seller id, is sent under the "sellerId" key, together with
			// type "ScenicSpotsDetail".
			intent.putExtra("sellerId", simpleTourProject.getProjectId());
			intent.putExtra("title", simpleTourProject.getProjectName());
			intent.putExtra("type", "ScenicSpotsDetail");
			startActivity(intent);
			break;

		case R.id.tvMoreComment:
			intent = new Intent(this, SellerCommentListActivity.class);
			intent.putExtra("sellerId", seller.getSellerId());
			startActivity(intent);
			break;
		case R.id.tvSupport:
			startActivity(new Intent(this, FastTrackDescActivity.class));
			break;
		// header_right is the share button that initData registered through setHeadRightClickable.
		case R.id.header_right:
			shareUtil.openShare(simpleTourProject.getProjectBgPhoto(), simpleTourProject.getProjectName());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0 == lvProject) {
			// The position counts the list's header views, so it is shifted back. With one header,
			// a tap at position 1 maps to adapter item 0.
			ProjectPayType projectPayType = adapter.getItem(arg2 - lvProject.getHeaderViewsCount());
			// A row with typeFlag set and xianchangfuFlag clear only shows a toast and never opens
			// the order screen.
			if (projectPayType.isTypeFlag() && !projectPayType.isXianchangfuFlag()) {
				showToast(R.string.deprecated);
				return;
			}
			Intent intent = new Intent(this, ScenicSpotsOrderActivity.class);
			intent.putExtra("projectPayType", projectPayType);
			intent.putExtra("simpleTourProject", simpleTourProject);
			startActivity(intent);
		} else if (arg0 == listView && TextUtils.equals((CharSequence) listView.getTag(), "recommend")) {
			Intent intent = new Intent(context, ShopDetailActivity.class);
			intent.putExtra("seller", recommendAdapter.getItem(arg2));
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The "more comments" link is hidden on every switch. Only the comment tab shows it again,
		// and only when it has items.
		tvMoreComment.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.rbDesc:
			showDesc(true, simpleTourProject.getUseDirection(), Gravity.LEFT);
			break;
		case R.id.rbRecommend:
			// With no recommendations, a centred placeholder text replaces the list.
			if (recommendAdapter.getCount() == 0) {
				showDesc(true, getString(R.string.not_recommend), Gravity.CENTER);

			} else {
				showDesc(false, null, 0);
			}
			// The adapter is set only when the tag changes. The response handlers call this method
			// again after new data arrives, and this check keeps them from re-attaching the
			// adapter that is already shown.
			if (!TextUtils.equals((CharSequence) listView.getTag(), "recommend")) {
				listView.setTag("recommend");
				listView.setAdapter(recommendAdapter);
			}
			break;
		case R.id.rbComment:
			if (commendAdapter.getCount() == 0) {
				showDesc(true, getString(R.string.not_comment), Gravity.CENTER);

			} else {
				showDesc(false, null, 0);
				tvMoreComment.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.equals((CharSequence) listView.getTag(), "comment")) {
				listView.setTag("comment");
				listView.setAdapter(commendAdapter);
			}
			break;
		}

	}

	/**
	 * Shows either tvDesc or listView. Text and gravity are applied only in the tvDesc case. The
	 * description tab and both empty-list placeholders use it.
	 */
	private void showDesc(boolean desc, String txt, int gravity) {

		if (desc) {
			listView.setVisibility(View.GONE);
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(txt);
			tvDesc.setGravity(gravity);
		} else {
			listView.setVisibility(View.VISIBLE);
			tvDesc.setVisibility(View.GONE);
		}
	}

	private class MyHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
			// The reply's data is parsed into pay types, and they replace the adapter's contents.
			List<ProjectPayType> list = FastJsonUtils.getObjectsList(response.getData(), ProjectPayType.class);
			adapter.replace(list);
			line3.setVisibility(View.VISIBLE);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			showToast(response.getDescription());
		}

	}

	private class CommentHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity result) {
			// Only a valid cache entry is used. It goes through the same success path as a network
			// reply with status 200 and is followed by the finish callback.
			if (cacheEntity.isValid()) {
				onResponeseSucess(200, result);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHaveCache) {
			// Runs the same comment request again with the same handler, passing 2 instead of 1.
			MyAction.getSellerCommentList(context, seller.getSellerId(), 1, 5, 2, commentResponse);
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
			List<SellerComment> list = FastJsonUtils.getObjectsList(response.getData(), SellerComment.class);
			// The adapter notifies its list only while the comment tab is checked. On another tab
			// the data is swapped in quietly, and the link stays hidden.
			if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {

				commendAdapter.setNotifyOnChange(true);
				tvMoreComment.setVisibility(View.VISIBLE);
			} else {
				commendAdapter.setNotifyOnChange(false);
				tvMoreComment.setVisibility(View.GONE);
			}
			commendAdapter.replace(list);
			// Running the tab logic again lets the new data decide between the list and the "no
			// comments" text.
			if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {
				onCheckedChanged(rgBottom, R.id.rbComment);
			}
		}

		/**
		 * A failed comment request is ignored, with no toast, unlike the other two handlers.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity response) {
		}

	}

	private class RecommendHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public long getCacheValidTimeLong() {
			// 1000 * 60 * 60 = 3,600,000, which is one hour read as milliseconds.
			return 1000 * 60 * 60;
		}

		@Override
		public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity result) {
			if (cacheEntity.isValid()) {
				onResponeseSucess(200, result);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHaveCache) {
			MyAction.getRecommedSeller(context, seller.getTypeName(), 2, recommendResponse);
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
			List<Seller> list = FastJsonUtils.getObjectsList(response.getData(), Seller.class);
			// The notify flag follows the same rule as for comments: it is true only while the
			// recommend tab is checked.
			recommendAdapter.setNotifyOnChange(rgBottom.getCheckedRadioButtonId() == R.id.rbRecommend);
			recommendAdapter.replace(list);
			// Re-running the tab handler lets an empty reply show the placeholder and a non-empty
			// reply show the list.
			if (rgBottom.getCheckedRadioButtonId() == R.id.rbRecommend) {
				onCheckedChanged(rgBottom, R.id.rbRecommend);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			// The server's description text is shown to the user as a toast.
			showToast(response.getDescription());
		}

	}

}
