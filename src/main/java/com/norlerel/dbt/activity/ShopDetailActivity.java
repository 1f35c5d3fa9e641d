/*
 * Shows one merchant passed in as the "seller" intent extra: header facts, feature badges, a list
 * of bookable items, a description/recommend/comment tab area, and a favourite toggle. onCreate
 * runs initViews, initListener and initData in that order, and initData then calls loadData.
 * loadData starts parallel requests whose inner handler classes write into the shared adapters,
 * the lvProject/listView visibility and the pull-to-refresh state. Each list handler can be
 * answered first from a cache entry and falls back to a new request when the cache lookup fails.
 * The fields seller, isCollect and the three ad-source items are shared by the click handlers and
 * the response handlers.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.HotelRoomListAdapter;
import com.norlerel.dbt.adapter.SchoolMenuListAdapter;
import com.norlerel.dbt.adapter.SchoolRestaurantAdapter;
import com.norlerel.dbt.adapter.SellerCommentListAdapter;
import com.norlerel.dbt.adapter.SellerListAdapter;
import com.norlerel.dbt.adapter.SimpleTourProjectListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.CollectCheck;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SellerComment;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshScrollView;

import java.util.List;

/**
 * 商户详情
 */

public class ShopDetailActivity extends BaseShareHeaderActivity implements
		OnRefreshListener<ScrollView>, OnClickListener,
		OnCheckedChangeListener, OnItemClickListener {
	/**
	 * Header and cover views are looked up in initViews. Most of them live in headerView, which is
	 * inflated separately and only later added to the scroll view.
	 */
	private ImageView header_left;// 返回
	private ImageView header_right_collect;// 收藏
	private ImageView header_right_share;// 分享
	private TextView header_title;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private View headerView;// 头部
	private ImageView item_cover;// 封面
	private TextView item_name;// 名称
	private TextView item_recommend_num;// 评论数
	private RatingBar item_rating_bar;// 星星
	private ImageView item_ding_img;// 预订
	private ImageView item_huo_img;// 活动
	private ImageView item_tuan_img;// 团购
	private ImageView item_v_img;// 会员折扣
	private ImageView item_wai_img;// 外卖
	private ImageView item_shi_img;// 学校
	private ImageView item_you_img;// 优惠
	private ImageView item_zheng_img;// 星级
	private TextView tvService;// 服务
	private TextView tvAddress;// 地址
	private TextView tvLookTuan;// 团购
	private TextView tvLookHotle;// 酒店房间
	private TextView tvLookZuowei;// 选座
	private TextView tvLookWai;// 外卖
	private TextView tvLookYou;// 优惠
	private TextView tvLookHuo;// 活动
	private TextView tvLookShi;// 校内美食
	private TextView tvLookLandmarkTicket;// 景点门票
	private TextView tvDesc;
	private TextView tvSupport;
	private TextView tvMoreComment;
	private ListView lvProject;
	private ListView listView;
	private RadioGroup rgBottom;
	private ViewStub vsSchool;
	private TextView tvAveragePrice;// 人均价格
	private TextView tvDiscount;// 折扣
	private SimpleTourProjectListAdapter projectAadapter;
	private SchoolRestaurantAdapter schoolRestaurantAdapter;
	private HotelRoomListAdapter hotelRoomAdapter;// 酒店房间适配器
	private SellerListAdapter recommendAdapter;// 推荐
	private SchoolMenuListAdapter schoolMenuAdapter;// 校内菜单
	private SellerCommentListAdapter commentListAdapter;// 评论
	private View llSchoolMembershipCard;// 学校消费卡
	private TextView tvVipRecharge;// 充值
	private TextView tvVipGuaShi; // 挂失
	private TextView tvVipFind; // 查找余额
	private SimpleDraweeView ivShopAds;

	/**
	 * Each handler is created once per activity and reused for every request of its kind,
	 * including the retries issued from its own onGetCacheFail.
	 */
	private HttpResponseHandler projectResponse = new ProjectHttpResponseHandler();
	private CommentHttpResponseHandler commentResponse = new CommentHttpResponseHandler();
	private RecommendHttpResponseHandler recommendResponse = new RecommendHttpResponseHandler();
	private HttpResponseHandler isCollectResponseHandler = new IsCollectHttpResponseHandler();// 是否收藏
																								// 回调
	private HttpResponseHandler collectResponseHandler = new CollectDelHttpResponseHandler();// 收藏
																								// 回调
	private Seller seller;

	/** 是否收藏 */
	private boolean isCollect;
	/** 会员卡点击事件 */
	private OnClickListener loginClickListener = new OnClickListener() {
		// Every card action requires the "IS_LOGIN" preference; without it the tap opens the login
		// screen instead of the requested card page.
		@Override
		public void onClick(View v) {
			if (!UserPF.readBoolean("IS_LOGIN", false)) {
				// 登录
				startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			switch (v.getId()) {
			case R.id.tvVipRecharge:// 充值
				startActivity(new Intent(context,
						ExpenseCardRechargeActivity.class));
				break;

			case R.id.tvVipGuaShi:// 挂失
				startActivity(new Intent(context, ExpenseCardLossActivity.class));
				break;

			case R.id.tvVipFind: // 查找
				startActivity(new Intent(context,
						ExpenseCardQueryActivity.class));
				break;

			default:
				break;
			}
		}
	};
	private HttpSchoolRestauranResponseHandler restauranResponseHandler = new HttpSchoolRestauranResponseHandler();
	/** 酒店房间列表网络请求回调 */
	private HttpHotelRoomResponseHandler hotelRoomResponseHandler = new HttpHotelRoomResponseHandler();
	/**
	 * Set while setShopAds scans a response and kept afterwards; the ad click handler reads
	 * whichever of these three is non-null, checking them in this order.
	 */
	private SchoolRestaurant schoolRestaurant;
	private SimpleTourProject simpleTourProject;
	private HotelRoom hotelRoom;
	private TextView tv_total_picNum;
	private View lly_total_picNum;

	/**
	 * The order matters: the listeners and initData use views found by initViews, and initData
	 * needs the header views before it fills them from the seller.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_shop_detail);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		header_left = ViewUtil.findViewById(this, R.id.header_left);
		header_right_collect = ViewUtil.findViewById(this,
				R.id.header_right_collect);
		header_right_share = ViewUtil.findViewById(this,
				R.id.header_right_share);
		header_title = ViewUtil.findViewById(this, R.id.header_title);
		pullToRefreshScrollView = ViewUtil.findViewById(this,
				R.id.pullToRefreshScrollView);
		// Inflated with no parent, so none of its children are in the window until initData adds
		// it to the scroll view's inner view.
		headerView = getLayoutInflater().inflate(R.layout.list_head_shop_detail, null);
		item_cover = ViewUtil.findViewById(headerView, R.id.item_cover);

		item_recommend_num = ViewUtil.findViewById(headerView, R.id.item_comment_num);
		item_name = ViewUtil.findViewById(headerView, R.id.item_name);
		item_rating_bar = ViewUtil.findViewById(headerView, R.id.item_rating_bar);
		item_ding_img = ViewUtil.findViewById(headerView, R.id.item_ding_img);
		item_huo_img = ViewUtil.findViewById(headerView, R.id.item_huo_img);
		item_tuan_img = ViewUtil.findViewById(headerView, R.id.item_tuan_img);
		item_v_img = ViewUtil.findViewById(headerView, R.id.item_v_img);
		item_wai_img = ViewUtil.findViewById(headerView, R.id.item_wai_img);
		item_shi_img = ViewUtil.findViewById(headerView, R.id.item_shi_img);
		item_you_img = ViewUtil.findViewById(headerView, R.id.item_you_img);
		item_zheng_img = ViewUtil.findViewById(headerView, R.id.item_zheng_img);
		tvService = ViewUtil.findViewById(headerView, R.id.tvService);
		tvAddress = ViewUtil.findViewById(headerView, R.id.tvAddress);
		tvLookTuan = ViewUtil.findViewById(headerView, R.id.tvLookTuan);
		tvLookHotle = ViewUtil.findViewById(headerView, R.id.tvLookHotle);
		tvLookZuowei = ViewUtil.findViewById(headerView, R.id.tvLookZuowei);
		tvLookWai = ViewUtil.findViewById(headerView, R.id.tvLookWai);
		tvLookYou = ViewUtil.findViewById(headerView, R.id.tvLookYou);
		tvLookHuo = ViewUtil.findViewById(headerView, R.id.tvLookHuo);
		tvLookShi = ViewUtil.findViewById(headerView, R.id.tvLookShi);
		tvLookLandmarkTicket = ViewUtil.findViewById(headerView, R.id.tvLookLandmarkTicket);
		lvProject = ViewUtil.findViewById(headerView, R.id.lvProject);
		listView = ViewUtil.findViewById(headerView, R.id.listView);
		rgBottom = ViewUtil.findViewById(headerView, R.id.rgBottom);
		vsSchool = ViewUtil.findViewById(headerView, R.id.vsSchool);
		tvDesc = ViewUtil.findViewById(headerView, R.id.tvDesc);
		tvSupport = ViewUtil.findViewById(headerView, R.id.tvSupport);
		tvMoreComment = ViewUtil.findViewById(headerView, R.id.tvMoreComment);
		tvAveragePrice = ViewUtil.findViewById(headerView, R.id.tv_average_price);
		tvDiscount = ViewUtil.findViewById(headerView, R.id.tv_discount);
		ivShopAds = (SimpleDraweeView) ViewUtil.findViewById(headerView, R.id.iv_shop_ads);
		tv_total_picNum = (TextView) ViewUtil.findViewById(headerView, R.id.tv_total_picNum);
		lly_total_picNum = ViewUtil.findViewById(headerView, R.id.lly_total_picNum);

	}

	/**
	 * One activity instance handles clicks, tab changes, item clicks on both lists and refresh.
	 * The card buttons are wired separately in initSchoolMembershipCard.
	 */
	private void initListener() {
		rgBottom.setOnCheckedChangeListener(this);
		header_left.setOnClickListener(this);
		header_right_collect.setOnClickListener(this);
		header_right_share.setOnClickListener(this);
		item_cover.setOnClickListener(this);
		tvService.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvLookTuan.setOnClickListener(this);
		tvLookHotle.setOnClickListener(this);
		tvLookZuowei.setOnClickListener(this);
		tvLookWai.setOnClickListener(this);
		tvLookYou.setOnClickListener(this);
		tvLookHuo.setOnClickListener(this);
		tvLookShi.setOnClickListener(this);
		tvLookLandmarkTicket.setOnClickListener(this);
		tvSupport.setOnClickListener(this);
		tvMoreComment.setOnClickListener(this);
		pullToRefreshScrollView.setOnRefreshListener(this);
		lvProject.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);

		ivShopAds.setOnClickListener(this);
	}

	/**
	 * The "seller" extra must be present, because it is dereferenced throughout without a null
	 * check. getApprise must also hold a numeric string, or Float.parseFloat throws.
	 */
	private void initData() {
		// The picture-count badge starts hidden and is shown only for a nonzero count. For
		// example, 12 shows "12" and 0 leaves the badge gone.
		lly_total_picNum.setVisibility(View.GONE);
		pullToRefreshScrollView.getRefreshableView().addView(headerView);
		seller = (Seller) getIntent().getSerializableExtra("seller");
		header_title.setText(R.string.shop_detail);
		recommendAdapter = new SellerListAdapter(context);
		commentListAdapter = new SellerCommentListAdapter(context);
		ImageLoader.getInstance().displayImage(seller.getSellerPic(),
				item_cover);
		if (seller.getPicNum() != 0) {
			lly_total_picNum.setVisibility(View.VISIBLE);
			tv_total_picNum.setText(seller.getPicNum()+"");
		}
		item_name.setText(seller.getSellerName());
		item_rating_bar.setRating(Float.parseFloat(seller.getApprise()));
		item_recommend_num.setText(getString(R.string.comment_num,
				seller.getCommentCount()));
		tvDesc.setText(seller.getSellerDesc());
		tvSupport.setVisibility(seller.isQuickPay() ? View.VISIBLE : View.GONE);
		// 折扣
		tvDiscount.setText(getString(R.string.discount, seller.getDiscount()));
		tvAveragePrice.setText(getString(R.string.average_price,
				seller.getArvmoney()));
		// Each badge follows one seller flag. The activity, membership and rating badges are
		// hidden unconditionally.
		item_ding_img.setVisibility(seller.isReservations() ? View.VISIBLE : View.GONE);
		item_tuan_img.setVisibility(seller.isBuy() ? View.VISIBLE : View.GONE);
		item_wai_img.setVisibility(seller.isTakeout() ? View.VISIBLE : View.GONE);
		item_you_img.setVisibility(seller.isOffers() ? View.VISIBLE : View.GONE);
		item_shi_img.setVisibility(seller.isSchoolRestaurant() ? View.VISIBLE : View.GONE);
		item_huo_img.setVisibility(View.GONE);
		item_v_img.setVisibility(View.GONE);
		item_zheng_img.setVisibility(View.GONE);

		tvService.setText(getString(R.string.service_tel,
				seller.getSellerTel()));
		tvAddress.setText(seller.getSellerAddress());
		// The ticket link follows the reservations flag, the same flag that selects the tour
		// project list in loadData. The seat and activity links are always hidden.
		tvLookLandmarkTicket.setVisibility(seller.isReservations() ? View.VISIBLE
						: View.GONE);
		tvLookTuan.setVisibility(seller.isBuy() ? View.VISIBLE : View.GONE);
		tvLookWai.setVisibility(seller.isTakeout() ? View.VISIBLE : View.GONE);
		tvLookYou
				.setVisibility(seller.isOffers() ? View.VISIBLE : View.GONE);
		tvLookShi.setVisibility(seller.isSchoolRestaurant() ? View.VISIBLE
				: View.GONE);
		tvLookHotle.setVisibility(seller.isHotel() ? View.VISIBLE : View.GONE);// 酒店房间可见
		tvLookZuowei.setVisibility(View.GONE);
		tvLookHuo.setVisibility(View.GONE);

		tvLookShi.setText(R.string.school_restaurant_list);
		initSchoolMembershipCard(seller.getTypeName());

		// Starts from the not-collected state; onResume replaces it with the server's answer once
		// the user is logged in.
		isCollect(false);
		loadData(false);

	}

	/**
	 * Runs on every return to the screen, so a favourite change made elsewhere is picked up.
	 * Logged-out users keep the not-collected icon.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (UserPF.readBoolean("IS_LOGIN", false)) {
			MyAction.membershipCardCheck(seller.getSellerId(),
					isCollectResponseHandler);
		}
	}

	/**
	 * 初始化学校消费卡
	 * 
	 * @param typeName
	 */
	private void initSchoolMembershipCard(String typeName) {
		// Only sellers whose type name equals this fixed literal get the card panel. All other
		// sellers return before the stub is touched.
		if (!TextUtils.equals(seller.getTypeName(), "\u5b66\u6821")) {
			return;
		}
		// A ViewStub can be inflated only once, so the null check keeps a second call from
		// inflating again.
		if (llSchoolMembershipCard == null) {
			// 首次 加载
			llSchoolMembershipCard = vsSchool.inflate();
			tvVipRecharge = ViewUtil.findViewById(llSchoolMembershipCard,
					R.id.tvVipRecharge);
			tvVipGuaShi = ViewUtil.findViewById(llSchoolMembershipCard,
					R.id.tvVipGuaShi);
			tvVipFind = ViewUtil.findViewById(llSchoolMembershipCard,
					R.id.tvVipFind);

			tvVipRecharge.setOnClickListener(loginClickListener);
			tvVipGuaShi.setOnClickListener(loginClickListener);
			tvVipFind.setOnClickListener(loginClickListener);
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param isRefresh
	 */
	public void loadData(boolean isRefresh) {

		// The ad image is hidden on every load and made visible again only when setShopAds finds
		// an item flagged isExsit.
		ivShopAds.setVisibility(View.GONE);

		// Flag 1 is used for the first load and 2 for a pull-down refresh. Every handler's
		// onGetCacheFail also retries with 2.
		int flag = isRefresh ? 2 : 1;
		// An empty project list is hidden up front so that an empty list is not shown before its
		// response arrives.
		if (lvProject.getCount() == 0) {
			lvProject.setVisibility(View.GONE);
		}

		// A type id of 0 skips the project list entirely. Otherwise only the first matching flag
		// is used, in the order reservations, school restaurant, hotel, and setShopAds tests the
		// flags in the same order so its casts match.
		if (seller.getTypeId() != 0) {
			if (seller.isReservations()) {
				// The adapter is created only while lvProject has none, so a refresh reuses the
				// adapter and the handler replaces its contents.
				if (lvProject.getAdapter() == null) {
					projectAadapter = new SimpleTourProjectListAdapter(context);
					lvProject.setAdapter(projectAadapter);
				}
				MyAction.getHomeProjectList(context, seller.getSellerId(), flag,
						projectResponse);
			} else if (seller.isSchoolRestaurant()) {
				if (lvProject.getAdapter() == null) {
					schoolRestaurantAdapter = new SchoolRestaurantAdapter(
							context);
					lvProject.setAdapter(schoolRestaurantAdapter);
				}
				MyAction.getSchoolRestauranList(context, seller.getSellerId(),
						flag, restauranResponseHandler);
			} else if (seller.isHotel()) {
				if (lvProject.getAdapter() == null) {
					hotelRoomAdapter = new HotelRoomListAdapter(context);
					lvProject.setAdapter(hotelRoomAdapter);
				}

				MyAction.getHotelRoomList(context, seller.getSellerId(), flag,
						hotelRoomResponseHandler);
			} else {
				lvProject.setVisibility(View.GONE);
			}
		}

		// Comments and recommendations are requested for every seller type. Their handlers finish
		// the pull-up and pull-down refresh indicators respectively.
		MyAction.getSellerCommentList(context, seller.getSellerId(),
				1, 5, flag,
				commentResponse);
		MyAction.getRecommedSeller(context, seller.getTypeName(), flag,
				recommendResponse);

	}

	/**
	 * Scans the items in order and stops at the first one flagged isExsit, showing its original
	 * image as the ad. The matching field keeps the last item examined, so with no flagged item it
	 * holds the final element, but the ad stays hidden.
	 */
	private <T> void setShopAds(List<T> objects) {
		Uri uri;
		for (Object object : objects) {
			if (seller.isReservations()) {
				simpleTourProject = (SimpleTourProject) object;
				if (simpleTourProject.isExsit()) {
					ivShopAds.setVisibility(View.VISIBLE);
					uri = Uri.parse(simpleTourProject.getOriginalImage());
					setController(uri);
					break;
				}

			} else if (seller.isSchoolRestaurant()) {
				schoolRestaurant = (SchoolRestaurant) object;
				if (schoolRestaurant.isExsit()) {
					ivShopAds.setVisibility(View.VISIBLE);
					uri = Uri.parse(schoolRestaurant.getOriginalImage());
					setController(uri);
					break;
				}

			} else if (seller.isHotel()) {
				hotelRoom = (HotelRoom) object;
				if (hotelRoom.isExsit()) {
					ivShopAds.setVisibility(View.VISIBLE);
					uri = Uri.parse(hotelRoom.getOriginalImage());
					setController(uri);
					break;
				}

			}
		}
	}

	/**
	 * Passing the view's current controller lets Fresco reuse it instead of building a new one.
	 * Auto-play makes animated images start once loaded.
	 */
	private void setController(Uri uri) {
		AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setUri(uri).setAutoPlayAnimations(true)
				.setOldController(ivShopAds.getController()).build();
		ivShopAds.setController(draweeController);
	}

	/**
	 * Keeps the field, the button tag and the icon in step. The tag is what onClick compares
	 * against to detect a request still in flight.
	 */
	private void isCollect(boolean isCollect) {
		this.isCollect = isCollect;
		header_right_collect.setTag(isCollect);
		if (isCollect) {
			header_right_collect.setImageResource(R.drawable.icon_collect_sel);
		} else {
			header_right_collect.setImageResource(R.drawable.icon_collect_no);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvService:
			PhoneUtil.actionDial(ShopDetailActivity.this,
					seller.getSellerTel());
			break;
		case R.id.header_left:
			finish();
			break;
		case R.id.tvSupport:
			startActivity(new Intent(ShopDetailActivity.this,
					FastTrackDescActivity.class));
			break;
		case R.id.tvMoreComment:
			Intent intent = new Intent(ShopDetailActivity.this,
					SellerCommentListActivity.class);
			intent.putExtra("sellerId", seller.getSellerId());
			startActivity(intent);
			break;
		case R.id.tvAddress:// 跳到地图
			Intent intentMap = new Intent(ShopDetailActivity.this,
					LocationActivity.class);
			intentMap.putExtra("longitude", seller.getSellerLng());
			intentMap.putExtra("Latitude", seller.getSellerLat());
			intentMap.putExtra("name", seller.getSellerName());
			startActivity(intentMap);
			break;
		case R.id.header_right_collect:// 收藏
			if (!UserPF.readBoolean("IS_LOGIN", false)) {
				startActivity(new Intent(ShopDetailActivity.this,
						LoginActivity.class));
				return;
			}
			// While a request is pending, isCollect has already been flipped but the tag has not,
			// so further taps return here. The response handler brings them back in step on
			// success or failure.
			if (isCollect != (Boolean) v.getTag()) {
				return;
			}
			isCollect = !isCollect;
			if (isCollect) {// 添加
				MyAction.membershipCardAdd(seller.getSellerId(),
						collectResponseHandler);
			} else {// 删除
				MyAction.membershipCardDel(seller.getSellerId(),
						collectResponseHandler);
			}
			break;
		case R.id.header_right_share:// 分享
			shareUtil.openShare(seller.getSellerPic(),seller.getSellerName());
			break;

		// The payload comes from the first non-null of the tour project, school restaurant or
		// hotel room fields. If all three are null, nothing is started.
		case R.id.iv_shop_ads:
			Intent it = new Intent(ShopDetailActivity.this,
					AdsDetailActivity.class);
			if (simpleTourProject != null) {// 门票 项目推荐
				it.putExtra("clickedImage", simpleTourProject.getClickedImage());
				it.putExtra("btnDesc", simpleTourProject.getBtnDesc());
				it.putExtra("advType", simpleTourProject.getAdvType());
				it.putExtra("sellerId", seller.getSellerId());
				it.putExtra("projectId", simpleTourProject.getProjectId());
				startActivity(it);
			} else if (schoolRestaurant != null) {// 校内餐馆
				it.putExtra("clickedImage", schoolRestaurant.getClickedImage());
				it.putExtra("btnDesc", schoolRestaurant.getBtnDesc());
				it.putExtra("advType", schoolRestaurant.getAdvType());
				it.putExtra("sellerId", seller.getSellerId());
				it.putExtra("projectId", schoolRestaurant.getRestaurantId());
				startActivity(it);
			} else if (hotelRoom != null) {// 酒店房间列表
				it.putExtra("clickedImage", hotelRoom.getClickedImage());
				it.putExtra("btnDesc", hotelRoom.getBtnDesc());
				it.putExtra("advType", hotelRoom.getAdvType());
				it.putExtra("sellerId", seller.getSellerId());
				it.putExtra("projectId", hotelRoom.getRoomId());
				startActivity(it);
			}

			break;

		case R.id.item_cover:// 封面
			Intent groupIntent = new Intent(context,
					ImageGroupPagerActivity.class);
			groupIntent.putExtra("sellerId", seller.getSellerId());
			groupIntent.putExtra("title", seller.getSellerName());
			startActivity(groupIntent);
			break;

		case R.id.tvLookLandmarkTicket:// 景点
			Intent intentLandmarkTicket = new Intent(ShopDetailActivity.this,
					ScenicSpotsProjectListActivity.class);
			intentLandmarkTicket.putExtra("seller", this.seller);
			startActivity(intentLandmarkTicket);
			break;

		case R.id.tvLookShi:// 校内
			Intent intentSchool = new Intent(ShopDetailActivity.this,
					SchoolMenuListActivity.class);
			intentSchool.putExtra("seller", this.seller);
			startActivity(intentSchool);
			break;
		case R.id.tvLookHotle: // 房价
			Intent hotelProjectListIntent = new Intent(this, HotelRoomListActivity.class);
			hotelProjectListIntent.putExtra("seller", seller);
			startActivity(hotelProjectListIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps between the text view and the list in the tab area. Passing true shows the given text
	 * with the given gravity; false shows the list and ignores the other arguments.
	 */
	private void showDesc(boolean isShow, String text, int gravity) {
		if (isShow) {
			listView.setVisibility(View.GONE);
			tvDesc.setVisibility(View.VISIBLE);
			tvDesc.setText(text);
			tvDesc.setGravity(gravity);
		} else {
			listView.setVisibility(View.VISIBLE);
			tvDesc.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The more-comments link is hidden on every tab change and shown again only by the comment
		// tab when it has items.
		tvMoreComment.setVisibility(View.GONE);
		switch (checkedId) {
		case R.id.tvSupport:
			startActivity(new Intent(ShopDetailActivity.this,
					FastTrackDescActivity.class));
			break;
		case R.id.rbDesc:// 描述
			showDesc(true, seller.getSellerDesc(), Gravity.LEFT);
			break;
		case R.id.rbRecommend:// 推荐
			if (recommendAdapter.getCount() == 0) {
				showDesc(true, getString(R.string.not_recommend),
						Gravity.CENTER);
			} else {
				showDesc(false, null, 0);
			}
			// The list's tag records which adapter is attached. The first visit to a tab attaches
			// its adapter; later visits only refresh it.
			if (!TextUtils.equals("recommend", (String) listView.getTag())) {
				listView.setTag("recommend");
				listView.setAdapter(recommendAdapter);
			} else {
				recommendAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rbComment:// 评论
			// An empty comment adapter shows the "no comment" text centred instead of the list.
			if (commentListAdapter.getCount() == 0) {
				showDesc(true, getString(R.string.not_comment), Gravity.CENTER);
			} else {
				showDesc(false, null, 0);
				tvMoreComment.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.equals("comment", (String) listView.getTag())) {
				listView.setTag("comment");
				listView.setAdapter(commentListAdapter);
			} else {
				commentListAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by lvProject and listView. The tapped list's adapter is matched by identity against
	 * each field to pick the target screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getAdapter() == projectAadapter) {// 项目
			Intent intentProjectDetail = new Intent(ShopDetailActivity.this,
					ScenicSpotsDetailActivity.class);
			SimpleTourProject project = projectAadapter.getItem(position);
			intentProjectDetail.putExtra("simpleTourProject", project);
			intentProjectDetail.putExtra("seller", seller);
			startActivity(intentProjectDetail);
		} else if (parent.getAdapter() == schoolMenuAdapter) {// 校内
			Intent schoolMenuIntent = new Intent(ShopDetailActivity.this,
					SchoolRestaurantActivity.class);
			schoolMenuIntent.putExtra("schoolMenu", schoolMenuAdapter.getItem(position));
			schoolMenuIntent.putExtra("seller", seller);
			startActivity(schoolMenuIntent);
		} else if (parent.getAdapter() == recommendAdapter) {// 推荐
			Intent schoolMenuIntent = new Intent(ShopDetailActivity.this,
					ShopDetailActivity.class);
			Seller reSeller = recommendAdapter.getItem(position);
			schoolMenuIntent.putExtra("seller", reSeller);
			startActivity(schoolMenuIntent);
		} else if (parent.getAdapter() == commentListAdapter) {// 评论
		} else if (parent.getAdapter() == schoolRestaurantAdapter) {// 校内餐馆
			Intent schoolMenuIntent = new Intent(ShopDetailActivity.this,
					SchoolRestaurantActivity.class);
			SchoolRestaurant pro = schoolRestaurantAdapter.getItem(position);
			schoolMenuIntent.putExtra("schoolRestaurant", pro);
			schoolMenuIntent.putExtra("seller", seller);
			startActivity(schoolMenuIntent);
		} else if (parent.getAdapter() == hotelRoomAdapter) {// 酒店房间列表
			Intent hotelRoomInenrt = new Intent(ShopDetailActivity.this,HotelRoomTypeActivity.class);
			HotelRoom hotelRoom = hotelRoomAdapter.getItem(position);
			hotelRoomInenrt.putExtra("hotelRoom", hotelRoom);
			hotelRoomInenrt.putExtra("seller", seller);
			startActivity(hotelRoomInenrt);
		}
	}

	/** 项目列表 */
	private class ProjectHttpResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		/**
		 * A valid cache entry is replayed as a code-200 success followed by finish, the same path
		 * a live response takes. An invalid entry does nothing here.
		 */
		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity response) {
			if (entity.isValid()) {
				onResponeseSucess(200, response);
				onResponesefinish();
			}
		}

		/**
		 * The fallback request reuses this same handler, so its answer arrives through
		 * onResponeseSucess as usual.
		 */
		@Override
		public void onGetCacheFail(boolean isHttpError) {
			MyAction.getHomeProjectList(context, seller.getSellerId(),
					2, projectResponse);
		}

		/**
		 * The project list's visibility is set here rather than in the success callback, from
		 * whether the adapter now holds any items.
		 */
		@Override
		public void onResponesefinish() {
			int visi = projectAadapter.isEmpty() ? View.GONE : View.VISIBLE;
			if (lvProject.getVisibility() != visi) {
				lvProject.setVisibility(visi);
			}
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			List<SimpleTourProject> datas = FastJsonUtils.getObjectsList(
					response.getData(), SimpleTourProject.class);
			// An empty response leaves the adapter's earlier items in place and does not touch the
			// ad.
			if (!datas.isEmpty()) {
				setShopAds(datas);
				projectAadapter.replace(datas);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
		}
	}

	/** 校内餐馆列表 */
	class HttpSchoolRestauranResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		@Override
		public long getCacheValidTimeLong() {
			// 3600 × 1000 ms = 3,600,000 ms, one hour.
			return 3600 * 1000;
		}

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity response) {
			if (entity.isValid()) {
				onResponeseSucess(200, response);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHttpError) {
			MyAction.getSchoolRestauranList(context, seller.getSellerId(),
					2, restauranResponseHandler);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			List<SchoolRestaurant> datas = FastJsonUtils.getObjectsList(
					response.getData(), SchoolRestaurant.class);
			// Same as the project handler: an empty response keeps the existing rows, and the list
			// is hidden only if the adapter holds nothing.
			if (!datas.isEmpty()) {
				setShopAds(datas);
				schoolRestaurantAdapter.replace(datas);
			}
			int visi = schoolRestaurantAdapter.isEmpty() ? View.GONE
					: View.VISIBLE;
			if (lvProject.getVisibility() != visi) {
				lvProject.setVisibility(visi);
			}
		}

		/**
		 * A failure hides the project list and ends the pull-up indicator.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			lvProject.setVisibility(View.GONE);
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
	}

	/**
	 * 评论
	 * 
	 */
	private class CommentHttpResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity response) {
			if (entity.isValid()) {
				onResponeseSucess(200, response);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHttpError) {
			MyAction.getSellerCommentList(context, seller.getSellerId(),
					1, 5,
					2, commentResponse);
		}

		@Override
		public void onResponesefinish() {
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}

		/**
		 * Change notification is enabled only while the comment tab is shown, so an off-screen
		 * list is not redrawn. The adapter is replaced even with an empty result.
		 */
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			List<SellerComment> datas = FastJsonUtils.getObjectsList(
					response.getData(), SellerComment.class);
			if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {
				commentListAdapter.setNotifyOnChange(true);
				tvMoreComment.setVisibility(View.VISIBLE);
			} else {
				commentListAdapter.setNotifyOnChange(false);
				tvMoreComment.setVisibility(View.GONE);
			}
			commentListAdapter.replace(datas);
			// Re-running the tab logic refreshes the empty-text versus list choice for the new
			// count.
			if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {
				onCheckedChanged(rgBottom, R.id.rbComment);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {

		}
	}

	/**
	 * 推荐
	 * 
	 */
	private class RecommendHttpResponseHandler extends HttpResponseHandler
			implements OnGetCacheLis {
		@Override
		public long getCacheValidTimeLong() {
			return 3600 * 1000;// 只能缓存一小时
		}

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity response) {
			if (entity.isValid()) {
				onResponeseSucess(200, response);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHttpError) {
			MyAction.getRecommedSeller(context, seller.getTypeName(),
					2, recommendResponse);
		}

		/**
		 * This is the handler that ends the pull-down refresh and stamps the last-updated label
		 * with the current time.
		 */
		@Override
		public void onResponesefinish() {
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			List<Seller> datas = FastJsonUtils.getObjectsList(
					response.getData(), Seller.class);
			// As with comments, the adapter notifies only when its tab is showing.
			// onCheckedChanged refreshes it when the tab is next selected.
			boolean isChecked = rgBottom.getCheckedRadioButtonId() == R.id.rbRecommend;
			recommendAdapter.setNotifyOnChange(isChecked);
			recommendAdapter.replace(datas);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {

		}
	}

	/**
	 * Used by onResume. It does nothing on start, finish or failure; a successful reply sets the
	 * icon, tag and field from CollectCheck.isExist.
	 */
	private class IsCollectHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseStart() {

		}

		@Override
		public void onResponesefinish() {

		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			CollectCheck check = FastJsonUtils.parseObject(response.getData(),
					CollectCheck.class);
			isCollect(check.isExist());
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
		}
	}

	/** 收藏、取消收藏回调 */
	private class CollectDelHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			// Marks the shared application flag so other screens can tell that favourites changed.
			// isCollect already holds the new state from onClick, so the toast reports it and the
			// call syncs the tag and icon.
			MyApplication.isChangeCollect = true;
			if (isCollect) {
				showToast(R.string.collect_yes);
			} else {
				showToast(R.string.collect_cancel);
			}
			isCollect(isCollect);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

		/**
		 * Reverts the flip made in onClick. The tag was never changed, so it matches the field
		 * again and taps work once more.
		 */
		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			isCollect = !isCollect;
		}

	}


	/** 酒店房间列表 */
	class HttpHotelRoomResponseHandler extends HttpResponseHandler implements OnGetCacheLis {


		public HttpHotelRoomResponseHandler() {
			super();
		}

		@Override
		public long getCacheValidTimeLong() {
			// 60 × 60 × 1000 ms = 3,600,000 ms, one hour, the same as the school restaurant and
			// recommend handlers.
			return 60 * 60 * 1000;// 缓存一个小时
		}

		@Override
		public void onGetCacheSuccess(CacheEntity entity, BaseJsonEntity response) {
			if (entity.isValid()) {
				this.onResponeseSucess(200, response);
				this.onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean isHttpError) {
			MyAction.getHotelRoomList(context,seller.getSellerId(),2, hotelRoomResponseHandler);
		}

		/**
		 * Mirrors the school restaurant handler: an empty result keeps the previous rooms, and
		 * visibility follows whether the adapter is empty.
		 */
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity response) {
			List<HotelRoom> datas = FastJsonUtils.getObjectsList(response.getData(), HotelRoom.class);
			if (!datas.isEmpty()) {
				setShopAds(datas);
				hotelRoomAdapter.replace(datas);
			}
			int visi = hotelRoomAdapter.isEmpty()? View.GONE :View.VISIBLE;
			if(lvProject.getVisibility() != visi){
				lvProject.setVisibility(visi);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			lvProject.setVisibility(View.GONE);
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}

	}

	/**
	 * A pull-down reloads every section with flag 2. The recommend handler's finish ends the
	 * indicator.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		loadData(true);
	}

	/**
	 * Nothing is loaded on pull-up. The comment, school and hotel handlers still call
	 * onPullUpRefreshComplete.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
