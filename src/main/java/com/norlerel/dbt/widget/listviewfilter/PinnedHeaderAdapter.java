/*
 * Backs an alphabetical list in which single-letter section rows are mixed with item rows, and
 * drives a pinned section header while the list scrolls. Item strings carry their section letter
 * as the first character, which getView strips. mListSectionPos holds the row positions of the
 * sections. On each scroll, onScroll asks a PinnedHeaderListView to reconfigure its header. The
 * header's state and text come from getPinnedHeaderState and configurePinnedHeader, which find the
 * current section by the item's first letter. Filtering is delegated to SelectCityActivity.
 */
package com.norlerel.dbt.widget.listviewfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.activity.SelectCityActivity;

import java.util.ArrayList;
import java.util.Locale;

public class PinnedHeaderAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, IPinnedHeader, Filterable {
	private final static int TYPE_ITEM = 0;
	private final static int TYPE_SECTION = 1;
	private final static int TYPE_MAX_COUNT = 2;

	int mCurrentSectionPosition = 0;
	int mNextSectionPostion = 0;

	ArrayList<String> mListItems;
	Context mContext;
	LayoutInflater mLayoutInflater;

	/**
	 * Must list the positions of the section rows in mListItems in ascending order, because
	 * getNextSectionPosition takes the following entry as the next section.
	 */
	ArrayList<Integer> mListSectionPos;

	public PinnedHeaderAdapter(Context context, ArrayList<String> listItems,
			ArrayList<Integer> listSectionPos) {
		super();
		mContext = context;
		mListItems = listItems;
		mListSectionPos = listSectionPos;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section rows can be neither clicked nor selected.
		return !mListSectionPos.contains(position);
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Equal strings give equal ids.
		return mListItems.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			switch (getItemViewType(position)) {

			case TYPE_ITEM:
				convertView = mLayoutInflater.inflate(R.layout.row_view, null);
				break;

			case TYPE_SECTION:
				convertView = mLayoutInflater.inflate(
						R.layout.section_row_view, null);
				break;
			default:
				break;
			}
			// Both layouts must contain row_title, because the holder is built from it for either
			// row type.
			holder.textView = (TextView) convertView
					.findViewById(R.id.row_title);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Item rows drop their first character, the section letter, so "Bxyz" shows "xyz"; a
		// section row "B" shows as is.
		if (mListSectionPos.indexOf(position) == -1) {
			holder.textView.setText(mListItems.get(position).substring(1));
		} else {
			holder.textView.setText(mListItems.get(position).toString());
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if ((getCount() == 0) || (position < 0)) {
			return PINNED_HEADER_GONE;
		}
		// A section row at the top already shows its own letter, so the pinned header is hidden.
		if (mListSectionPos.indexOf(position) != -1) {
			return PINNED_HEADER_GONE;
		}
		// The header should get pushed up if the top item shown is the last
		// item in a section for a particular letter.
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
		// For example, with sections at 0 and 5, position 4 is the last item of section 0, so its
		// header is pushed up by the row at 5.
		if (mNextSectionPostion != -1
				&& position == mNextSectionPostion - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	public int getCurrentSectionPosition(int position) {
		// position the position is ListView item position.
		System.out.println(mListItems);
		String currSectionName = mListItems.get(position).toString()
				.substring(0, 1).toUpperCase(Locale.getDefault());
		// The uppercased first letter is looked up as a whole string, so each item's first letter
		// must match a section row's text; if it does not, indexOf returns -1.
		return mListItems.indexOf(currSectionName);
	}

	public int getNextSectionPosition(int startSectionPos) {
		// startSectionPos is the start position of current selected.
		// nextSectionPos is the listView item position of next selected.
		int nextSectionPos = 0;
		int listSectionPosIndex = mListSectionPos.indexOf(startSectionPos);
		System.out.println(listSectionPosIndex);
		if ((listSectionPosIndex + 1) < mListSectionPos.size()) {
			nextSectionPos = mListSectionPos.get(listSectionPosIndex + 1);
		} else {
			// For the last section, the next position is the section's own position, so position
			// == next - 1 never holds for its items and the header stays visible.
			nextSectionPos = mListSectionPos.get(listSectionPosIndex);
		}
		return nextSectionPos;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		TextView textView = (TextView) header;
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		textView.setText(mListItems.get(mCurrentSectionPosition));
	}

	public static class ViewHolder {

		public TextView textView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public Filter getFilter() {
		// mContext must be a SelectCityActivity, because the filter is an inner class of that
		// activity.
		return ((SelectCityActivity) mContext).new ListFilter();
	}
}
