/*
 * A LinearLayout that lets the user pick from a list of entries, either as one list or as two
 * side-by-side lists where tapping a father on the left fills the right list with its sons.
 * setData decides which layout to inflate, then wires adapters whose click handlers record the
 * chosen father in leftSelect and report picks to the OnSelectListener. In single-list mode a
 * global layout listener keeps the list shorter than the screen. The default text, draw value and
 * isRight flag are only stored here and read back by callers.
 */
package com.android.widget.menu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.android_custom_widget_master.R;

import java.util.List;

public class ExpandView<T extends ExpandViewEntity> extends LinearLayout{
	private ListView regionListView;
	private ListView plateListView;

	private ExpandOneAdapter<T> adapter = null;
	private ExpandDoubleAdapterLeft<T> leftListViewAdapter;
	private ExpandDoubleAdapterRight<T> plateListViewAdapter;
	private OnSelectListener mOnSelectListener;

	private T childrenItem;
	private List<T> fatherList;
	private int leftSelect = -1;
	private Context context;
	private String defaultText = "";

	private boolean isRight  = true;
	private boolean isTow = false;
	private Integer draw;
	private int height ;

	private ListView mListView;
	/**
	 * One listener instance is shared across initOne calls, so it can be removed before being
	 * added again.
	 */
	private final OnMyGloableLayout mGlobalLayoutListener = new OnMyGloableLayout();
	class OnMyGloableLayout implements ViewTreeObserver.OnGlobalLayoutListener{
		@Override
		public void onGlobalLayout() {
			LayoutParams layoutParams = (LayoutParams)mListView.getLayoutParams();
			// Only a pixel height reaching the screen height is capped, to the screen height minus
			// 200dp. With a 1920px screen at density 3 that gives 1920 - 600 = 1320px. A
			// MATCH_PARENT or WRAP_CONTENT height is negative, so it is never changed.
			if( layoutParams.height >= height){
				layoutParams.height = height - dip2px(200);
				mListView.setLayoutParams(layoutParams);
			}
		}
	}

	public ExpandView(Context context, String defaultText, int draw) {
		super(context);

		this.draw = draw;
		this.context = context;
		this.defaultText = defaultText;

		// Full display height in pixels, read once when the view is built and used by the height
		// cap.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		this.height = metrics.heightPixels;
	}

	/**
	 * The right adapter starts from childrenItem, which setData has just cleared when the list
	 * changed.
	 */
	private void initDouble(final List<T> fatherList){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_double, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		setBackgroundColor(getResources().getColor(R.color.white));
		leftListViewAdapter = new ExpandDoubleAdapterLeft<T>(context, fatherList);
		regionListView.setAdapter(leftListViewAdapter);

		plateListViewAdapter = new ExpandDoubleAdapterRight<T>(context, childrenItem);
		plateListView.setAdapter(plateListViewAdapter);

		leftListViewAdapter.setOnItemClickListener(new ExpandDoubleAdapterLeft.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				if (plateListViewAdapter !=null) {
					leftSelect = position;
					childrenItem = fatherList.get(leftSelect);

					plateListViewAdapter.notifyDataSetChanged(position, childrenItem);
				}

				// A father with sons waits for a son tap; one without sons counts as the final
				// pick.
				if (fatherList.get(position).getSonCount() == 0 && mOnSelectListener != null) {
					mOnSelectListener.onFatherSelect(position, fatherList.get(position).getFatherTitle());
				}
			}
		});

		plateListViewAdapter.setOnItemClickListener(new ExpandDoubleAdapterRight.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					// Relies on leftSelect indexing fatherList, as set by a left tap,
					// setDefaultSelect or setData(list, leftSelect).
					mOnSelectListener.onSonSelect(leftSelect, fatherList.get(leftSelect).getFatherTitle(), position, fatherList.get(leftSelect).getSonTitle(position));
				}
			}

		});
	}

	private void initOne(final List<T> fatherList){
		adapter = new ExpandOneAdapter<T>(context, fatherList, R.drawable.expand_tab_choose_item);
		// Passing leftSelect here is what lets setData(list, position) preselect a row in single
		// mode.
		adapter.setSelectedPosition(leftSelect);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		// Removing first keeps the shared listener from being registered twice when initOne runs
		// again.
		mListView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

		adapter.setOnItemClickListener(new ExpandOneAdapter.OnItemClickListener() {
			public void onItemClick(int position) {
				leftSelect = position;
				if (mOnSelectListener != null) {
					mOnSelectListener.onFatherSelect(position, fatherList.get(position).getFatherTitle());
				}

			}

		});
	}

	/**
	 * Refreshes the double layout in place; setData calls it only when the same list object comes
	 * back.
	 */
	private void notifyDataSetChanged(){
		if( leftListViewAdapter != null){
			leftListViewAdapter.notifyDataSetInvalidated();
			leftListViewAdapter.notifyDataSetChanged();
		}
		if (plateListViewAdapter != null) {
			plateListViewAdapter.notifyDataSetInvalidated();
			plateListViewAdapter.notifyDataSetChanged();
		}
	}

	public int dip2px(float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7dp at density 1.5 gives 10.5
		// + 0.5 = 11.
		return (int) (dipValue * scale + 0.5f);
	}

	public String getDefaultText(){
		return defaultText;
	}

	public Integer getDraw() {
		return draw;
	}

	public boolean isRight(){
		return isRight;
	}

	/**
	 * The first call picks the layout: the double layout if any entry has sons, otherwise the
	 * single list, which an empty list also gets. Once the double layout exists, later calls with
	 * the same list only refresh its adapters; a new list builds it again, as the adapters and
	 * click handlers hold the list they were built with. In single mode plateListViewAdapter stays
	 * null, so each call clears the view and inflates the single list again.
	 */
	public void setData(List<T> fatherList) {
		// Compares references, so a new list object with the same contents still rebuilds the
		// layout.
		if (this.fatherList != fatherList) {
			plateListViewAdapter = null;
			childrenItem = null;
		}
		this.fatherList = fatherList;
		if( plateListViewAdapter == null){
			for (int i = 0; i < fatherList.size(); i++) {
				if (fatherList.get(i).getSonCount() > 0) {
					isTow = true;
					break;
				}
			}
			this.removeAllViews();

			if( !isTow) initOne(fatherList);
			else initDouble(fatherList);

		}else{
			notifyDataSetChanged();
		}
	}

	public void setData(List<T> fatherList,int leftSelect) {
		this.leftSelect = leftSelect;
		setData(fatherList);
	}

	/**
	 * In single mode leftListViewAdapter is null, so only leftSelect is stored, for the next
	 * initOne to use. In double mode position must index fatherList.
	 */
	public void setDefaultSelect(int position){
		leftSelect = position;
		if( leftListViewAdapter != null){
			leftListViewAdapter.setSelectedPosition(leftSelect);

			// Refills the right list from the selected father, as a left tap does.
			childrenItem = fatherList.get(position);
			plateListViewAdapter.notifyDataSetChanged(position, childrenItem);
		}
	}

	public void setIsRight(boolean p){
		isRight = p;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void onFatherSelect(int fatherPosition, String fatherString);
		public void onSonSelect(int fatherPosition, String fatherString,int sonPosition,String sonString);
	}
}
