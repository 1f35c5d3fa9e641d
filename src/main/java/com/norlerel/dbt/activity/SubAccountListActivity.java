/*
 * Lists sub-accounts and keeps the list in step with two child screens opened with
 * startActivityForResult: the header add button opens AddSubAccountActivity and tapping a row
 * opens SubAccountDetailActivity. RESULT_OK from the add screen appends a row, and RESULT_OK from
 * the detail screen removes the row remembered in detailPosition. Rows are plain Objects, and
 * every row shows the same formatted text.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.adapter.CommonAdapter;
import com.norlerel.dbt.adapter.ViewHolder;
import com.norlerel.dbt.utils.ViewUtil;

public class SubAccountListActivity extends BaseHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The two request codes differ so that onActivityResult can tell which child screen returned.
	 */
	private static final int REQUEST_CODE_ADD = 1;
	private static final int REQUEST_CODE_DETAIL = 2;
	private ListView listView;
	private CommonAdapter<Object> adapter;
	/**
	 * -1 means no row is open; onItemClick sets it and a detail result resets it.
	 */
	private int detailPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_sub_account_list);
		initViews();
		initListener();
		initData();
	}

	private void initViews() {
		listView = (ListView) ViewUtil.findViewById(this, R.id.listView);
	}
	
	private void initListener() {
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.sub_account_list);
		setHeadRightClickable(R.drawable.head_add_btn, this);
		adapter = new CommonAdapter<Object>(this, R.layout.item_sub_account_list) {

			// convertView is cast straight to TextView, so the root of item_sub_account_list must
			// be a TextView; item and position are not used.
			@Override
			public void convert(ViewHolder holder, Object item, int position) {
				((TextView) holder.getConvertView()).setText(Html.fromHtml(SubAccountListActivity.this.getString(R.string.sub_account_list_item_name, "100000", "测试用户")));
			}
		};
		listView.setAdapter(adapter);
		//test
		adapter.getData().add(new Object());
		adapter.getData().add(new Object());
		adapter.getData().add(new Object());
		adapter.getData().add(new Object());
		// Needed because the rows were added to getData() directly, which does not tell the
		// ListView that the data changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_right:
				startActivityForResult(new Intent(this, AddSubAccountActivity.class), REQUEST_CODE_ADD);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This ListView has no header views, so position is the adapter index that remove()
		// expects later.
		detailPosition = position;
		startActivityForResult(new Intent(this, SubAccountDetailActivity.class), REQUEST_CODE_DETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out with RESULT_CANCELED, leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_ADD:
					adapter.add(new Object());
					break;
				case REQUEST_CODE_DETAIL://删除了当前详情页面
					// The result carries no position, so the row that was opened is removed; the range check
					// keeps an empty list from failing.
					if (detailPosition >= 0 && detailPosition < adapter.getCount()) {
						adapter.remove(detailPosition);
					}
					// Reset so that a later detail result cannot remove a row through a stale
					// index.
					detailPosition = -1;
					break;
				default:
					break;
			}
		}
	}
}
