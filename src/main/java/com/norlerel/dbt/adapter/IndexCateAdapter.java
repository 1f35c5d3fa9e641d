/*
 * Builds one page of the category grid from three parallel arrays, copying at most CATE_PAGE_SIZE
 * entries starting at index page × 8. Each entry is drawn as an icon with a label. The entry's
 * type name is attached to its cell view so the cell can be read back on a click.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类首页GridView适配器
 */
public class IndexCateAdapter extends BaseAdapter {
	public static final int CATE_PAGE_SIZE = 8;
	private List<String> texts;
	private List<String> typeNameList;
	private List<Integer> imgs;
	private Context mContext;

	public IndexCateAdapter(Context mContext, String[] texts,
			String[] typeNames, int[] imgs, int page) {
		this.texts = new ArrayList<String>();
		this.typeNameList = new ArrayList<String>();
		this.imgs = new ArrayList<Integer>();
		this.mContext = mContext;
		// Example: page 1 with 13 texts copies indices 8 to 12, giving 5 cells, and a page past
		// the end copies nothing. The loop is bounded only by texts, so typeNames and imgs must be
		// at least as long over that range.
		int pageType = page * CATE_PAGE_SIZE;
		int end = CATE_PAGE_SIZE;
		end += pageType;
		for (int index = pageType, length = texts.length; index < length
				&& index < end; index++) {
			this.texts.add(texts[index]);
			this.typeNameList.add(typeNames[index]);
			this.imgs.add(imgs[index]);
		}
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int i) {
		return texts.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_index_cate, viewgroup, false);
			holder = new ViewHolder();
			holder.name = (TextView) ViewUtil.findViewById(view,
					R.id.item_index_cate_textview);
			holder.icon = (ImageView) ViewUtil.findViewById(view,
					R.id.item_index_cate_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.icon.setImageResource(imgs.get(i));
		holder.name.setText(texts.get(i));
		// The type name is stored under the view's id as key and is read back with
		// getTag(view.getId()).
		view.setTag(view.getId(), typeNameList.get(i));

		return view;
	}

	private class ViewHolder {
		TextView name;
		ImageView icon;
	}

}
