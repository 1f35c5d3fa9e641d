/*
 * Lists the tour projects of the seller passed in the "seller" extra in a pull-to-refresh list,
 * and opens the detail screen for a tapped project. Loading goes through
 * MyAction.getHomeProjectList with a handler that also receives cache callbacks. A valid cached
 * response, kept for one hour, is fed through the normal success and finish path. When the cache
 * lookup fails, the request is repeated with 2 instead of 1.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SimpleTourProjectListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.List;

/**
 * 景点项目列表
 * 
 */
public class ScenicSpotsProjectListActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView pullToRefreshListView;
    private SimpleTourProjectListAdapter adapter;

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
        // The intent must carry a Seller under "seller", because every request dereferences it.
        seller = (Seller) getIntent().getSerializableExtra("seller");
        bindExit();
        setHeaderTitle(R.string.scenic_spots_project_list);
        adapter = new SimpleTourProjectListAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        showProgressDialog();
        // The first load reuses the pull-down path, and onResponesefinish dismisses the progress
        // dialog shown just before.
        onPullDownToRefresh(pullToRefreshListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ScenicSpotsDetailActivity.class);
        // The tapped project and the same seller are forwarded as extras to the detail screen.
        intent.putExtra("simpleTourProject", adapter.getItem(position));
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        MyAction.getHomeProjectList(context, seller.getSellerId(), 1, projectResponse);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private HttpResponseHandler projectResponse = new ProjectHttpResponseHandler();

    private class ProjectHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public long getCacheValidTimeLong() {
            // Cached responses count as valid for 60 * 60 * 1000 = 3,600,000 ms, which is one
            // hour.
            return 60 * 60 * 1000;
        }

        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity entity) {
            // A valid cache entry is handled exactly like a network reply with status 200,
            // including finishing the refresh; an expired entry triggers nothing here.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, entity);
                onResponesefinish();
            }

        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // When the cache lookup fails, the same seller is requested again with 2 in place of
            // 1, and the same handler receives the reply.
            MyAction.getHomeProjectList(context, seller.getSellerId(), 2, projectResponse);
        }

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<SimpleTourProject> list = FastJsonUtils.getObjectsList(entity.getData(), SimpleTourProject.class);
            // An empty result keeps the projects already shown instead of clearing the list.
            if (!list.isEmpty()) {
                adapter.replace(list);
            }
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            showToast(entity.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
            // Stamps the refresh header with the current time and closes the pull-down state.
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime());
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    }
}
