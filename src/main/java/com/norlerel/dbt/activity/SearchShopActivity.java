/*
 * Implements a shop search screen where a typed key is sent as a paged seller search and the
 * results fill a list that loads more rows on scroll. A search starts from the search button or
 * the keyboard's search action, and both paths go through onClick. Each non-blank new key is saved
 * into an ACache entry as a history list of at most five items, which is shown whenever the text
 * changes. The shared pageUtil decides which page is requested, and NetworkHandle uses it to
 * replace or append rows, advancing it only after a non-empty page. The "isMembershipCard" intent
 * extra picks which Seller adapter fills the list.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;
import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.CommonAdapter;
import com.norlerel.dbt.adapter.MembershipCardSearchListAdapter;
import com.norlerel.dbt.adapter.SearchHistoryAdapter;
import com.norlerel.dbt.adapter.SellerListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SearchCacheEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LogUtils;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.ACache;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchShopActivity extends BaseHeaderActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, TextView.OnEditorActionListener {
	private EditText search_shop_search_edittext;
	private ImageView search_shop_delete_img;
	private ListView search_hostory_listview;
	private PullToRefreshListView pullToRefreshListView;
	private SearchHistoryAdapter historyAdapter;
	private CommonAdapter<Seller> adapter;
	private LinearLayout search_hostory_layout;
	private TextView search_shop_clear_textview;
	/**
	 * loadData reads this for the page number to request, and NetworkHandle reads it to choose
	 * between replacing and appending rows.
	 */
	private UtilPage pageUtil = new UtilPage();
	/**
	 * Holds the last submitted key, so scroll-loading later pages reuses the original query even
	 * if the edit text has changed since.
	 */
	private String searchKey = "";
	private HttpResponseHandler responseHandler = new NetworkHandle();
	private Button search_btn;

	/**
	 * ACache key under which the SearchCacheEntity holding the history list is stored.
	 */
	private static final String CACHE_KEY = "indexSearchKey";
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shop);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		search_shop_search_edittext = ViewUtil.findViewById(this,
				R.id.search_shop_search_edittext);
		search_shop_delete_img = ViewUtil.findViewById(this,
				R.id.search_shop_delete_img);
		search_btn = ViewUtil.findViewById(this, R.id.search_btn);
		search_hostory_layout = ViewUtil.findViewById(this,
				R.id.search_hostory_layout);
		search_hostory_listview = ViewUtil.findViewById(this,
				R.id.search_hostory_listview);
		pullToRefreshListView = ViewUtil.findViewById(this,
				R.id.search_list_refresh_listview);
		search_shop_clear_textview = ViewUtil.findViewById(this,
				R.id.search_shop_clear_textview);
	}

	private void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);// 设置刷新Listener
		search_shop_clear_textview.setOnClickListener(this);
		search_shop_delete_img.setOnClickListener(this);
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
		search_hostory_listview.setOnItemClickListener(this);
		search_btn.setOnClickListener(this);
		search_shop_search_edittext.setOnEditorActionListener(this);
		search_shop_search_edittext
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Every change, including the empty text set by the delete icon, re-reads
						// the history; if any history exists, it replaces the results list on
						// screen, and the typed text does not filter it.
						List<String> list = read();
						if (list == null) {
							search_hostory_layout.setVisibility(View.GONE);
						} else {
							search_hostory_layout.setVisibility(View.VISIBLE);
							pullToRefreshListView.setVisibility(View.GONE);
							historyAdapter.replace(list);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}

	private void initData() {
		bindExit();
		mCache = ACache.get(this);
		// Only scroll-to-load is enabled, which is why onPullDownToRefresh has an empty body.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(false);
		historyAdapter = new SearchHistoryAdapter(context);

		// Both adapters hold Seller items, so onItemClick and NetworkHandle work with either
		// choice unchanged.
		if (getIntent().getBooleanExtra("isMembershipCard", false)) {
			adapter = new MembershipCardSearchListAdapter(context);
		} else {
			adapter = new SellerListAdapter(this);
		}

		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		search_hostory_listview.setAdapter(historyAdapter);
		// read() yields null when nothing has been saved yet or after the clear action removed the
		// entry, and then the history block stays hidden.
		List<String> list = read();
		if (list == null) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyAdapter.replace(list);
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param page
	 */
	private void loadData(int page) {
		// Every page request reuses the stored searchKey and the page size from pageUtil; the
		// reply is delivered to the shared NetworkHandle.
		MyAction.getSellerSearch(context, searchKey, page,
				pageUtil.getPageSize(), 2, responseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_shop_delete_img:
			search_shop_search_edittext.setText("");
			break;
		case R.id.search_btn:
			// The key is taken untrimmed, so "  " passes isEmpty and is searched, but save() skips
			// it because of its trim check.
			searchKey = search_shop_search_edittext.getText().toString();
			if (TextUtils.isEmpty(searchKey)) {
				showToast(R.string.please_input_search_content);
			} else {
				search_hostory_layout.setVisibility(View.GONE);
				loadData(pageUtil.getFirstPage());
				save(searchKey);
			}
			break;
		case R.id.search_shop_clear_textview:
			// Removing the whole entry, not just emptying its list, makes read() return null until
			// the next save.
			mCache.remove(CACHE_KEY);
			search_hostory_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, so the parent's id tells a history tap from a result
		// tap.
		if (parent.getId() == search_hostory_listview.getId()) {
			search_shop_search_edittext.setText(historyAdapter
					.getItem(position));
			// setText above fires the TextWatcher, which shows the history again, so it is hidden
			// after the text is set.
			search_hostory_layout.setVisibility(View.GONE);
			// Going through performClick runs onClick's search case, so a history entry is
			// searched and saved exactly like typed input.
			search_btn.performClick();
		} else {
			Intent intent = new Intent(context, ShopDetailActivity.class);
			intent.putExtra("seller", adapter.getItem(position));
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtils.i(toString() + " onPullUpToRefresh()");
		// Scroll-loading asks for the next page of the same stored searchKey.
		loadData(pageUtil.getNextPage());
	}

	/**
	 * Appends a key to the cached history, drops blanks and keys already present, and keeps the
	 * newest five. A repeated key keeps its old position: with [a,b,c] stored, searching "a" again
	 * leaves the order unchanged.
	 */
	public void save(String text) {
		SearchCacheEntity entity = (SearchCacheEntity) mCache
				.getAsObject(CACHE_KEY);
		List<String> list;
		if (entity == null) {
			entity = new SearchCacheEntity();
			list = new ArrayList<String>();
		} else {
			list = entity.getText();
			if (list == null) {
				list = new ArrayList<String>();
			}
		}
		if ((!list.contains(text)) && (!text.trim().equals(""))) {
			list.add(text);
		}
		// keep only the five most recent search keys
		int listSize = list.size();
		// Example: [a,b,c,d,e] plus "f" gives size 6, so subList(1, 6) keeps [b,c,d,e,f].
		if (listSize > 5) {
			// subList is a view backed by list, so the entries are copied into newList before list
			// is cleared; reading the view after clear would fail.
			List<String> newList = new ArrayList<String>();
			newList.addAll(list);
			list.clear();
			list.addAll(newList.subList(listSize - 5, listSize));
		}
		entity.setText(list);
		mCache.put(CACHE_KEY, entity);
	}

	/**
	 * Returns the stored list as held in the cached entity, or null when no entity exists.
	 */
	public List<String> read() {
		SearchCacheEntity entity = (SearchCacheEntity) mCache
				.getAsObject(CACHE_KEY);
		if (entity == null) {
			return null;
		}
		return entity.getText();
	}

	/**
	 * Receives seller search replies; hasMore carries the success or failure outcome into
	 * onResponesefinish, which applies it to the list footer.
	 */
	private class NetworkHandle extends HttpResponseHandler {
		private boolean hasMore;

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			showToast(entity.getDescription());
			hasMore = false;
		}

		@Override
		public void onResponeseStart() {
			// The progress dialog and keyboard hiding apply only to a first-page search; later
			// pages load behind the list's own footer.
			if (pageUtil.isFirstPage()) {
				hideSoftInput();
				showProgressDialog();
			}
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setHasMoreData(hasMore);
		}

		@Override
		public void onResponeseSucess(int errorcode, BaseJsonEntity entity) {
			List<Seller> list = FastJsonUtils.getObjectsList(entity.getData(),
					Seller.class);
			pullToRefreshListView.setLastUpdatedLabel(TimeUtils
					.getCurrentTime());
			pullToRefreshListView.setVisibility(View.VISIBLE);
			pullToRefreshListView.getRefreshableView()
					.setVisibility(View.VISIBLE);
			hasMore = pageUtil.isMore(list.size());
			// An empty page shows "no result" only on the first page; on later pages it just
			// returns without advancing pageUtil.
			if (list.isEmpty()) {
				if (pageUtil.isFirstPage()) {
					showToast(R.string.search_result_not_info);
					pullToRefreshListView.setVisibility(View.GONE);
				}
				return;
			}
			// The first page replaces previous results, so a new search does not append to the old
			// one.
			if (pageUtil.isFirstPage()) {
				adapter.replace(list);
			} else {
				adapter.add(list);
			}
			// pageUtil advances only here, after rows were added.
			pageUtil.skipSuccess();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search_btn.performClick();
		}
		// Returning false leaves the event unconsumed, so the editor still applies its default
		// handling.
		return false;
	}
}
