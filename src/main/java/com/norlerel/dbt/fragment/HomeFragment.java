/*
 * Drives a home screen that shows one seller at a time from a server-supplied seller list: an
 * image slider with one slide per seller, the current seller's details, its project, canteen or
 * room list, its comments and a list of recommended sellers. Loading starts in initData. When the
 * stored first-use flag is set, a latest-shop request seeds the list, and its first seller is kept
 * ahead of the home shop list; otherwise the home shop list is fetched directly. Each successful
 * list load runs parseData, which picks the seller at position, fills the header views and fires
 * the per-seller requests, and then setSilder, which rebuilds the slides. Swiping the slider
 * changes position and, once scrolling stops, runs parseData again; isBreak suppresses this while
 * the slides are being rebuilt. The per-seller handlers replay valid cached responses or
 * re-request, and they read the bottom RadioGroup to decide whether description text or a list is
 * shown.
 */
package com.norlerel.dbt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.TimeUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.activity.ExpenseCardLossActivity;
import com.norlerel.dbt.activity.ExpenseCardQueryActivity;
import com.norlerel.dbt.activity.ExpenseCardRechargeActivity;
import com.norlerel.dbt.activity.FastTrackDescActivity;
import com.norlerel.dbt.activity.HotelRoomTypeActivity;
import com.norlerel.dbt.activity.ImageGroupPagerActivity;
import com.norlerel.dbt.activity.LocationActivity;
import com.norlerel.dbt.activity.LoginActivity;
import com.norlerel.dbt.activity.ScanCaptureActivity;
import com.norlerel.dbt.activity.ScenicSpotsDetailActivity;
import com.norlerel.dbt.activity.SchoolRestaurantActivity;
import com.norlerel.dbt.activity.SearchShopActivity;
import com.norlerel.dbt.activity.SellerCommentListActivity;
import com.norlerel.dbt.activity.ShopDetailActivity;
import com.norlerel.dbt.adapter.HotelRoomListAdapter;
import com.norlerel.dbt.adapter.SchoolRestaurantAdapter;
import com.norlerel.dbt.adapter.SellerCommentListAdapter;
import com.norlerel.dbt.adapter.SellerListAdapter;
import com.norlerel.dbt.adapter.SimpleTourProjectListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SellerComment;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.LocationUtil;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.Validator;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshScrollView;

import java.util.List;

/**
 * <b>我的收藏页面</b>
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener, ViewPagerEx.OnPageChangeListener,
        BaseSliderView.OnSliderClickListener {

    /**
     * 扫二维码请求code.
     */
    private final static int REQUEST_CODE_SCAN = 1;

    /** 推荐适配器. */
    private SellerListAdapter recommendAdapter;

    /** 留言适配器. */
    private SellerCommentListAdapter commentListAdapter;

    /**
     * Adapter for the reservation seller's project list; it is attached to lvProject, which is
     * shared with the canteen and room adapters.
     */
    private SimpleTourProjectListAdapter projectAadapter;
    /**
     * Canteen adapter used for school-restaurant sellers; it is also attached to lvProject when
     * its response is not empty.
     */
    private SchoolRestaurantAdapter schoolRestaurantAdapter;
    /**
     * Room adapter used for hotel sellers; onItemClick tells it apart from the other lvProject
     * adapters by identity.
     */
    private HotelRoomListAdapter hotelRoomAdapter;

    /**
     * Top bar holding the scan and search buttons and the title; it starts GONE, and its
     * visibility is also used as the "has any data been shown yet" test in the response handlers.
     */
    private View header;
    private TextView header_title;
    private ImageView header_left;
    private ImageView header_right;

    /** slider滚动控件. */
    private SliderLayout home_slider_img;

    /** 头部布局. */
    private View listHeaderView;

    /** 列表控件. */
    private ListView listView;

    /** 错误码布局. */
    private ViewStub vsError;

    /** 服务器异常试图. */
    private View errorView;

    /** 刷新. */
    private PullToRefreshScrollView pullToRefreshScrollView;

    /** 图片加载器. */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /** logo圆形图片加载配置. */
    private DisplayImageOptions circleOptions = ImageLoaderUtil.getCircleOptions(R.drawable.default_empty_circle);
    /**
     * Display options for slide images, with a large placeholder drawable.
     */
    private DisplayImageOptions sliderViewOptions = ImageLoaderUtil.getOptions(R.drawable.default_empty_big);
    private TextView tvAveragePrice;
    private TextView tvInfo;
    private TextView tvDiscount;
    private TextView tvAddress;
    private TextView tvDistance;
    private TextView tvSupport;
    private RatingBar rb_rating_bar;
    /**
     * Tab group whose checked id decides what listView shows: the seller description, the
     * recommendations or the comments.
     */
    private RadioGroup rgBottom;
    private View ivCall;
    private View rlLocation;
    private TextView tvMoreComment;
    /**
     * Embedded list inside the header layout whose adapter is swapped between projects, canteens
     * and rooms depending on the seller's type.
     */
    private ListView lvProject;

    /**
     * Feature badges; parseData toggles five of them from seller flags and always hides
     * item_huo_img, item_v_img and item_zheng_img.
     */
    private ImageView item_ding_img;
    private ImageView item_huo_img;
    private ImageView item_tuan_img;
    private ImageView item_shi_img;
    private ImageView item_v_img;
    private ImageView item_wai_img;
    private ImageView item_you_img;
    private ImageView item_zheng_img;

    /** 列表数据. */
    private List<Seller> list;

    /** 商家 */
    private Seller seller;
    /**
     * Last item cast in setShopAds for the reservation branch, kept as a field only as a loop
     * variable's target.
     */
    private SimpleTourProject simpleTourProject;
    /**
     * Last item cast in setShopAds for the school-restaurant branch.
     */
    private SchoolRestaurant schoolRestaurant;
    /**
     * Last item cast in setShopAds for the hotel branch.
     */
    private HotelRoom hotelRoom;

    /** 当前相册位置. */
    private int position = 0;

    /** 更新slider期间忽略翻页回调. */
    private boolean isBreak = false;

    /** 切换loading标识. */
    private boolean isChange = false;

    /**
     * Copy of the stored IS_FIRST preference, assigned only in initData; it selects the
     * latest-shop-first loading path and the merge branch in sellerResponse.
     */
    private boolean isFirst = false;

    /**
     * 商家信息回调
     */
    private HttpResponseHandler sellerResponse = new HttpResponseHandler() {

        // In first-use mode, list already holds the latest-shop result, so the home list is
        // appended after it with the first seller's duplicate removed; otherwise the home list
        // replaces list outright.
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<Seller> list1 = FastJsonUtils.getObjectsList(entity.getData(), Seller.class);
            if (isFirst) {
                // Example: list = [A(7)], list1 = [B(3), A(7), C(9)]; A is removed from list1,
                // giving list = [A, B, C], so the first seller stays at index 0 and is shown
                // first.
                Seller s = list.get(0);
                for (Seller seller : list1) {
                    if (seller.getSellerId() == s.getSellerId()) {
                        // The break right after remove ends the for-each before its iterator
                        // advances, which avoids a ConcurrentModificationException; only the first
                        // seller with a matching id is dropped.
                        list1.remove(seller);
                        break;
                    }
                }
                list.addAll(list1);
            } else {
                list = list1;
            }
            // A GONE header means this is the first successful load, so the bar and the scroll
            // content are revealed; the error view is hidden only if it was ever inflated.
            if (header.getVisibility() == View.GONE) {
                listHeaderView.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                if (errorView != null) {
                    showErrorView(false);
                }
            }
            // The seller details are parsed before the slides are rebuilt; setSilder keeps
            // position unchanged, so the slider and the header stay on the same seller.
            parseData(true);
            setSilder();
        }

        // The error view is shown only while nothing has been displayed yet; after that, a failed
        // refresh just shows the toast and keeps the old content.
        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            if (header.getVisibility() == View.GONE) {
                showErrorView(true);
            }
            showToast(entity.getDescription());
        }

        // Stops the progress dialog and the pull-down indicator, and stamps the refresh label with
        // the current time.
        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
            pullToRefreshScrollView.onPullDownRefreshComplete();
            pullToRefreshScrollView.setLastUpdatedLabel(TimeUtils.getCurrentTime());
        }

    };

    /**
     * 项目信息回调
     */
    private HttpResponseHandler projectResponse = new ProjectHttpResponseHandler();

    /**
     * 商家评价回调
     */
    private CommentHttpResponseHandler commentResponse = new CommentHttpResponseHandler();

    /**
     * 推荐商家回调
     */
    private RecommendHttpResponseHandler recommendResponse = new RecommendHttpResponseHandler();

    private View llSchoolMembershipCard;
    private TextView tvVipRecharge;
    private TextView tvVipGuaShi;
    private TextView tvVipFind;

    /**
     * Shared by the three membership-card buttons. Without the IS_LOGIN preference every button
     * opens login; when logged in, the view id picks recharge, report-loss or query.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!UserPF.readBoolean("IS_LOGIN", false)) {// 没有登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                switch (v.getId()) {
                case R.id.tvVipRecharge:// 充值
                    startActivity(new Intent(getActivity(), ExpenseCardRechargeActivity.class));
                    break;
                case R.id.tvVipGuaShi:// 挂失
                    startActivity(new Intent(getActivity(), ExpenseCardLossActivity.class));
                    break;
                case R.id.tvVipFind:// 查找
                    startActivity(new Intent(getActivity(), ExpenseCardQueryActivity.class));
                    break;
                }
            }
        }
    };

    /**
     * Holds either the seller description or an empty-state message; showDesc swaps it with
     * listView.
     */
    private TextView tvDesc;
    /**
     * Ad image drawn through Fresco from the first item flagged by isExsit in the seller's
     * project, canteen or room list.
     */
    private SimpleDraweeView ivShopAds;
    private TextView tv_total_picNum;
    /**
     * Container of the picture-count label; it is hidden at the start of each parseData and shown
     * only when the seller has a non-zero picture count.
     */
    private View lly_total_picNum;
    /**
     * Stub for the school membership-card panel, inflated lazily by initSchoolCard.
     */
    private ViewStub vsSchool;

    private ImageView ivLogo;
    private TextView tvTitle;

    /** 食堂列表回调. */
    private HttpSchoolRestauranResponseHandler restauranResponseHandler = new HttpSchoolRestauranResponseHandler();

    /** 住宿回调. */
    private HttpHotelRoomResponseHandler hotelRoomResponseHandler = new HttpHotelRoomResponseHandler();

    /**
     * Views are looked up first, then listeners are attached, then data loading starts;
     * initListener and initData both rely on fields set by initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the root is made clickable so touches do not pass through to
        // whatever lies below this fragment.
        View view = inflater.inflate(R.layout.fragment_home, null);
        view.setClickable(true);
        initView(view, inflater);
        initListener();
        initData();
        return view;
    }

    /**
     * 初始化view.
     * 
     * @param view
     */
    private void initView(View view, LayoutInflater inflater) {
        // Only the bar and the error stub are found in the fragment's own layout; every other view
        // is found in the separately inflated listHeaderView.
        header = ViewUtil.findViewById(view, R.id.header);
        header_title = ViewUtil.findViewById(header, R.id.header_title);
        header_left = ViewUtil.findViewById(header, R.id.header_left);
        header_right = ViewUtil.findViewById(header, R.id.header_right);
        vsError = ViewUtil.findViewById(view, R.id.vsError);
        pullToRefreshScrollView = ViewUtil.findViewById(view, R.id.pullToRefreshScrollView);
        // Inflated on its own, without a parent; initData later adds it as the child of the
        // pull-to-refresh ScrollView.
        listHeaderView = inflater.inflate(R.layout.list_head_home, null);
        ivLogo = ViewUtil.findViewById(listHeaderView, R.id.ivLogo);
        tvTitle = ViewUtil.findViewById(listHeaderView, R.id.tvTitle);
        tvAveragePrice = ViewUtil.findViewById(listHeaderView, R.id.tvAveragePrice);
        tvInfo = ViewUtil.findViewById(listHeaderView, R.id.tvInfo);
        tvDiscount = ViewUtil.findViewById(listHeaderView, R.id.tvDiscount);
        tvAddress = ViewUtil.findViewById(listHeaderView, R.id.tvAddress);
        tvDistance = ViewUtil.findViewById(listHeaderView, R.id.tvDistance);
        tvSupport = ViewUtil.findViewById(listHeaderView, R.id.tvSupport);

        item_ding_img = ViewUtil.findViewById(listHeaderView, R.id.item_ding_img);
        item_huo_img = ViewUtil.findViewById(listHeaderView, R.id.item_huo_img);
        item_tuan_img = ViewUtil.findViewById(listHeaderView, R.id.item_tuan_img);
        item_shi_img = ViewUtil.findViewById(listHeaderView, R.id.item_shi_img);
        item_v_img = ViewUtil.findViewById(listHeaderView, R.id.item_v_img);
        item_wai_img = ViewUtil.findViewById(listHeaderView, R.id.item_wai_img);
        item_you_img = ViewUtil.findViewById(listHeaderView, R.id.item_you_img);
        item_zheng_img = ViewUtil.findViewById(listHeaderView, R.id.item_zheng_img);

        rb_rating_bar = ViewUtil.findViewById(listHeaderView, R.id.rb_rating_bar);
        rgBottom = ViewUtil.findViewById(listHeaderView, R.id.rgBottom);
        ivCall = ViewUtil.findViewById(listHeaderView, R.id.ivCall);
        rlLocation = ViewUtil.findViewById(listHeaderView, R.id.rlLocation);
        lvProject = ViewUtil.findViewById(listHeaderView, R.id.lvProject);
        home_slider_img = ViewUtil.findViewById(listHeaderView, R.id.home_slider_img);
        vsSchool = ViewUtil.findViewById(listHeaderView, R.id.vsSchool);
        // listView sits inside the scrolling header layout and shows either recommendations or
        // comments, depending on the checked tab.
        listView = ViewUtil.findViewById(listHeaderView, R.id.listView);
        tvDesc = ViewUtil.findViewById(listHeaderView, R.id.tvDesc);
        tvMoreComment = ViewUtil.findViewById(listHeaderView, R.id.tvMoreComment);
        ivShopAds = ViewUtil.findViewById(listHeaderView, R.id.iv_shop_ads);
        tv_total_picNum = ViewUtil.findViewById(listHeaderView, R.id.tv_total_picNum);
        lly_total_picNum = ViewUtil.findViewById(listHeaderView, R.id.lly_total_picNum);
    }

    /**
     * The fragment itself handles clicks, item clicks, tab changes, pull-to-refresh and slider
     * page changes; onClick and onItemClick tell the sources apart by view id and by adapter
     * identity.
     */
    private void initListener() {
        header_left.setOnClickListener(this);
        header_right.setOnClickListener(this);
        tvSupport.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        pullToRefreshScrollView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        lvProject.setOnItemClickListener(this);
        rgBottom.setOnCheckedChangeListener(this);
        home_slider_img.addOnPageChangeListener(this);
        ivShopAds.setOnClickListener(this);
    }

    private void initData() {
        // The bar is sized to the action-bar dimension and kept GONE until the first list arrives,
        // with the scan icon on the left and the search icon on the right.
        ViewUtil.setBarHeight(getActivity(), header, getResources().getDimensionPixelSize(R.dimen.actionbar_size));
        header.setVisibility(View.GONE);
        header.setBackgroundResource(R.drawable.bg_transparent_header);
        header.setClickable(true);
        header_left.setImageResource(R.drawable.icon_scan);
        header_left.setVisibility(View.VISIBLE);
        header_right.setImageResource(R.drawable.home_search);
        header_right.setVisibility(View.VISIBLE);

        recommendAdapter = new SellerListAdapter(getActivity());
        commentListAdapter = new SellerCommentListAdapter(getActivity());
        // The header layout becomes the scroll view's content but stays hidden until
        // sellerResponse first succeeds.
        pullToRefreshScrollView.getRefreshableView().addView(listHeaderView);
        listHeaderView.setVisibility(View.GONE);
        projectAadapter = new SimpleTourProjectListAdapter(getActivity());
        schoolRestaurantAdapter = new SchoolRestaurantAdapter(getActivity());
        hotelRoomAdapter = new HotelRoomListAdapter(getActivity());

        // Slider height is 60% of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.6f) = 648 px.
        int h = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.6f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        home_slider_img.setLayoutParams(params);

        // With IS_FIRST set, the latest-shop request runs first, and its handler then calls
        // loadData, so both lists end up merged in sellerResponse.
        isFirst = UserPF.readBoolean("IS_FIRST", false);
        if (isFirst) {
            // 第一次使用客户端
            showProgressDialog();
            MyAction.getLatestShopList(new latextHttpResponseHandler());
        } else {
            loadData(true);
        }
    }

    /**
     * The static isChangeCollect flag is cleared before reloading, so each time it is raised
     * triggers exactly one reload, without a progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isChangeCollect) {
            MyApplication.isChangeCollect = false;
            if (isFirst) {
                MyAction.getLatestShopList(new latextHttpResponseHandler());
            } else {
                loadData(false);
            }
        }
    }

    /**
     * 获取商家列表
     * 
     * @param showProgressDialog
     */
    private void loadData(boolean showProgressDialog) {
        // The progress dialog is optional because pull-to-refresh and onResume already show their
        // own feedback.
        if (showProgressDialog) {
            showProgressDialog();
        }
        MyAction.getHomeShopList(sellerResponse);
    }

    /**
     * 服务器异常
     * 
     * @param show
     */
    private void showErrorView(boolean show) {
        // A ViewStub can be inflated only once, so the result is cached in errorView and later
        // calls only toggle its visibility; its click listener is the retry path in onClick.
        if (errorView == null) {
            errorView = vsError.inflate();
            errorView.setOnClickListener(this);
        }
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The element type of list must match the seller's branch here (SimpleTourProject for
     * reservations, SchoolRestaurant for school sellers, HotelRoom for hotels), in the same
     * precedence as the parseData dispatch. The first item whose isExsit is true has its original
     * image shown, and the loop stops; if none matches, ivShopAds stays GONE as parseData left it.
     */
    private <T> void setShopAds(List<T> list) {
        for (T t : list) {
            if (seller.isReservations()) {
                simpleTourProject = (SimpleTourProject) t;
                if (simpleTourProject.isExsit()) {
                    ivShopAds.setVisibility(View.VISIBLE);
                    setController(Uri.parse(simpleTourProject.getOriginalImage()));
                    break;
                }
            } else if (seller.isSchoolRestaurant()) {
                schoolRestaurant = (SchoolRestaurant) t;
                if (schoolRestaurant.isExsit()) {
                    ivShopAds.setVisibility(View.VISIBLE);
                    setController(Uri.parse(schoolRestaurant.getOriginalImage()));
                    break;
                }
            } else if (seller.isHotel()) {
                hotelRoom = (HotelRoom) t;
                if (hotelRoom.isExsit()) {
                    ivShopAds.setVisibility(View.VISIBLE);
                    setController(Uri.parse(hotelRoom.getOriginalImage()));
                    break;
                }
            }
        }
    }

    private void setController(Uri uri) {
        // Passing the old controller lets Fresco reuse it when the image changes, and animated
        // images start playing on their own.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).setOldController(ivShopAds.getController()).build();
        ivShopAds.setController(controller);
    }

    /**
     * 解析数据
     * 
     * @param isRefresh
     */
    private void parseData(boolean isRefresh) {
        // The picture-count box is hidden before the empty check, so an empty or null list also
        // clears it.
        lly_total_picNum.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Clamps a stale index; for example, position 4 with a 3-seller list becomes 0, so the
        // first seller is shown.
        if (position >= list.size()) {
            position = 0;
        }
        seller = list.get(position);
        header_title.setText(seller.getSellerName());
        tvTitle.setText(seller.getSellerName());
        imageLoader.displayImage(seller.getLogoPhoto(), ivLogo, circleOptions);
        item_ding_img.setVisibility(seller.isReservations() ? View.VISIBLE : View.GONE);
        item_tuan_img.setVisibility(seller.isBuy() ? View.VISIBLE : View.GONE);
        item_wai_img.setVisibility(seller.isTakeout() ? View.VISIBLE : View.GONE);
        item_you_img.setVisibility(seller.isOffers() ? View.VISIBLE : View.GONE);
        item_shi_img.setVisibility(seller.isSchoolRestaurant() ? View.VISIBLE : View.GONE);

        item_huo_img.setVisibility(View.GONE);
        item_v_img.setVisibility(View.GONE);
        item_zheng_img.setVisibility(View.GONE);
        tvSupport.setVisibility(seller.isQuickPay() ? View.VISIBLE : View.GONE);
        // The rating is stored as text; Float.parseFloat throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        rb_rating_bar.setRating(Float.parseFloat(seller.getApprise()));
        tvAveragePrice.setText(getString(R.string.average_price, seller.getArvmoney()));
        tvInfo.setText(seller.getConciseDesc());
        tvDiscount.setText(getString(R.string.discount, seller.getDiscount()));
        tvAddress.setText(seller.getSellerAddress());
        // The distance in kilometres comes from LocationUtil using the seller's stored latitude
        // and longitude, and is formatted through the distance string resource.
        double distance = LocationUtil.getDistanceForKilometer(seller.getSellerLat(), seller.getSellerLng());
        tvDistance.setText(getString(R.string.distance, distance));
        // Other tabs are left alone here; their content is refreshed by the recommend and comment
        // handlers when their responses arrive.
        if (rgBottom.getCheckedRadioButtonId() == R.id.rbDesc) {
            showDesc(true, seller.getSellerDesc(), Gravity.LEFT);
        }
        // Shows or hides the membership-card panel for this seller's type name.
        initSchoolCard(seller.getTypeName());

        home_slider_img.setFocusable(true);
        home_slider_img.setFocusableInTouchMode(true);
        home_slider_img.requestFocus();

        // A picture count of 0 leaves the count box hidden, as reset at the top of this method.
        if (seller.getPicNum() != 0) {
            lly_total_picNum.setVisibility(View.VISIBLE);
            tv_total_picNum.setText(seller.getPicNum() + "");
        }
        // 缓存模式
        int cacheMode = isRefresh ? 2 : 1;

        // The project list, the more-comments link and the ad are hidden before the new requests
        // go out; the handlers reveal them only when they get non-empty data for the new seller.
        // The cache mode passed below is 2 for a refresh and 1 for a slider swipe.
        lvProject.setVisibility(View.GONE);
        tvMoreComment.setVisibility(View.GONE);
        ivShopAds.setVisibility(View.GONE);
        // Only one list request is made per seller: reservations take precedence over school, and
        // school over hotel. A seller with none of these flags gets no list, and lvProject stays
        // hidden.
        if (seller.isReservations()) {// 预定获取项目列表信息
            MyAction.getHomeProjectList(getActivity(), seller.getSellerId(), cacheMode, projectResponse);
        } else if (seller.isSchoolRestaurant()) { // 学校
            MyAction.getSchoolRestauranList(getActivity(), seller.getSellerId(), cacheMode, restauranResponseHandler);
        } else if (seller.isHotel()) { // 宾馆
            MyAction.getHotelRoomList(getActivity(), seller.getSellerId(), cacheMode, hotelRoomResponseHandler);
        }
        // Asks for page 1 with 5 comments; the full list is reached through tvMoreComment.
        MyAction.getSellerCommentList(getActivity(), seller.getSellerId(), 1, 5, cacheMode, commentResponse);
        // Recommendations are fetched by the seller's type name, not by its id.
        MyAction.getRecommedSeller(getActivity(), seller.getTypeName(), cacheMode, recommendResponse);
    }

    /**
     * 显示一卡通
     * 
     * @param typeName
     */
    private void initSchoolCard(String typeName) {
        // The panel is shown only when typeName equals the fixed type-name literal. If it should
        // not show and was never inflated, there is nothing to hide, so the stub is not inflated
        // at all.
        boolean isShow = TextUtils.equals(typeName, "学校");
        if (!isShow && llSchoolMembershipCard == null) {
            return;
        }
        // First use inflates the stub once and wires all three card buttons to the login-gated
        // listener; later calls only toggle visibility.
        if (llSchoolMembershipCard == null) {
            llSchoolMembershipCard = vsSchool.inflate();
            tvVipRecharge = ViewUtil.findViewById(llSchoolMembershipCard, R.id.tvVipRecharge);
            tvVipGuaShi = ViewUtil.findViewById(llSchoolMembershipCard, R.id.tvVipGuaShi);
            tvVipFind = ViewUtil.findViewById(llSchoolMembershipCard, R.id.tvVipFind);

            tvVipRecharge.setOnClickListener(loginClickListener);
            tvVipGuaShi.setOnClickListener(loginClickListener);
            tvVipFind.setOnClickListener(loginClickListener);
        }
        llSchoolMembershipCard.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新广告.
     */
    private void setSilder() {
        // Removing and adding slides can fire page-change callbacks; isBreak makes onPageSelected
        // and onPageScrollStateChanged ignore them, so position and the details are not changed
        // during the rebuild.
        isBreak = true;
        home_slider_img.removeAllSliders();
        for (Seller seller : list) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
            // Each slide carries its seller id and name in its bundle, which onSliderClick reads
            // to open the image gallery.
            defaultSliderView.getBundle().putInt("sellerId", seller.getSellerId());
            defaultSliderView.getBundle().putString("title", seller.getSellerName());
            defaultSliderView.image(seller.getSellerPic()).setDisplayImageOptions(sliderViewOptions)
                    .setOnSliderClickListener(this);
            home_slider_img.addSlider(defaultSliderView);
        }
        home_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        isBreak = false;
    }

    /**
     * slide点击.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Opens the image pager for the tapped slide's seller, using only the id and title stored
        // in setSilder.
        Bundle b = slider.getBundle();
        Intent intent = new Intent(getActivity(), ImageGroupPagerActivity.class);
        intent.putExtra("sellerId", b.getInt("sellerId"));
        intent.putExtra("title", b.getString("title"));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is identified by comparing its adapter by identity: lvProject holds the
        // project, canteen or room adapter, and listView holds the recommend or comment adapter.
        // Taps on comments do nothing.
        if (parent.getAdapter() == projectAadapter) { // 景点
            Intent intent = new Intent(getActivity(), ScenicSpotsDetailActivity.class);
            intent.putExtra("simpleTourProject", projectAadapter.getItem(position));
            // Detail screens for projects, canteens and rooms also receive the current seller
            // alongside the tapped item.
            intent.putExtra("seller", seller);
            startActivity(intent);
        } else if (parent.getAdapter() == recommendAdapter) { // 推荐
            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra("seller", recommendAdapter.getItem(position));
            startActivity(intent);
        } else if (parent.getAdapter() == commentListAdapter) { // 评论

        } else if (parent.getAdapter() == schoolRestaurantAdapter) { // 食堂
            Intent intent = new Intent(getActivity(), SchoolRestaurantActivity.class);
            intent.putExtra("schoolRestaurant", schoolRestaurantAdapter.getItem(position));
            intent.putExtra("seller", seller);
            startActivity(intent);
        } else if (parent.getAdapter() == hotelRoomAdapter) {// 住宿
            Intent intent = new Intent(getActivity(), HotelRoomTypeActivity.class);
            intent.putExtra("hotelRoom", hotelRoomAdapter.getItem(position));
            intent.putExtra("seller", seller);
            startActivity(intent);
        }
    }

    /**
     * 展示简介
     * 
     * @param message
     */
    private void showDesc(boolean isShow, String message, int gravity) {
        // listView and tvDesc are mutually exclusive. The same text view shows either the seller
        // description or an empty-state message, and gravity distinguishes the two, left or
        // centred.
        if (isShow) {
            // 显示
            listView.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(message);
            tvDesc.setGravity(gravity);
        } else {
            // 隐藏
            listView.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The more-comments link is hidden first and shown again only for a comment tab that has
        // items.
        tvMoreComment.setVisibility(View.GONE);
        switch (checkedId) {
        case R.id.rbDesc:
            showDesc(true, seller.getSellerDesc(), Gravity.LEFT);
            break;
        case R.id.rbRecommend:
            // 推荐
            if (recommendAdapter.getCount() == 0) {
                showDesc(true, getString(R.string.not_recommend), Gravity.CENTER);
            } else {
                showDesc(false, null, 0);
            }
            // The tag records which adapter is attached, so switching back to the same tab does
            // not call setAdapter again; the initial null tag never equals the string, so the
            // first selection sets it.
            if (!TextUtils.equals((CharSequence) listView.getTag(), "recommend")) {
                listView.setTag("recommend");
                listView.setAdapter(recommendAdapter);
            }
            break;
        case R.id.rbComment:
            // 评论
            if (commentListAdapter.getCount() == 0) {
                showDesc(true, getString(R.string.not_comment), Gravity.CENTER);
            } else {
                showDesc(false, null, 0);
                tvMoreComment.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.equals((CharSequence) listView.getTag(), "comment")) {
                listView.setTag("comment");
                listView.setAdapter(commentListAdapter);
            }
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Refresh repeats the initial path chosen by isFirst but without a progress dialog; the
        // pull indicator is ended by the finish or fail callbacks.
        if (isFirst) {
            MyAction.getLatestShopList(new latextHttpResponseHandler());
        } else {
            loadData(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_left:
            Intent intent = new Intent(getActivity(), ScanCaptureActivity.class);
            // The scanner is started for a result; its answer comes back through onActivityResult
            // under REQUEST_CODE_SCAN.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
            break;
        case R.id.tvSupport:
            // 说明
            startActivity(new Intent(getActivity(), FastTrackDescActivity.class));
            break;
        case R.id.tvMoreComment:
            // 更多评论
            Intent moreCommentIntent = new Intent(getActivity(), SellerCommentListActivity.class);
            moreCommentIntent.putExtra("sellerId", seller.getSellerId());
            startActivity(moreCommentIntent);
            break;
        case R.id.header_right:
            // 搜索
            startActivity(new Intent(getActivity(), SearchShopActivity.class));
            break;
        // A tap on the inflated error view retries the same way initData does, with a progress
        // dialog.
        case R.id.errorView:
            // 异常页面
            if (isFirst) {
                showProgressDialog();
                MyAction.getLatestShopList(new latextHttpResponseHandler());
            } else {
                loadData(true);
            }
            break;
        case R.id.rlLocation:
            // 地图位置
            Intent mapIntent = new Intent(getActivity(), LocationActivity.class);
            mapIntent.putExtra("longitude", seller.getSellerLng());
            mapIntent.putExtra("Latitude", seller.getSellerLat());
            mapIntent.putExtra("name", seller.getSellerName());
            startActivity(mapIntent);
            break;
        case R.id.ivCall:
            // 打电话
            PhoneUtil.actionDial(getActivity(), seller.getSellerTel());
            break;
        }
    }

    /**
     * 扫一扫得到的商家地址带商家id,其他数据当作wap地址.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed scans are ignored; only RESULT_OK with the scan request code reaches
        // handleScanResult.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_SCAN:
                handleScanResult(data);
                break;
            }
        }
    }

    /**
     * 扫一扫结果处理.
     * 
     * @param data
     */
    private void handleScanResult(Intent data) {
        // A result that starts with the fixed shop-file prefix and is followed by a numeric id is
        // treated as a seller. For example, prefix + "123" gives id 123, while prefix + "12a"
        // fails isNumber and falls through to the browser dialog, as does any other text.
        Bundle bundle = data.getExtras();
        String result = bundle.getString("result");

        if (result.startsWith("http://www.shop.example/getMobileFile.jsp?sellId=")) {
            String id = result.substring("http://www.shop.example/getMobileFile.jsp?sellId=".length());

            if (Validator.isNumber(id)) {
                int i_id = Integer.parseInt(id);
                // Logged-in users get the seller added to their collection and moved to the top;
                // guests get the seller fetched and put at the front of the local list.
                if (UserPF.readBoolean("IS_LOGIN", false)) {
                    // 如果用户登录，那么收藏商家
                    MyAction.membershipCardAddAndStick(i_id, new CollectAndStickHttpResponseHandler());
                } else {
                    // 如果用户没有登录，那么获取商家信息,插入列表中
                    MyAction.getSellerDetail(i_id, new SellerDetailHttpResponseHandler());
                }
                // Returning here keeps a recognised seller code from also opening the browser
                // dialog.
                return;
            }
        }
        // 打开wap
        DialogUtil.showOpenBrowserDialog(getActivity(), result);

    };

    /**
     * 收藏并置顶商家的回调
     * 
     *
     */
    private class CollectAndStickHttpResponseHandler extends HttpResponseHandler {

        /**
         * After the seller is collected, a programmatic pull-down refresh is started so the list
         * is reloaded with the new seller; the progress dialog shown on start is left for that
         * reload's finish callback to dismiss.
         */
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            showToast("已收藏");
            pullToRefreshScrollView.doPullRefreshing(true, 100);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
            // On failure no reload follows, so the dialog is dismissed here.
            dismissProgressDialog();
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }
    }

    /**
     * 获取商家详情的回调
     * 
     *
     */
    private class SellerDetailHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // The fetched seller is inserted at index 0 and position is reset to 0, so the header
            // shows it immediately; setSilder then adds its slide first.
            Seller seller = FastJsonUtils.parseObject(entity.getData(), Seller.class);
            // 把请求回来的商家设置为第一条
            list.add(0, seller);
            position = 0;
            parseData(true);
            setSilder();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponeseStart() {
            showProgressDialog();
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }

    /**
     * 推荐.
     */
    private class RecommendHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // Cached recommendations count as valid for one hour: 1 * 60 * 60 * 1000 = 3,600,000
            // ms.
            return 1 * 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity entity) {
            // A valid cache entry is replayed as a status-200 success followed by the finish
            // callback; an invalid one is ignored here, and a failed cache read goes to
            // onGetCacheFail.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, entity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean setNull) {
            // Re-requests with cache mode 2 through the same handler, using the current seller's
            // type name.
            MyAction.getRecommedSeller(getActivity(), seller.getTypeName(), 2, recommendResponse);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<Seller> list = FastJsonUtils.getObjectsList(entity.getData(), Seller.class);
            // Change notification is enabled only while the recommend tab is visible, so a hidden
            // tab's adapter is filled quietly and then shown when the tab is selected.
            if (rgBottom.getCheckedRadioButtonId() == R.id.rbRecommend) {
                showDesc(false, null, 0);
                listView.setVisibility(View.VISIBLE);
                recommendAdapter.setNotifyOnChange(true);
            } else {
                recommendAdapter.setNotifyOnChange(false);
            }
            recommendAdapter.replace(list);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // The empty-state text replaces the list only when the recommend tab is showing and
            // there are no earlier results to keep.
            if (rgBottom.getCheckedRadioButtonId() == R.id.rbRecommend && recommendAdapter.getCount() == 0) {
                showDesc(true, getString(R.string.not_recommend), Gravity.CENTER);
            }
        }
    }

    /**
     * 评论回调.
     */
    private class CommentHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        /**
         * Same replay rule as the other cached handlers: only a valid entry is delivered as a 200
         * success.
         */
        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity entity) {
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, entity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean setNull) {
            // 自动拉取最新数据
            MyAction.getSellerCommentList(getActivity(), seller.getSellerId(), 1, 5, 2, commentResponse);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<SellerComment> list1 = FastJsonUtils.getObjectsList(entity.getData(), SellerComment.class);
            if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {
                // On the comment tab, an empty result shows the "no comment" text and hides the
                // more link; a non-empty one shows the list and the link.
                showDesc(list1.isEmpty(), getString(R.string.not_comment), Gravity.CENTER);
                tvMoreComment.setVisibility(list1.isEmpty() ? View.GONE : View.VISIBLE);
                commentListAdapter.setNotifyOnChange(true);
            } else {
                tvMoreComment.setVisibility(View.GONE);
                commentListAdapter.setNotifyOnChange(false);
            }
            commentListAdapter.replace(list1);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // A failed load clears old comments with notification on, so stale comments from a
            // previous seller are not left in the list.
            commentListAdapter.setNotifyOnChange(true);
            commentListAdapter.clear();
            if (rgBottom.getCheckedRadioButtonId() == R.id.rbComment) {
                showDesc(true, getString(R.string.not_comment), Gravity.CENTER);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 当前slided动画回调, 0 为停止滚动
        if (!isBreak && isChange && state == 0) {
            isChange = false;
            parseData(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a real change of index marks isChange, so re-selecting the current slide does not
        // reload the header.
        if (!isBreak && this.position != position) {
            this.position = position;
            isChange = true;
        }
    }

    @Override
    public void onDestroy() {
        // The slider listener is removed so this fragment no longer receives page callbacks after
        // it is destroyed.
        home_slider_img.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    /**
     * 第一次使用获取第一个shop回调
     * 
     *
     */
    private class latextHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // The stored first-use flag is cleared for later launches, but the isFirst field stays
            // as read in initData, so the following loadData still takes the merge path in
            // sellerResponse.
            UserPF.saveBoolean("IS_FIRST", false);
            list = FastJsonUtils.getObjectsList(entity.getData(), Seller.class);
            loadData(false);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // Before anything has been shown, the failure shows the error view; otherwise the pull
            // indicator is ended here, because this path does not reach sellerResponse's finish
            // callback.
            if (header.getVisibility() == View.GONE) {
                showErrorView(true);
            } else {
                pullToRefreshScrollView.onPullDownRefreshComplete();
                pullToRefreshScrollView.setLastUpdatedLabel(TimeUtils.getCurrentTime());
            }
            showToast(entity.getDescription());
            dismissProgressDialog();
        }
    }

    /**
     *《页面描述》 handler 项目 回调数据解析
     * 
     *
     */
    private class ProjectHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // 1小时
            return 1 * 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity entity) {
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, entity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean setNull) {
            // 自动拉取最新数据
            MyAction.getHomeProjectList(getActivity(), list.get(position).getSellerId(), 2, projectResponse);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<SimpleTourProject> list = FastJsonUtils.getObjectsList(entity.getData(), SimpleTourProject.class);
            // An empty project list leaves lvProject hidden, as parseData left it.
            if (!list.isEmpty()) {
                setShopAds(list);
                // 项目名称
                lvProject.setVisibility(View.VISIBLE);
                projectAadapter.replace(list);
                // lvProject is shared by three adapters, so the project adapter is reattached only
                // when another one, or none, is set.
                if (lvProject.getAdapter() == null || lvProject.getAdapter() != projectAadapter) {
                    lvProject.setAdapter(projectAadapter);
                }
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

    }

    /**
     * 《页面描述》：食堂列表回调.
     * 
     */
    class HttpSchoolRestauranResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // 1小时
            return 1 * 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity response) {
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, response);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean setNull) {
            MyAction.getSchoolRestauranList(getActivity(), seller.getSellerId(), 2, restauranResponseHandler);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<SchoolRestaurant> list = FastJsonUtils.getObjectsList(entity.getData(), SchoolRestaurant.class);
            // Canteen results follow the same pattern as projects: pick the ad image, fill the
            // adapter, show the list and attach the adapter if a different one is set.
            if (!list.isEmpty()) {
                // 食堂
                setShopAds(list);
                schoolRestaurantAdapter.replace(list);
                lvProject.setVisibility(View.VISIBLE);
                if (lvProject.getAdapter() == null || lvProject.getAdapter() != schoolRestaurantAdapter) {
                    lvProject.setAdapter(schoolRestaurantAdapter);
                }
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // A failed canteen load keeps lvProject hidden and ends any pull-up indicator.
            lvProject.setVisibility(View.GONE);
            pullToRefreshScrollView.onPullUpRefreshComplete();
        }

    }

    /**
     * 住宿回调.
     */
    class HttpHotelRoomResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // 1小时
            return 1 * 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity response) {
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, response);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean setNull) {
            MyAction.getHotelRoomList(getActivity(), seller.getSellerId(), 2, hotelRoomResponseHandler);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<HotelRoom> list = FastJsonUtils.getObjectsList(entity.getData(), HotelRoom.class);
            // Room results fill the shared lvProject with the room adapter; an empty result
            // changes nothing.
            if (!list.isEmpty()) {
                setShopAds(list);
                hotelRoomAdapter.replace(list);
                lvProject.setVisibility(View.VISIBLE);
                if (lvProject.getAdapter() == null || lvProject.getAdapter() != hotelRoomAdapter) {
                    lvProject.setAdapter(hotelRoomAdapter);
                }
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            // A failed room load hides the shared list, as the canteen handler does.
            lvProject.setVisibility(View.GONE);
            pullToRefreshScrollView.onPullUpRefreshComplete();
        }
    }

}
