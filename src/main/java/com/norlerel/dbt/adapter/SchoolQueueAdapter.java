/*
 * RecyclerView adapter that shows sellers as rows with a cover image and name. It forwards taps
 * and long taps to an OnItemClickListener along with the row's current position. The list passed
 * to the constructor is kept by reference, so later changes to it show once the caller notifies
 * the adapter.
 */
package com.norlerel.dbt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.Seller;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SchoolQueueAdapter extends RecyclerView.Adapter<SchoolQueueAdapter.ViewHolder> {
	private Context context;
	private List<Seller> mDate = new ArrayList<>();
	private OnItemClickListener mOnItemClickListener;
	private Seller seller;

	public SchoolQueueAdapter(Context mcontext, List mDate) {
		context = mcontext;
		this.mDate = mDate;
	}

	public SchoolQueueAdapter() {
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_seller, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// Stored in a field, so it holds the seller from the most recent bind, not necessarily the
		// row tapped later.
		seller = mDate.get(position);
		ImageLoader.getInstance().displayImage(seller.getSellerPic(), holder.mIvCommend);
		holder.mTvName.setText(seller.getSellerName());
		if (mOnItemClickListener != null) {
			//为了防止重复设置监听事件，增加判断
			if (!holder.itemView.hasOnClickListeners()) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickListener.onItemClick(holder.itemView, pos);
					}
				});

				holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						int pos = holder.getLayoutPosition();
						mOnItemClickListener.onItemLongClick(holder.itemView, pos);
						// Returning true consumes the long press, so no normal click follows it.
						return true;
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDate == null ? 0 : mDate.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView mIvCommend;
		public TextView mTvName;

		public ViewHolder(View view) {
			super(view);
			mIvCommend = (ImageView) view.findViewById(R.id.item_cover);
			mTvName = (TextView) view.findViewById(R.id.item_name);
		}
	}

	public void setOnClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}
}
