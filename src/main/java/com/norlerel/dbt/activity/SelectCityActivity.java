/*
 * Implements a city picker that fetches all cities, groups them under letter headers in a
 * pinned-header list, and saves the chosen name to UserPF before finishing with RESULT_OK.
 * MyHttpResponseHandler first calls getAllCity with 1, replays a still-valid cached reply, and
 * calls getAllCity with 2 on a cache failure. Each City becomes a string made of the first
 * character of its short name followed by its name, and these strings are kept in mItems. The
 * Poplulate task sorts a list of these strings and rebuilds mListItems and mListSectionPos in
 * place before a new adapter is attached. Search text is sent to the adapter's filter, and
 * ListFilter hands its matches to a new Poplulate.
 */
package com.norlerel.dbt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.City;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.listviewfilter.PinnedHeaderAdapter;
import com.norlerel.dbt.widget.listviewfilter.PinnedHeaderListView;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCityActivity extends BaseHeaderActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private PinnedHeaderListView listView;
	private TextView tvEmpty;
	private EditText etSearch;
	private ProgressBar pbLoading;
	/**
	 * One entry per city, for example short name "abc" and name "Foo" give "aFoo"; the leading
	 * letter decides the section.
	 */
	private ArrayList<String> mItems;
	/**
	 * Flattened rows: each single-letter header string is followed by the items of that section.
	 */
	private ArrayList<String> mListItems;
	/**
	 * Indexes of the header rows inside mListItems.
	 */
	private ArrayList<Integer> mListSectionPos;
	private PinnedHeaderAdapter adapter;
	private TextView tvAll;
	/**
	 * Raw City objects, used by onItemClick to map a row back to a city name.
	 */
	private List<City> mItem;
	private TextView tvCurrentCity;

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			String filterText = s.toString();
			// adapter stays null until the first Poplulate finishes, so typing before then is
			// ignored.
			if (null != adapter && null != filterText) {
				adapter.getFilter().filter(filterText);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		etSearch = ViewUtil.findViewById(this, R.id.search_view);
		pbLoading = ViewUtil.findViewById(this, R.id.loading_view);
		listView = ViewUtil.findViewById(this, R.id.list_view);
		tvEmpty = ViewUtil.findViewById(this, R.id.empty_view);
		tvAll = ViewUtil.findViewById(this, R.id.tvAll);
		tvCurrentCity = ViewUtil.findViewById(this, R.id.tvCurrentCity);
	}

	private void initListener() {
		listView.setOnItemClickListener(this);
		tvAll.setOnClickListener(this);
		tvCurrentCity.setOnClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.select_city);
		tvCurrentCity.setText(UserPF.readString("USER_CITY", ""));
		mItems = new ArrayList<String>();
		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<String>();

		// The list stays hidden behind the spinner until Poplulate reports content or no content.
		showLoading(listView, pbLoading, tvEmpty);

		MyAction.getAllCity(context, 1, new MyHttpResponseHandler());

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// The watcher is added after onCreate has looked up all views.
		etSearch.addTextChangedListener(filterTextWatcher);
		super.onPostCreate(savedInstanceState);
	}

	private void setListAdaptor() {
		// A new adapter is built after each rebuild and wraps the same mListItems and
		// mListSectionPos objects.
		adapter = new PinnedHeaderAdapter(this, mListItems, mListSectionPos);
		listView.setAdapter(adapter);
		// Section header view at top of list
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.section_row_view, listView, false);
		listView.setPinnedHeaderView(headerView);

		// Preview bubble view
		View previewView = inflater.inflate(R.layout.preview_view, listView, false);
		listView.setPreviewView(previewView);
		listView.setOnScrollListener(adapter);
	}

	private void setIndexBarViewVisibility(String constraint) {
		if (constraint != null && constraint.length() > 0) {
			// The index bar is hidden while filter text is present and shown again when the text
			// is empty.
			listView.setIndexBarVisibility(false);
		} else {
			listView.setIndexBarVisibility(true);
		}
	}

	private void showLoading(View contentView, View pbView, View emptyView) {
		contentView.setVisibility(View.GONE);
		pbView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void showContent(View contentView, View pbView, View emptyView) {
		contentView.setVisibility(View.VISIBLE);
		pbView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	private void showEmptyText(View contentView, View pbView, View emptyView) {
		contentView.setVisibility(View.GONE);
		pbView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != mListItems && mListItems.size() > 0) {
			outState.putStringArrayList("mListItems", mListItems);
		}
		if (null != mListSectionPos && mListSectionPos.size() > 0) {
			outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
		}
		String constraint = etSearch.getText().toString();
		if (null != constraint && constraint.length() > 0) {
			outState.putString("constraint", constraint);
		}
		super.onSaveInstanceState(outState);
	}

	public class ListFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive "contains" test against the whole prefixed string, so
			// the leading short-name letter can also match: "a" matches "aFoo".
			String prefixString = constraint.toString().toLowerCase(Locale.getDefault());

			FilterResults results = new FilterResults();
			if (constraint == null || constraint.toString().length() <= 0) {
				synchronized (this) {
					results.count = mItems.size();
					// An empty constraint returns mItems itself, so the following Poplulate sorts
					// mItems in place.
					results.values = mItems;
				}
			} else {
				final ArrayList<String> list = new ArrayList<String>();
				synchronized (this) {
					final ArrayList<String> listCopy = mItems;
					for (final String city : listCopy) {
						final String cityName = city.toLowerCase(Locale.getDefault());
						if (cityName.contains(prefixString)) {
							list.add(city);
						}
					}
					results.count = list.size();
					results.values = list;
				}
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			final ArrayList<String> list = (ArrayList<String>) results.values;
			setIndexBarViewVisibility(constraint.toString());
			// Each filter result starts a fresh Poplulate, which rebuilds the shared row lists
			// from the matching strings.
			new Poplulate().execute(list);

		}
	}

	public class SortIgnoreCase implements java.util.Comparator<String> {
		public int compare(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
		}
	}

	private class Poplulate extends AsyncTask<ArrayList<String>, Void, Void> {

		@Override
		protected void onPreExecute() {
			showLoading(listView, pbLoading, tvEmpty);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<String>... params) {
			mListItems.clear();
			mListSectionPos.clear();
			java.util.ArrayList<String> list = params[0];
			// The guard checks the full mItems, not the passed list; a filter with no matches
			// makes the loop add nothing, and onPostExecute then shows the empty text.
			if (mItems.size() > 0) {
				// Example: ["bY","aFoo","Bar"] sorts to ["aFoo","Bar","bY"], giving rows
				// ["A","aFoo","B","Bar","bY"] and section positions [0,2], since "Bar" and "bY"
				// both upper-case to "B".
				java.util.Collections.sort(list, new SortIgnoreCase());
				String cur_const = "";
				for (String item : list) {
					final String first_char = item.substring(0, 1).toUpperCase(Locale.getDefault());
					if (!cur_const.equals(first_char)) {
						cur_const = first_char;
						mListItems.add(first_char);
						mListItems.add(item);
						// indexOf returns the first equal string, which is the header just added,
						// because item strings carry the letter plus a name.
						mListSectionPos.add(mListItems.indexOf(cur_const));
					} else {
						mListItems.add(item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Rows are applied only when the task was not cancelled.
			if (!isCancelled()) {
				if (mListItems.size() > 0) {
					setListAdaptor();
					showContent(listView, pbLoading, tvEmpty);
				} else {
					showEmptyText(listView, pbLoading, tvEmpty);
				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// list items carry the section letter as their first character
		String choseCity = mListItems.get(position).substring(1);
		String city = "";
		// The last City whose name equals the row text wins; if none matches, city stays "".
		for (City item : mItem) {
			if (TextUtils.equals(item.getCityName(), choseCity)) {
				city = item.getCityName();
			}
		}
		handlerCity(city);
	}

	private void handlerCity(String city) {
		// The choice travels through the UserPF key; the result carries only RESULT_OK with no
		// data.
		UserPF.saveString("USER_CHOOSE_CITY_STRING", city);
		setResult(RESULT_OK);
		finish();
	}

	private class MyHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public long getCacheValidTimeLong() {
			// Cached city data stays valid for 3600000 ms, which is one hour.
			return 3600000;
		}

		@Override
		public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity response) {
			// A valid cache replays the success and finish handlers as if the network had
			// answered; an invalid cache does nothing in this method.
			if (cacheEntity.isValid()) {
				onResponeseSucess(200, response);
				onResponesefinish();
			}
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Issues the request again with this same handler, so its reply comes back through
			// these callbacks.
			MyAction.getAllCity(context, 2, this);
		}

		@Override
		public void onResponeseSucess(int errorcode, BaseJsonEntity dataJsonEntityl) {
			mItem = FastJsonUtils.getObjectsList(dataJsonEntityl.getData(), City.class);
			for (City item : mItem) {
				// mItems is appended to here, not cleared.
				mItems.add(item.getCityShort().substring(0, 1) + item.getCityName());
			}

			// mItems is passed directly, so Poplulate sorts the master list in place.
			new Poplulate().execute(mItems);

		}

		@Override
		public void onResponeseFail(BaseJsonEntity dataJsonEntity) {
			ToastUtils.show(context, dataJsonEntity.getDescription());
			// On failure the spinner is replaced by the empty text, leaving the picker with only
			// the current-city and "all" choices.
			showEmptyText(listView, pbLoading, tvEmpty);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog(R.string.xsearch_loading);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvCurrentCity:
				// The current city is saved exactly as the text read from UserPF "USER_CITY";
				// "all" saves an empty string.
				handlerCity(tvCurrentCity.getText().toString());
				break;
			case R.id.tvAll:
				handlerCity("");
				break;
		}
	}
}
