/*
 * Shows an ArrayAdapter's items as a drop-down list under a given view. Clicking that view opens
 * the popup at the view's width, or closes it if it is already open. Picking an item records its
 * position, closes the popup, reports the position and the item's toString() to the listener, and
 * writes that text onto the view when it is a TextView. backInitStatic() undoes a pick by
 * restoring the text the view had at construction.
 */
package cn.fenrilio.android.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * 下拉框
 * @param <T>
 */
public class SpinnerPopupwindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listview;
	private Context context;
	public static final int NO_SELECT_POSITION = -1;//未选择任何项
	private OnSpinnerItemClick itemClickListener;
	private ArrayAdapter<T> adapter;
	private View view;
	/**
	 * -1 matches NO_SELECT_POSITION until an item is picked.
	 */
	private int selectPosition = -1;
	private String initString = "";

	public SpinnerPopupwindow(Context context , View v) {
		if (v instanceof TextView) {
			// Kept so backInitStatic() can restore the text shown before any pick.
			initString = ((TextView) v).getText().toString();
		}
		this.context = context;
		view = v;
		init();
		bindView(v);
	}

	private void bindView(View view){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShowing()) {
					setWidth(v.getWidth());
					showAsDropDown(v);
				}else{
					dismiss();
				}
			}
		});
	}

	private void init() {
		listview = (ListView)LayoutInflater.from(context).inflate(R.layout.spinner_popupwindow_listview , null);
		setContentView(listview);
		// -2 is WRAP_CONTENT; the width is replaced by the anchor's width each time the popup
		// opens.
		setWidth(-2);
		setHeight(-2);
		// Focusable and outside-touchable with a background set, so a tap outside the list
		// dismisses the popup.
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_spinner_bg));
		setOutsideTouchable(true);
		setAnimationStyle(android.R.style.Animation_Dialog);
		listview.setOnItemClickListener(this);
	}
	
	/**
	 * 恢复初始状态：清除选中项并还原初始文本
	 */
	public void backInitStatic(){
		this.selectPosition = -1;
		if (view instanceof TextView) {
			((TextView) view).setText(initString);
		}
	}

	/**
	 * 获取当前选中的位置
	 */
	public int getSelection() {
		return selectPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		selectPosition = position;
		dismiss();
		// The list only has items to click once setAdapter has been called, and the shown text
		// comes from the item's toString().
		String item = adapter.getItem(position).toString();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(position, item);
		}
		if (view instanceof TextView) {
			((TextView) view).setText(item);
		}else if (view instanceof CheckBox) {
			((CheckBox) view).setText(item);
		}
	}

	public interface OnSpinnerItemClick {
		public void onItemClick(int position, String item);
	}

	public void setAdapter(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
		listview.setAdapter(adapter);
	}

	/**
	 * 给下拉框分隔符设置一个间隔颜色
	 * @param drawable
	 */
	public void setDivider(Drawable drawable) {
		listview.setDivider(drawable);
	}

	/**
	 * 给分隔符设置一个高度，让它有一定的厚度
	 * @param height
	 */
	public void setDriverHeight(int height) {
		listview.setDividerHeight(height);
	}

	public void setOnSpinnerItemClickLis(OnSpinnerItemClick itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
