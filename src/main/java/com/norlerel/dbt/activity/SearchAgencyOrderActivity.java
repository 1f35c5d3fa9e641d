/*
 * Runs a dialog-sized search for agency orders. The screen has a text box, a list of up to five
 * past queries kept in ACache under one key, and a result list. A search starts from the button,
 * the keyboard's search action or a tap on a history row. It runs a fuzzy search on the entered
 * code and saves the query. On success the parsed orders are not shown here: they go back to the
 * calling activity as the "list" extra with RESULT_OK, and the dialog closes. On failure a toast
 * appears.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.UtilPage;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.CommonAdapter;
import com.norlerel.dbt.adapter.MyAgencyOrderListAdapter;
import com.norlerel.dbt.adapter.SearchHistoryAdapter;
import com.norlerel.dbt.entity.AgencyOrder;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.SearchCacheEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LogUtils;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.cache.ACache;
import com.norlerel.framework.util.FastJsonUtils;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchAgencyOrderActivity extends BaseHeaderActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        TextView.OnEditorActionListener {
    
    /**
     * The single cache key for search history; clearing history removes this key entirely.
     */
    private static final String CACHE_KEY = "indexSearchOorderCode";
    
    private EditText search_shop_search_edittext;
    private ImageView search_shop_delete_img;
    private Button search_btn;
    private LinearLayout search_hostory_layout;
    private ListView search_hostory_listview;
    private PullToRefreshListView pullToRefreshListView;
    private TextView search_shop_clear_textview;
    /**
     * In this class it is only read, in onResponeseStart, to decide whether to hide the keyboard
     * and show progress.
     */
    private UtilPage pageUtil = new UtilPage();
    
    private SearchHistoryAdapter historyAdapter;
    private CommonAdapter<AgencyOrder> adapter;
    /**
     * The last submitted query; pull-up reloads send this same text again.
     */
    private String searchOorderCode = "";
    private ACache mCache;
    /**
     * One handler serves every search, so its hasMore field carries over between requests.
     */
    private HttpResponseHandler responseHandler = new NetworkHandle();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_agency_search);
        // Resizes the window to a share of the display; a 1080 x 1920 display gives 864 x 1344.
        setActivityParams();
        initView();
        initListener();
        initData();
    }
    
    private void setActivityParams() {
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        
        int width = d.getWidth();
        int height = d.getHeight();
        
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        
        params.width = (int) (width * 0.8);
        params.height = (int) (height * 0.7);
        params.alpha = 1.0f;
        this.getWindow().setAttributes(params);
    }

    private void initView() {
        search_shop_search_edittext = ViewUtil.findViewById(this, R.id.search_shop_search_edittext);
        search_shop_delete_img = ViewUtil.findViewById(this, R.id.search_shop_delete_img);
        search_btn = ViewUtil.findViewById(this, R.id.search_btn);
        search_hostory_layout = ViewUtil.findViewById(this, R.id.search_hostory_layout);
        search_hostory_listview = ViewUtil.findViewById(this, R.id.search_hostory_listview);
        pullToRefreshListView = ViewUtil.findViewById(this, R.id.search_list_refresh_listview);
        search_shop_clear_textview = ViewUtil.findViewById(this, R.id.search_shop_clear_textview);
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        search_shop_clear_textview.setOnClickListener(this);

        search_shop_delete_img.setOnClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        search_hostory_listview.setOnItemClickListener(this);
    
        search_btn.setOnClickListener(this);
        search_shop_search_edittext.setOnEditorActionListener(this);
        search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rereads history; null hides the panel, while any non-null list, even
                // an empty one, shows it and hides the results.
                List<String> hostory = read();
                if (hostory == null) {
                    search_hostory_layout.setVisibility(View.GONE);
                } else {
                    search_hostory_layout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setVisibility(View.GONE);
                    historyAdapter.replace(hostory);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initData() {
        // The cache must be set before read() runs, both just below and in the text watcher.
        mCache = ACache.get(this);
        
        // Only scrolling up loads more, through onPullUpToRefresh; pull-down refresh stays
        // disabled.
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(false);
        
        historyAdapter = new SearchHistoryAdapter(context);
        adapter = new MyAgencyOrderListAdapter(this);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        search_hostory_listview.setAdapter(historyAdapter);
        
        // 查询字段缓存
        List<String> hostory = read();
        if (hostory == null) {
            search_hostory_layout.setVisibility(View.GONE);
        } else {
            search_hostory_layout.setVisibility(View.VISIBLE);
            historyAdapter.replace(hostory);
        }
    }
    
    private void loadData() {
        // Sends the stored query only, with no page argument, so each load repeats the same
        // search.
        MyAction.agencyFuzzySearch(searchOorderCode, responseHandler);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_shop_delete_img:// 删除
                // Clearing the text fires the watcher, which shows the history again if any is
                // stored.
                search_shop_search_edittext.setText("");
                break;
            case R.id.search_btn:
                searchOorderCode = search_shop_search_edittext.getText().toString();
                // Only an empty string is rejected here; whitespace is still searched, although
                // save does not store it.
                if (TextUtils.isEmpty(searchOorderCode)) {
                    showToast(R.string.please_input_search_content);
                } else {
                    search_hostory_layout.setVisibility(View.GONE);// 隐藏历史纪录
                    loadData();
                    // The query is saved right after the search is started, whatever the search's
                    // outcome.
                    save(searchOorderCode);
                }
                break;
            case R.id.search_shop_clear_textview:// 清除历史纪录
                // With the key gone, read() returns null, so the history stays hidden on later
                // edits until a new search is saved.
                mCache.remove(CACHE_KEY);
                search_hostory_layout.setVisibility(View.GONE);
                break;
            
            default:
                break;
        }
    }
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only history rows react; taps on result rows do nothing here. Setting the text fires the
        // watcher, the panel is hidden again, and performClick runs the normal search path.
        if (parent.getId() == R.id.search_hostory_listview) {
            search_shop_search_edittext.setText(historyAdapter.getItem(position));
            search_hostory_layout.setVisibility(View.GONE);
            search_btn.performClick();
        }
    }
    
    /**
     * 没有下拉刷新事件
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
    
    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.i(toString() + " onPullUpToRefresh()");
        // Repeats the same query because loadData has no paging.
        loadData();
    }
    
    private class NetworkHandle extends HttpResponseHandler {
        /**
         * Starts false and is only ever set to false, so onResponeseFinish always tells the list
         * there is no more data.
         */
        private boolean hasMore;
        
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity response) {
            List<AgencyOrder> orderList = FastJsonUtils.getObjectsList(response.getData(), AgencyOrder.class);
            Intent intent = new Intent();
            // The parsed list returns to the caller under "list", so results never appear in this
            // dialog's own list.
            intent.putExtra("list", (Serializable) orderList);
            setResult(RESULT_OK, intent);
            finish();
        }
        
        @Override
        public void onResponeseFail(BaseJsonEntity response) {
            showToast(response.getDescription());
            hasMore = false;
        }
        
        @Override
        public void onResponeseStart() {
            // Only the first page hides the keyboard and shows the progress dialog.
            if (pageUtil.isFirstPage()) {
                hideSoftInput();
                showProgressDialog();
            }
        }
        
        @Override
        public void onResponesefinish() {
            // Runs after either outcome, closing the dialog and ending any pull-up loading state.
            dismissProgressDialog();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMore);
        }
    }
    
    // 存入缓存，最多保留最近5条
    public void save(String text) {
        // Loads the stored entity, or starts a new entity and list when none is stored or its list
        // is null.
        SearchCacheEntity data = (SearchCacheEntity) mCache.getAsObject(CACHE_KEY);
        List<String> hostoryText;
        if (data == null) {
            data = new SearchCacheEntity();
            hostoryText = new ArrayList<String>();
        } else {
            hostoryText = data.getText();
            if (hostoryText == null) {
                hostoryText = new ArrayList<String>();
            }
        }
        
        // A duplicate keeps its old place instead of moving to the end, and blank text is not
        // stored.
        if (!(hostoryText.contains(text)) && !(text.trim().equals(""))) {
            hostoryText.add(text);
        }
        
        int size = hostoryText.size();
        // Keeps the newest five. For a through f, size 6 gives subList(1, 6), so b through f
        // remain. The copy is needed because a subList is a view of hostoryText, which is cleared
        // just before.
        if (size > 5) {
            List<String> arr = new ArrayList<String>();
            arr.addAll(hostoryText);
            hostoryText.clear();
            hostoryText.addAll(arr.subList(size - 5, size));
        }
        
        data.setText(hostoryText);
        mCache.put(CACHE_KEY, data);
    }
    
    // 读取缓存
    public List<String> read() {
        // Returns null when nothing is stored; otherwise returns the stored list, which callers
        // treat as present even when it is empty.
        SearchCacheEntity data = (SearchCacheEntity) mCache.getAsObject(CACHE_KEY);
        if (data == null) {
            return null;
        } else {
            return data.getText();
        }
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action reuses the button path; returning false leaves the event to
        // default handling too.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search_btn.performClick();
        }
        return false;
    }
 
}
