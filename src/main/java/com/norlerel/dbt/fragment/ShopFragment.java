/*
 * Shop tab screen: a pull-to-refresh list of sellers with ads mixed in, headed by a paged grid of
 * seller categories and a title bar with city and search buttons. onCreateView builds the views,
 * listeners and data, then starts a pull-down refresh. The reply to the first seller page triggers
 * an ad request, and the ad reply (success or failure) rebuilds the list; replies to later pages
 * rebuild it directly. sellerList, adsList, adsInterval and the paging object are shared by both
 * response handlers and setAdapter. Taps open seller, ad, category list, search or city screens.
 */
package com.norlerel.dbt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.activity.AdsDetailActivity;
import com.norlerel.dbt.activity.SearchShopActivity;
import com.norlerel.dbt.activity.SelectCityActivity;
import com.norlerel.dbt.activity.ShopDetailActivity;
import com.norlerel.dbt.activity.ShopListActivity;
import com.norlerel.dbt.adapter.IndexCateAdapter;
import com.norlerel.dbt.adapter.IndexCateViewPagerAdapter;
import com.norlerel.dbt.adapter.SellerAdsListAdapter;
import com.norlerel.dbt.entity.AdvertisementEntity;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ResourceUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商铺
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    private TextView tvArea;
    private TextView tvSearch;

    //fixed indicator tab
    private IndicatorViewPager indicatorViewPager;
    private IndexCateViewPagerAdapter cateViewPagerAdapter;
    private List<GridView> gridViewList = new ArrayList<GridView>();

    private List<Seller> sellerList = new ArrayList<Seller>();
    private SellerAdsListAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    /**
     * Paging state shared by both pull directions and the seller response handler; in this class
     * skipSuccess is called only after a non-empty page arrives.
     */
    private UtilPage page = new UtilPage(10);

    private View headerView;

    private List<AdvertisementEntity.SellerAdvs> adsList = new ArrayList<AdvertisementEntity.SellerAdvs>();
    /**
     * Number of sellers between inserted ads; stays 8 until an ad response supplies a non-zero
     * value.
     */
    private int adsInterval = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop, null);
        root.setClickable(true);
        // Order matters: initListener and initData both use the views found by initViews.
        initViews(root);
        initListener();
        initData();
        return root;
    }

    private void initViews(View root) {
        //标题栏设置高度
        View headerBar = (View) ViewUtil.findViewById(root, R.id.header);
        ViewUtil.setBarHeight(getActivity(), headerBar,
                getResources().getDimensionPixelSize(R.dimen.actionbar_size));
        tvArea = (TextView) ViewUtil.findViewById(root, R.id.tvArea);
        tvSearch = (TextView) ViewUtil.findViewById(root, R.id.tvSearch);

        pullToRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(root, R.id.pullToRefreshListView);
        listView = pullToRefreshListView.getRefreshableView();
        // The category pager lives in this header view, which initData adds to the list as a
        // non-selectable header.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.list_head_shop, null);

        ViewPager viewPager = (ViewPager) ViewUtil.findViewById(headerView, R.id.viewPager);
        Indicator indicator = (Indicator) ViewUtil.findViewById(headerView, R.id.fixedIndicatorView);
        indicatorViewPager= new IndicatorViewPager(indicator, viewPager);
    }

    private void initListener() {
        tvArea.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        setCity();
        adapter = new SellerAdsListAdapter(getActivity());
        // The header is added before setAdapter and takes list position 0, which is why
        // onItemClick subtracts one.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        // gridViewList is shared with this adapter, so initType fills that same list and then
        // notifies it; initType needs cateViewPagerAdapter to exist already.
        cateViewPagerAdapter = new IndexCateViewPagerAdapter(getActivity(), gridViewList);
        indicatorViewPager.setAdapter(cateViewPagerAdapter);
        initType();
        pullToRefreshListView.doPullRefreshing(true, 100);
    }

    /**
     * Rebuilds the whole adapter list. Ad 0 goes at the top, then the next ad goes before every
     * adsInterval-th seller while ads remain and at most adsShowPage inserts have been made.
     * Example: 20 sellers, interval 8 and 4 ads give adsShowPage 3 and the order ad0, ad1, sellers
     * 0-7, ad2, sellers 8-15, ad3, sellers 16-19. With only 2 ads, ad1 alone is inserted, before
     * seller 0.
     */
    private void setAdapter() {
        List<Object> dataList = new ArrayList<Object>();
        if(!adsList.isEmpty()) {
            //顶部出现的广告
            dataList.add(adsList.get(0));
        }

        // Guards the division and modulo below against a zero or negative interval.
        if(adsInterval < 1) adsInterval = 8;
        int adsShowPage = (sellerList.size() / adsInterval) + 1;//根据数量算出要出现的广告页数
        int currentIndex = 1;//因为第一个广告在顶部

        for(int i = 0; i < sellerList.size(); i++) {
            //每adsInterval个商家前插入一次广告
            if(i % adsInterval == 0 && currentIndex <= adsShowPage && currentIndex < adsList.size()) {
                //出现一次广告后让其加1
                dataList.add(adsList.get(currentIndex));//添加一个广告
                currentIndex++;
                dataList.add(sellerList.get(i));//添加一个商家
            } else {
                //否则直接添加商家
                dataList.add(sellerList.get(i));
            }
        }
        adapter.replace(dataList);
    }

    private void initType() {
        String[] titles = getResources().getStringArray(R.array.seller_type_text);
        String[] typeArray = getResources().getStringArray(R.array.seller_type_name);
        int[] drawables = ResourceUtil.getResourcesForArrays(getActivity(), R.array.seller_type_img);

        // This local page counts grid pages and is separate from the paging field. The double
        // division keeps the remainder, so 10 titles give ceil(1.25) = 2 pages.
        int size = 8; // 每一页八个分类
        int page = (int)Math.ceil(titles.length / (double) size);

        // 初始化控件页
        gridViewList.clear();
        for (int i = 0; i < page; i++) {
            GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.widget_index_cate_gridview, null);
            IndexCateAdapter cateAdapter = new IndexCateAdapter(getActivity(),titles, typeArray, drawables, i);
            gridView.setAdapter(cateAdapter);
            // Grid taps reach onItemClick, where any parent other than listView is handled as a
            // category click.
            gridView.setOnItemClickListener(this);
            gridViewList.add(gridView);
        }

        cateViewPagerAdapter.notifyDataSetChanged();//如果AdapterView初始化过后有所改变则需要更新界面

        // Selects the first tab only when the indicator already has an item view for it.
        View tabItemView = indicatorViewPager.getIndicatorView().getItemView(0);
        if (tabItemView != null) {
            indicatorViewPager.setCurrentItem(0, true);
            tabItemView.setSelected(true);
        }
    }

    /**
     * 设置当前地区
     */
    private void setCity() {
        // Falls back to the all-cities label when nothing is stored; onActivityResult reads this
        // key again after a city is chosen.
        String name = UserPF.readString("USER_CHOOSE_CITY_STRING", getString(R.string.city_all));
        tvArea.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearch://搜索
                startActivity(new Intent(getActivity(), SearchShopActivity.class));
                break;
            case R.id.tvArea://选择城市
                // Request code 0 is matched in onActivityResult, which reloads the city and
                // refreshes the list.
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 0) {
            setCity();
            pullToRefreshListView.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both directions share one handler, which checks page.isFirstPage to decide whether to
        // drop old data and fetch ads.
        MyAction.getSellerList(getActivity(), "", page.getFirstPage(),page.getPageSize()
                , 2, sellerListResponse);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page; its sellers are appended and the list is rebuilt without
        // a new ad request.
        MyAction.getSellerList(getActivity(), "", page.getNextPage(),page.getPageSize()
                , 2, sellerListResponse);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listView == parent) {
            // The header view holds position 0, so one is subtracted to index the adapter's mixed
            // seller and ad list.
            Object object = adapter.getItem(position - 1);
            if(object instanceof Seller) {
                Seller seller = (Seller) object;
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("seller", seller);
                startActivity(intent);
            } else {
                // setAdapter adds only sellers and SellerAdvs, so any non-Seller item is handled
                // as an ad.
                AdvertisementEntity.SellerAdvs sellerAdvs = (AdvertisementEntity.SellerAdvs) object;
                Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
                intent.putExtra("clickedImage", sellerAdvs.getClickedImage());
                intent.putExtra("btnDesc", sellerAdvs.getBtnDesc());
                intent.putExtra("advType", sellerAdvs.getAdvType());
                intent.putExtra("sellerId", sellerAdvs.getSellerId());
                intent.putExtra("projectId", sellerAdvs.getProjectId());
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(getActivity(), ShopListActivity.class);
            // The category type is read from the tag stored under the clicked view's own id.
            intent.putExtra("sellerType", (String) view.getTag(view.getId()));
            startActivity(intent);
        }
    }

    private class SellerListHttpResponseHandler extends HttpResponseHandler {

        /**
         * Kept across callbacks so onResponesefinish can tell the list whether more pages can
         * load.
         */
        private boolean isMore;

        @Override
        public void onResponeseSucess(int requestType, BaseJsonEntity response) {
            List<Seller> list = FastJsonUtils.getObjectsList(response.getData(), Seller.class);
            // Captured before page.skipSuccess is called below, so both checks use the same value.
            boolean isFirstPage = page.isFirstPage();
            // A first-page reply replaces everything, so earlier sellers and ads are dropped.
            if(isFirstPage) {
                adapter.clear();
                sellerList.clear();
                adsList.clear();
            }
            isMore = page.isMore(list.size());

            // An empty page neither advances paging nor rebuilds the adapter.
            if(!list.isEmpty()) {
                sellerList.addAll(list);
                page.skipSuccess();
                if(isFirstPage) {
                    //请求广告接口
                    MyAction.getSellerAdvertisementList("",adsResponseHandler);
                } else {
                    setAdapter();
                }
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity response) {
            // Status "2" is handled as "no more data" rather than an error, so no toast is shown;
            // on the first page it empties the list.
            if (TextUtils.equals(response.getStatus(), "2")) {
                isMore = false;
                if(page.isFirstPage()) {//加载第一页时服务器提示没有更多数据表示没有数据
                    adapter.clear();
                    sellerList.clear();
                    adsList.clear();
                }
            } else {
                showToast(response.getDescription());
            }
        }

        @Override
        public void onResponesefinish() {
            // Scroll loading is switched on once the first page has replied.
            if(page.isFirstPage()) {
                pullToRefreshListView.setScrollLoadEnabled(true);
                pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime());
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // isMore is set by the last success or status-2 failure; other failures leave its
            // previous value in place.
            pullToRefreshListView.setHasMoreData(isMore);
        }
    }

    private class AdvertisementListHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int requestType, BaseJsonEntity response) {
            AdvertisementEntity entity = FastJsonUtils.parseObject(response.getData(), AdvertisementEntity.class);
            //获取广告间隔
            if(entity.getSetNum() != 0) {
                adsInterval = entity.getSetNum();
            }
            //获取广告列表
            adsList = entity.getSellerAdvs();
            setAdapter();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity response) {
            // Sellers are still shown. adsList was cleared by the first-page reply, so the list
            // appears without ads.
            setAdapter();
        }

        @Override
        public void onResponesefinish() {

        }
    }


    /**
     * Created with the fragment, before onCreateView starts any refresh; one instance of each
     * serves every request.
     */
    private SellerListHttpResponseHandler sellerListResponse = new SellerListHttpResponseHandler();

    private AdvertisementListHttpResponseHandler adsResponseHandler = new AdvertisementListHttpResponseHandler();
}
