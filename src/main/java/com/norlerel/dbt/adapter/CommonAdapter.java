/*
 * A BaseAdapter over a list. getView gets a ViewHolder for the layout id and lets a subclass fill
 * it in convert. Each mutator changes the data and then calls changed, which notifies only while
 * notifyOnChange is true. With notification off, several edits can be made and followed by one
 * manual notifyDataSetChanged.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：子类只需在convert中用ViewHolder绑定一行数据。
 * 数据变化时默认自动刷新，setNotifyOnChange(false)后需自行调用notifyDataSetChanged。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;
	/**
	 * 0 when the one-argument constructor was used.
	 */
	private int layoutId;
	private List<T> data = new ArrayList<T>();
	private boolean notifyOnChange = true;

	/**
	 * 未指定布局时，子类须自己实现getView
	 */
	public CommonAdapter(Context context) {
		this(context, 0);
	}

	public CommonAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(position, convertView, parent, context, layoutId, layoutInflater);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * Returns the live list; edits made through it send no notification.
	 */
	public List<T> getData() {
		return data;
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		this.notifyOnChange = notifyOnChange;
	}

	public void add(T item) {
		data.add(item);
		changed();
	}

	public void add(List<T> items) {
		// A null list is allowed and still notifies, so replace(null) clears the list and
		// refreshes.
		if (items != null) {
			data.addAll(items);
		}
		changed();
	}

	/**
	 * 用新数据替换全部数据
	 */
	public void replace(List<T> items) {
		// Clears the list directly rather than through clear, so replace notifies only once,
		// through add.
		data.clear();
		add(items);
	}

	public void remove(int position) {
		data.remove(position);
		changed();
	}

	public void clear() {
		data.clear();
		changed();
	}

	private void changed() {
		if (notifyOnChange) {
			notifyDataSetChanged();
		}
	}
}
