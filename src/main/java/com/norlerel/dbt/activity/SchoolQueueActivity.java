/*
 * Shows a queue screen for the Seller passed in the launching intent, and loads a list of
 * recommended sellers under it. The header title, queue number and waiting count are fixed text,
 * and the button only toggles a local flag and its label. The list comes from MyAction with a
 * handler that also listens to the cache. A valid cached entry goes through the same success path
 * as a network reply, and a cache failure starts a second request. The success path refills the
 * list that the adapter holds.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.DividerItemDecoration;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.SchoolQueueAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolQueueActivity extends BaseShareHeaderActivity implements View.OnClickListener {

	private TextView mHeadTitle;
	private TextView mTvQueueNumber;
	private TextView mTvRemainQueue;
	private TextView mTvBeginingQueue;
	private RecyclerView mRvCommendToday;

	private ImageView mHeadLeft;

	/**
	 * Stays null until initData sets it to false; onClick unboxes it, so initData must run before
	 * any click reaches the toggle.
	 */
	private Boolean isBeginingQueue;
	private String mCanteenName = "教工餐厅订餐";
	private String mCanteenRemain = "32";// 显示前面还有多少人

	/**
	 * Shared with SchoolQueueAdapter; the response handler clears and refills this same instance,
	 * so the adapter never needs a new list.
	 */
	private List mDate = new ArrayList();
	private SchoolQueueAdapter mQueueAdapter;
	private Seller seller;

	private RecommendHttpResponseHandler commendResponse = new RecommendHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_queue);

		// Views are looked up first because the listener and data steps dereference those fields.
		initViews();
		initListener();
		initData();

	}

	// 初始化View
	private void initViews() {
		mHeadTitle = ViewUtil.findViewById(this, R.id.header_title);
		mHeadLeft = ViewUtil.findViewById(this, R.id.header_left);

		mTvQueueNumber = ViewUtil.findViewById(this, R.id.tvQueueNumber);
		mTvRemainQueue = ViewUtil.findViewById(this, R.id.tvRemainQueue);
		mTvBeginingQueue = ViewUtil.findViewById(this, R.id.tvBeginingQueue);

		mRvCommendToday = ViewUtil.findViewById(this, R.id.rvCommendToday);
	}

	// 初始化监听
	private void initListener() {
		mHeadLeft.setOnClickListener(this);
		mTvBeginingQueue.setOnClickListener(this);
		bindExit();
	}

	// 初始化数据、适配器
	private void initData() {
		// The launching intent must carry a Seller under "seller"; without it the next line fails
		// on getTypeName.
		seller = (Seller) getIntent().getSerializableExtra("seller");
		// Requests recommended sellers for the seller's type name, passing 1; the result reaches
		// commendResponse from the cache or the network.
		MyAction.getRecommedSeller(this, seller.getTypeName(), 1, commendResponse);// 获取数据
		mHeadTitle.setText(mCanteenName);
		// The queue number and waiting count are fixed values set here, not taken from any
		// response.
		mTvQueueNumber.setText("1024");
		mTvRemainQueue.setText("(<'O')您前面还有" + mCanteenRemain + "位");
		isBeginingQueue = false;
		mTvBeginingQueue.setText("开始排队");

		// 推荐列表适配器，项目中添加分割线
		mRvCommendToday.setVisibility(View.VISIBLE);// 设置可见
		mQueueAdapter = new SchoolQueueAdapter(SchoolQueueActivity.this, mDate);
		mQueueAdapter.setOnClickListener(new SchoolQueueAdapter.OnItemClickListener() {

			@Override
			public void onItemLongClick(View view, int position) {// 长按

			}

			@Override
			public void onItemClick(View view, int position) {// 单击

			}
		});
		mRvCommendToday.setAdapter(mQueueAdapter);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRvCommendToday.setLayoutManager(linearLayoutManager);
		mRvCommendToday.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration commendTodayDividerItemDeco = new DividerItemDecoration(SchoolQueueActivity.this,
				1, R.drawable.bg_item_divider);// 动态生成分割线，在item中添加分割线
		mRvCommendToday.addItemDecoration(commendTodayDividerItemDeco);
	}

	@Override
	public void onClick(View v) {
		// Only the queue button has a case; the header left view is registered as well but does
		// nothing in this switch.
		switch (v.getId()) {
		case R.id.tvBeginingQueue:
			// Flips only the local flag and the label; no request is sent either way.
			if (isBeginingQueue == true) {// 用户已经开始排队了
				isBeginingQueue = false;
				mTvBeginingQueue.setText("开始排队");
			} else {
				isBeginingQueue = true;
				mTvBeginingQueue.setText("取消排队");
			}
			break;
		}

	}

	private class RecommendHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public long getCacheValidTimeLong() {
			// 1000 * 60 * 60 = 3,600,000 ms, so a cached list counts as valid for one hour.
			return 1000 * 60 * 60;
		}

		@Override
		public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity jsonEntity) {
			// A valid entry is replayed through the success and finish callbacks as if it came
			// from the network; an entry that is not valid is ignored by this method.
			if (cacheEntity.isValid()) {
				onResponeseSucess(200, jsonEntity);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean notFound) {
			// Repeats the request with 2 instead of 1 and the same handler, so its reply also
			// lands in onResponeseSucess.
			MyAction.getRecommedSeller(context, seller.getTypeName(), 2, commendResponse);
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
			// Clearing and adding in place keeps the adapter's list reference; an empty reply
			// leaves the list empty.
			mDate.clear();
			mDate.addAll(FastJsonUtils.getObjectsList(response.getData(), Seller.class));
			mQueueAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			showToast(response.getDescription());
		}

	}
}
