/*
 * Shows a grid of items inside a LinearLayout, inflating a vertical or horizontal layout according
 * to configureOrientation and filling the GridView through an ArrayAdapter whose cells come from
 * subclass hooks. When isFunctionView returns true, a null entry at the front of the list stands
 * for a function cell: the adapter renders null as configureFunctionView, and clicks at position 0
 * go to onFunctionClick. Every createItem and deleteItem call changes the shared list, lets
 * configureGridView adjust the grid, and then refreshes the adapter.
 */
package cn.fenrilio.android.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Album<T> extends LinearLayout implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	
	private List<T> views = new ArrayList<T>();
	
	private GridView gridView;
	
	private GridViewAdapter adapter;
	
	private OnAlbumItemClickListener<T> onAlbumItemClickListener;
	
	public Album(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The orientation and other hooks run during construction, before any subclass field
		// initializers, so they should not rely on subclass state.
		initView();
		initListener();
		initInfo();
	}
	
	private void initInfo() {
		// getView is overridden, so the resource argument is never used to inflate a cell. The
		// adapter wraps the views list itself, so list edits show up after notifyDataSetChanged.
		adapter = new GridViewAdapter(getContext(), 1, views);
		gridView.setAdapter(adapter);
	}

	private void initListener() {
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	private void initView() {
		if (!configureOrientation()) {
			LayoutInflater.from(getContext()).inflate(R.layout.album_vertical, this);
		} else {
			LayoutInflater.from(getContext()).inflate(R.layout.album_horizontal, this);
		}
		gridView = (GridView) findViewById(R.id.photograph_grid_view);
	}
	
	private void notifyDataSetChanged() {
		configureGridView(gridView, adapter);
		adapter.notifyDataSetChanged();
	}
	
	protected abstract View configureFunctionView();

	protected abstract View configureItemView(int position, View convertView, ViewGroup parent, T item);

	protected abstract boolean configureOrientation();
	
	protected abstract boolean isFunctionView();
	
	protected abstract void configureGridView(GridView gridView, Adapter adapter);

	public void createItem(T thumbnail) {
		// Inserts right after the function cell's slot when there is one, otherwise at the front.
		views.add(Math.min(isFunctionView() ? 1 : 0, views.size()), thumbnail);
		notifyDataSetChanged();
	}

	/**
	 * Replaces all items. With a function cell, the null placeholder goes first, so [a, b] becomes
	 * [null, a, b].
	 */
	public void createItem(List<T> thumbnails) {
		views.clear();
		if (isFunctionView()) {
			views.add(null);
		}
		views.addAll(thumbnails);
		notifyDataSetChanged();
	}

	public void deleteItem(T thumbnail) {
		// Removes only the first equal element, and does nothing if the element is absent.
		views.remove(thumbnail);
		notifyDataSetChanged();
	}
	
	private class GridViewAdapter extends ArrayAdapter<T> {

		public GridViewAdapter(Context context, int resource, List<T> objects) {
			super(context, resource, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any null item is drawn as the function cell while isFunctionView is true. All other
			// positions get their item passed to configureItemView.
			return (isFunctionView() && getItem(position) == null) ? configureFunctionView() : configureItemView(position, convertView, parent, getItem(position));
		}
		
	}
	
	public static interface OnAlbumItemClickListener<T> {
		
		void onFunctionClick(View view);
		
		void onItemClick(T bean);
		
		void onItemLongClick(T bean);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A listener must be set before the first click. Position 0 is the function cell only when
		// isFunctionView is true.
		if (!(isFunctionView() && position == 0)) {
			onAlbumItemClickListener.onItemClick(adapter.getItem(position));
		} else {
			onAlbumItemClickListener.onFunctionClick(view);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!(isFunctionView() && position == 0)) {
			onAlbumItemClickListener.onItemLongClick(adapter.getItem(position));
			return true;
		}
		// A long press on the function cell is reported as not consumed.
		return false;
	}

	public void setOnAlbumItemClickListener(OnAlbumItemClickListener<T> onAlbumItemClickListener) {
		this.onAlbumItemClickListener = onAlbumItemClickListener;
	}
	
}
