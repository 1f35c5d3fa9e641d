/*
 * Lists a seller's hotel rooms in a pull-to-refresh list and opens HotelRoomTypeActivity with the
 * tapped room and the seller. The seller comes from the intent, and every load goes through
 * MyAction.getHotelRoomList with the single shared response handler. The first load passes 1 and
 * every later load passes 2. The handler also serves cached data: a valid cache entry is replayed
 * as a success with status 200 followed by finish. A cache miss starts a network request with 2.
 * Every successful load replaces the whole adapter list.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.HotelRoomListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

public class HotelRoomListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView pullToRefreshListView;
    private Seller seller;
    private HotelRoomListAdapter hotelRoomAdapter;
    private HttpHotelRoomResponseHandler hotelRoomResponseHandler = new HttpHotelRoomResponseHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scenic_spots_project_list);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        pullToRefreshListView = ViewUtil.findViewById(this, R.id.pullToRefreshListView);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    private void initData() {
        // The "seller" extra is required: initData, the refresh callbacks and the cache fallback
        // all call seller.getSellerId() without a null check.
        seller = (Seller) getIntent().getSerializableExtra("seller");
        bindExit();
        setHeaderTitle(R.string.school_restaurant_list);
        hotelRoomAdapter = new HotelRoomListAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(hotelRoomAdapter);
        // Dismissed in onResponesefinish, which also runs after a replayed valid cache entry.
        showProgressDialog();
        MyAction.getHotelRoomList(context, seller.getSellerId(), 1, hotelRoomResponseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HotelRoomTypeActivity.class);
        intent.putExtra("hotelRoom", hotelRoomAdapter.getItem(position));
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyAction.getHotelRoomList(context, seller.getSellerId(), 2, hotelRoomResponseHandler);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up issues the same request as pull-down, and the result replaces the list rather
        // than appending to it.
        MyAction.getHotelRoomList(context, seller.getSellerId(), 2, hotelRoomResponseHandler);
    }

    class HttpHotelRoomResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // One hour
            return 3600000L;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            // An invalid cache entry is ignored here, so no list update or finish callback follows
            // from it.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean validCache) {
            // The validCache argument is not consulted; any cache failure triggers a network load
            // through this same handler.
            MyAction.getHotelRoomList(context, seller.getSellerId(), 2, hotelRoomResponseHandler);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<HotelRoom> listEntities = FastJsonUtils.getObjectsList(entity.getData(), HotelRoom.class);
            // The adapter contents are replaced wholesale, so rows from any earlier load are
            // dropped.
            hotelRoomAdapter.replace(listEntities);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            // Both refresh headers are completed because either gesture, or neither, may be in
            // progress when a response finishes.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // More data is always reported, so the pull-up gesture stays available after every
            // load.
            pullToRefreshListView.setHasMoreData(true);
            dismissProgressDialog();
        }

    }

}
