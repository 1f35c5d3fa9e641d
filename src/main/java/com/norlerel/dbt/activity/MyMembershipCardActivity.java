/*
 * Lists the user's membership cards; each row can be pinned to the top or deleted, and the header
 * and rows open shop search and shop detail. The list is fetched again on every onResume, and the
 * progress dialog shows only for the first fetch. The position field holds the row index of the
 * single pin or delete in progress and is -1 when idle; while it is set, further pin and delete
 * taps are ignored. It is cleared when a request finishes or the delete dialog is cancelled. Each
 * successful change sets MyApplication.isChangeCollect.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.adapter.MyVipListAdapter;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.List;

public class MyMembershipCardActivity extends BaseHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	private ListView listView;
	private MyVipListAdapter adapter;
	/**
	 * -1 means no pin or delete is pending; onClick sets it, and the finish hooks and the cancel
	 * button reset it.
	 */
	private int position = -1;
	/**
	 * Cleared on the first start callback so later refreshes from onResume run without the dialog.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_my_membership_card);
		initViews();
		initListener();
		initData();
	}

	private void initViews()
	{
		listView = (ListView) ViewUtil.findViewById(this, R.id.listView);
	}

	private void initListener()
	{
		listView.setOnItemClickListener(this);
	}

	private void initData()
	{
		bindExit();
		setHeaderTitle(R.string.my_membership_card);
		setHeadRightClickable(R.drawable.home_search, this);

		adapter = new MyVipListAdapter(this);
		adapter.setOnClickListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		MyAction.membershipCardList(listResponseHandler);
	}

	private HttpResponseHandler listResponseHandler = new ListHttpResponseHandler();

	private class ListHttpResponseHandler extends HttpResponseHandler
	{
		@Override
		public void onResponeseSucess(int reqCode, BaseJsonEntity body)
		{
			List<Seller> sellers = FastJsonUtils.getObjectsList(body.getData(), Seller.class);

			// A null or empty reply empties the list and shows a no-data toast instead of keeping
			// stale rows.
			if (sellers == null || sellers.isEmpty())
			{
				adapter.clear();
				showToast(R.string.my_membership_card_not_data);
			}
			else
			{
				adapter.replace(sellers);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body)
		{
			showToast(body.getDescription());
		}

		@Override
		public void onResponeseStart()
		{
			if (isFirst)
			{
				isFirst = false;
				showProgressDialog();
			}
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvStick:

			// Another pin or delete is still pending, so this tap is dropped.
			if (position >= 0)
			{
				return;
			}

			// The row view's tag must hold its Integer index in the adapter; the index is kept so
			// the success handler acts on the same row.
			position = (Integer) v.getTag();
			// Pinning is keyed by member ID, while deletion below uses the seller ID.
			MyAction.membershipCardStick(adapter.getItem(position).getMemberId(), stickResponseHandler);

			break;

		case R.id.tvDelete:

			if (position >= 0)
			{
				return;
			}

			position = (Integer) v.getTag();
			showDelDialog();

			break;
		case R.id.header_right:
			Intent i = new Intent(this, SearchShopActivity.class);
			i.putExtra("isMembershipCard", true);

			startActivity(i);
			break;
		}
	}

	private HttpResponseHandler stickResponseHandler = new StickHttpResponseHandler();

	private class StickHttpResponseHandler extends HttpResponseHandler
	{
		@Override
		public void onResponeseSucess(int reqCode, BaseJsonEntity body)
		{
			MyApplication.isChangeCollect=true;
			// position still holds the tapped row here, because it is reset only in
			// onResponesefinish.
			adapter.stick(position);
			showToast(R.string.success_handle);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body)
		{
			showToast(body.getDescription());
		}

		@Override
		public void onResponeseStart()
		{
			showProgressDialog();
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
			position = -1;
		}

	}

	private void showDelDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_tip);
		builder.setMessage(R.string.sure_delete_member_ship_card);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling frees the pending slot so another row can be pinned or deleted.
				position = -1;
				dialog.dismiss();
			}
		});

		builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				MyAction.membershipCardDel(adapter.getItem(position).getSellerId(), delResponseHandler);

				dialog.dismiss();
			}
		});
		DialogUtil.modify(builder);
	}

	private HttpResponseHandler delResponseHandler = new DelHttpResponseHandler();

	private class DelHttpResponseHandler extends HttpResponseHandler
	{
		@Override
		public void onResponeseSucess(int reqCode, BaseJsonEntity body)
		{
			MyApplication.isChangeCollect=true;
			adapter.remove(position);
			showToast(R.string.success_handle);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity body)
		{
			showToast(body.getDescription());
		}

		@Override
		public void onResponeseStart()
		{
			showProgressDialog();
		}

		@Override
		public void onResponesefinish()
		{
			dismissProgressDialog();
			position = -1;
		}
	}

	/**
	 * The position parameter here is the tapped list row and shadows the pending-operation field,
	 * which this method does not change.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(context, ShopDetailActivity.class);
		intent.putExtra("seller", adapter.getItem(position));
		startActivity(intent);
	}
}
