/*
 * Lists sellers with picture, name and description, plus a status button for getting a membership
 * card. Rows already marked as members show a disabled button. The others show an enabled button
 * that stores its row position. A click calls MyAction.membershipCardAdd for that seller. On
 * success the seller is marked as a member, a shared flag in MyApplication is set, and the list is
 * redrawn so the button turns disabled. The adapter owns one progress dialog and shows it while
 * requests are running.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.dialog.RunManProgressDialog;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.Seller;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 查询商家Adapter
 * 
 */
public class MembershipCardSearchListAdapter extends CommonAdapter<Seller> implements View.OnClickListener {

	private DisplayImageOptions options;

	private RunManProgressDialog progressDialog;

	public MembershipCardSearchListAdapter(Context context) {
		super(context, R.layout.item_membership_card_search_list);

		options = ImageLoaderUtil.getOptions(R.drawable.default_empty_big);
	}

	@Override
	public void convert(ViewHolder holder, Seller seller, int position) {
		if (seller.isMember()) { // 是否有卡
			// Member rows get no tag or listener here. They rely on the disabled state to block
			// clicks.
			holder.setText(R.id.item_status, context.getString(R.string.membership_card_status_yes)).setEnabled(false);
		} else {
			TextView textView = (TextView) holder.getView(R.id.item_status);
			textView.setText(context.getString(R.string.membership_card_status_no));
			textView.setEnabled(true);
			textView.setOnClickListener(this);
			// The row position is read back in onClick to find the seller.
			textView.setTag(position);
		}

		holder.setImageByUrl(R.id.item_cover, seller.getSellerPic(), options); // 图片
		holder.setText(R.id.item_name, seller.getSellerName()); // 名称
		holder.setText(R.id.item_desc, seller.getConciseDesc()); // 简单描述
	}

	@Override
	public void onClick(View view) {
		Seller seller = getItem((Integer) view.getTag());
		MyAction.membershipCardAdd(seller.getSellerId(), new MyHttpResponseHandler(seller));
	}

	/*************** MyHttpResponseHandler HttpResponseHandler ************/
	private class MyHttpResponseHandler extends HttpResponseHandler {

		/**
		 * The seller this request was made for. It is changed in place on success.
		 */
		private Seller seller;

		public MyHttpResponseHandler(Seller seller) {
			this.seller = seller;
		}

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity baseJsonEntity) {
			// Sets the shared change flag before redrawing, so other screens reading
			// MyApplication.isChangeCollect can see that membership changed.
			MyApplication.isChangeCollect = true;
			seller.setMember(true);
			notifyDataSetChanged();

			ToastUtils.show(context, R.string.membership_card_success);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
			ToastUtils.show(context, baseJsonEntity.getDescription());
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}

	}

	/********************* MyHttpResponseHandler HttpResponseHandler end **********************/

	public void showProgressDialog() {
		// The dialog is created on first use and reused afterwards. It is shown only if not
		// already visible, so overlapping requests do not stack dialogs.
		if (progressDialog == null) {
			progressDialog = new RunManProgressDialog(context);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing if no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
