/*
 * Lists the school restaurants of the seller passed in the "seller" extra in a pull-to-refresh
 * list that reuses the scenic project list layout, and opens a restaurant screen for a tapped row.
 * The initial load calls MyAction.getSchoolRestauranList with 1, while pull-down, pull-up and a
 * cache failure all call it with 2. One handler object serves every request. It accepts a valid
 * cached response as a 200 reply, passes each result to the adapter, and resets both refresh
 * directions when it finishes.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SchoolRestaurantAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SchoolRestaurant;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class SchoolMenuListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView pullToRefreshListView;
    private SchoolRestaurantAdapter schoolRestaurantAdapter;

    private Seller seller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scenic_spots_project_list);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) ViewUtil.findViewById(this, R.id.pullToRefreshListView);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    private void initData() {
        // The intent must carry a Seller, because its id is used by every request below.
        seller = (Seller) getIntent().getSerializableExtra("seller");
        bindExit();
        setHeaderTitle(R.string.school_restaurant_list);
        schoolRestaurantAdapter = new SchoolRestaurantAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(schoolRestaurantAdapter);
        showProgressDialog();
        // This loads directly instead of through onPullDownToRefresh, so it is the only call made
        // with 1.
        MyAction.getSchoolRestauranList(context, seller.getSellerId(), 1, restauranResponseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SchoolRestaurantActivity.class);
        // Forwards the tapped restaurant and the seller to SchoolRestaurantActivity.
        intent.putExtra("schoolRestaurant", schoolRestaurantAdapter.getItem(position));
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyAction.getSchoolRestauranList(context, seller.getSellerId(), 2, restauranResponseHandler);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up sends the same request as pull-down, with no page argument, so it reloads the
        // whole list rather than a next page.
        MyAction.getSchoolRestauranList(context, seller.getSellerId(), 2, restauranResponseHandler);
    }

    class HttpSchoolRestauranResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // Cached responses count as valid for 60 * 60 * 1000 = 3,600,000 ms, which is one
            // hour.
            return 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity entity) {
            // Only a valid entry is replayed as a 200 success and then finished; an expired one is
            // ignored here.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, entity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // When the cache lookup fails, the list is requested again with 2, and this same
            // handler receives the reply.
            MyAction.getSchoolRestauranList(context, seller.getSellerId(), 2, restauranResponseHandler);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<SchoolRestaurant> list = FastJsonUtils.getObjectsList(entity.getData(), SchoolRestaurant.class);
            // The parsed list is handed to replace even when it is empty.
            schoolRestaurantAdapter.replace(list);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            // Both refresh directions are closed because this handler serves pull-down and pull-up
            // alike, and setHasMoreData(true) keeps pull-up available for the next reload.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(true);
            dismissProgressDialog();
        }
    }

    /**
     * A single handler instance is shared by the initial load, both refresh gestures and the
     * cache-failure retry, which passes this same instance again.
     */
    private HttpSchoolRestauranResponseHandler restauranResponseHandler = new HttpSchoolRestauranResponseHandler();
}
