/*
 * Lists the user's orders of four kinds (tickets, hotel rooms, phone recharges and meals) in one
 * pull-to-refresh ListView, under a GridView header that picks the kind. Each kind has its own
 * adapter and response handler. changeTypeToRefresh clears that kind's adapter, swaps it into the
 * ListView and requests its list. currentTypePosition is shared by the refresh callbacks and the
 * click handler and decides which adapter and request apply. Only recharges are paged: pageIndex
 * and the pull-up request serve position 2 alone, while the other handlers mark no more data once
 * their single request finishes.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.HotelRoomOrderListAdapter;
import com.norlerel.dbt.adapter.MealOrderListAdapter;
import com.norlerel.dbt.adapter.MyOrderListAdapter;
import com.norlerel.dbt.adapter.OrderTypeAdapter;
import com.norlerel.dbt.adapter.RechargeOrderListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.HotelRoomListEntity;
import com.norlerel.dbt.entity.MealOrderFormDetail;
import com.norlerel.dbt.entity.RechargeOrderEntity;
import com.norlerel.dbt.entity.ScenicSpotsOrder;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

public class MyOrderActivity extends BaseHeaderActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private OrderTypeAdapter orderTypeAdapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Index of the kind shown: 0 tickets, 1 hotel rooms, 2 recharges, 3 meals, matching the switch
	 * cases below.
	 */
	private int currentTypePosition;
	private MyOrderListAdapter adapter;
	/**
	 * Set true by a pull-down so changeTypeToRefresh reloads even when the kind is unchanged;
	 * reset to false after each reload.
	 */
	private Boolean isPullDownToRefresh;
	private ListView listView;
	private GridView headerView;
	/**
	 * Next recharge page to request; reset to 1 when recharges are selected, and advanced by the
	 * recharge handler only when more pages are expected.
	 */
	private int pageIndex = 1;
	/**
	 * Recharge page size sent with each request.
	 */
	private int pageMax = 10;
	/**
	 * Judges from a returned row count whether another recharge page may follow; built with the
	 * same 10 as pageMax.
	 */
	private UtilPage page = new UtilPage(10);
	//门票
	private HttpResponseHandler responseHandler = new OrderListHttpResponseHandler();
	//美食
	private HttpResponseHandler MealOrderListHandler = new MealOrderListHttpResponseHandler();
	//房间预定
	private HttpResponseHandler HotelRoomOrderListHandler = new HotelRoomOrderListHttpResponseHandler();
	//话费充值
	private HttpResponseHandler RechargeOrderListHandler = new RechargeOrderListHttpResponseHandler();
	
	private MealOrderListAdapter mealOrderAdapter;
	private HotelRoomOrderListAdapter hotelRoomOrderAdapter;
	private RechargeOrderListAdapter rechargeOrderAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_my_order);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		pullToRefreshListView = ViewUtil.findViewById(this,
				R.id.pullToRefreshListView);
		listView = pullToRefreshListView.getRefreshableView();
		headerView = (GridView) getLayoutInflater().inflate(
				R.layout.list_head_my_order, null);
	}

	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		headerView.setOnItemClickListener(this);
	}

	private void initData() {
		//标题栏
		bindExit();
		setHeaderTitle(R.string.my_order);
		//列表分类顶部适配器
		orderTypeAdapter = new OrderTypeAdapter(context);
		headerView.setAdapter(orderTypeAdapter);
		//初始化类别为选中门票预定
		currentTypePosition = orderTypeAdapter.getCurrentPosition();
		//门票预定
		adapter = new MyOrderListAdapter(context);

		mealOrderAdapter = new MealOrderListAdapter(context);
		hotelRoomOrderAdapter = new HotelRoomOrderListAdapter(context);
		rechargeOrderAdapter = new RechargeOrderListAdapter(context);
		//加载更多
		pullToRefreshListView.setScrollLoadEnabled(true);
		//分割线
		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.line)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.default_line_hight));
		// The header is added as an unselectable list row, so list positions are shifted by one
		// and the item lookups below subtract 1.
		listView.addHeaderView(headerView, null, false);
		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDownToRefresh = true;
		changeTypeToRefresh(currentTypePosition);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUpToRefresh(currentTypePosition);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both the order list and the header grid report clicks here, so parent tells an order tap
		// from a kind change.
		if (parent == listView) {
			//订单详情
			switch (currentTypePosition) {
			case 0: {
				// position counts the header row, so position - 1 is the adapter index; e.g. the
				// first order sits at position 1 and index 0.
				ScenicSpotsOrder order = adapter.getItem(position - 1);
				Intent intent = new Intent(this,
						ScenicSpotsOrderDetailActivity.class);
				intent.putExtra("orderCode", order.getOrderCode());
				intent.putExtra("orderStatus", order.getOrderSts());
				startActivity(intent);
			}
				break;
			case 1: {
				HotelRoomListEntity order = hotelRoomOrderAdapter.getItem(position - 1);
				Intent intent = new Intent(this,
						HotelOrderPaySuccessActicity.class);
				intent.putExtra("orderCode", order.getOrderCode());
				intent.putExtra("roomName", order.getRoomName());
				startActivity(intent);
			}
				break;
			case 3: {
				MealOrderFormDetail order = mealOrderAdapter.getItem(position - 1);
				Intent intent = new Intent(this,
						MealOrderPaySuccessActicity.class);
				intent.putExtra("orderCode", order.getOrderCode());
				startActivity(intent);
			}
				break;
			// Recharge orders (2) have no detail screen, so taps on them do nothing.
			default:

				break;
			}

		} else if (parent == headerView) {
			// A grid position maps directly to a kind index.
			changeTypeToRefresh(position);
		}

	}

	private void changeTypeToRefresh(int newTypePosition) {
		// A tap on the kind already shown does nothing unless a pull-down asked for a reload.
		if (isPullDownToRefresh == false
				&& currentTypePosition == newTypePosition) {
			return;
		}
		orderTypeAdapter.setCurrentPosition(newTypePosition);
		currentTypePosition = newTypePosition;
		switch (newTypePosition) {
		//门票预定列表
		case 0:

			// Clearing before swapping in means old rows of this kind are gone even if the new
			// request returns nothing.
			adapter.clear();
			listView.setAdapter(adapter);
			MyAction.getScenicSpotsOrderList(responseHandler);
			break;
			//房间预定列表
		case 1:
			hotelRoomOrderAdapter.clear();
			listView.setAdapter(hotelRoomOrderAdapter);
			MyAction.getHotelRoomOrderList(HotelRoomOrderListHandler);
			break;
			//话费充值
		case 2:
			rechargeOrderAdapter.clear();
			// Switching to recharges always restarts from the first page.
			pageIndex = 1;
			listView.setAdapter(rechargeOrderAdapter);
			MyAction.getRechargeOrderList(pageIndex, pageMax, RechargeOrderListHandler);
			break;
			//美食预定列表
		case 3:
			mealOrderAdapter.clear();
			listView.setAdapter(mealOrderAdapter);
			MyAction.getMealOrderList(MealOrderListHandler);
			break;
		default:
			break;
		}
		isPullDownToRefresh = false;
	}

	/**
	 * Only recharges fetch further pages; for the other kinds this call issues no request.
	 */
	private void pullUpToRefresh(int newTypePosition) {
		switch (newTypePosition) {
		case 2:
			MyAction.getRechargeOrderList(pageIndex, pageMax, RechargeOrderListHandler);
			break;

		default:
			break;
		}
	}

	private class OrderListHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int responeseCode,
				BaseJsonEntity baseJsonEntity) {
			List<ScenicSpotsOrder> list = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), ScenicSpotsOrder.class);
			// A missing or empty list leaves the adapter as cleared; replace puts in the whole
			// result at once.
			if (null != list && !list.isEmpty()) {
				adapter.replace(list);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getDescription());
		}

		/**
		 * Ends both refresh indicators and stamps the update time; the ticket list arrives whole,
		 * so no further page is offered.
		 */
		@Override
		public void onResponesefinish() {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			pullToRefreshListView.setHasMoreData(false);
		}

	}
	private class MealOrderListHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int responeseCode,
				BaseJsonEntity baseJsonEntity) {
			List<MealOrderFormDetail> list = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), MealOrderFormDetail.class);
			if (null != list && !list.isEmpty()) {
				//倒叙
				Collections.reverse(list);
				mealOrderAdapter.replace(list);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getDescription());
		}

		@Override
		public void onResponesefinish() {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			pullToRefreshListView.setHasMoreData(false);
		}

	}
	
	private class HotelRoomOrderListHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int responeseCode,
				BaseJsonEntity baseJsonEntity) {
			List<HotelRoomListEntity> list = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), HotelRoomListEntity.class);
			if (null != list && !list.isEmpty()) {
				//倒叙
				Collections.reverse(list);
				hotelRoomOrderAdapter.replace(list);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			showToast(baseJsonEntity.getDescription());
		}

		@Override
		public void onResponesefinish() {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			pullToRefreshListView.setHasMoreData(false);
		}

	}
	private class RechargeOrderListHttpResponseHandler extends HttpResponseHandler {
		/**
		 * Carries the paging decision from the success or fail callback to onResponesefinish.
		 */
		private Boolean isMore;
		@Override
		public void onResponeseSucess(int responeseCode,
				BaseJsonEntity baseJsonEntity) {
			List<RechargeOrderEntity> list = FastJsonUtils.getObjectsList(
					baseJsonEntity.getData(), RechargeOrderEntity.class);
			if (null != list && !list.isEmpty()) {
				// Appends, unlike the other kinds, because each recharge response is one page of a
				// growing list.
				rechargeOrderAdapter.add(list);
 
			}
		// A null list gives false; otherwise page.isMore decides from the row count, and when it
		// is true pageIndex advances so the next pull-up asks for the following page.
		isMore = null != list && page.isMore(list.size());
		if (isMore) {
			pageIndex++;
		}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			// A failed page stops further loading and leaves pageIndex unchanged.
			isMore = false;
			showToast(baseJsonEntity.getDescription());
		}

		@Override
		public void onResponesefinish() {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			// Reads the isMore set by the preceding success or fail callback to allow or stop
			// pull-up loading.
			pullToRefreshListView.setHasMoreData(isMore);
		}

	}
}
