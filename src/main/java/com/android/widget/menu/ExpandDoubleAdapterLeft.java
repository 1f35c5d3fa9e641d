/*
 * Adapter for the parent list of a two-level menu, showing each entity's parent title and
 * highlighting one selected row. Tapping a title stores its position, redraws the list and reports
 * the view and position to the listener.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 *
 * 侧拉菜单(双级左侧)
 *
 */
public class ExpandDoubleAdapterLeft<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {

    /**
     * Index of the highlighted row; -1 means none, so no row matches.
     */
    private int selectPos = -1;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<T> list;

    public ExpandDoubleAdapterLeft(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list element, so callers must read the element from their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row brings its holder in the tag, which skips inflating the layout and
        // looking up the views again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_left_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.adapter_item_backgroud);
            holder.img = (ImageView) convertView.findViewById(R.id.adapter_img);
            convertView.setTag(holder);
        }

        holder.adapterText.setText(list.get(position).getFatherTitle());

        // Only unselected rows reset the icon; the selected branch changes just the background
        // colour.
        if (position != selectPos) {

            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
            holder.img.setImageResource(R.drawable.expand_tab_store_classify_no);

        } else {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        }

        // The position is stored on the text view so onClick can recover it, because recycled
        // views serve different positions.
        holder.adapterText.setTag(position);
        holder.adapterText.setOnClickListener(this);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // The tag holds the Integer set in getView. setSelectedPosition redraws every row before
        // the listener runs, so the highlight has already moved when the callback fires.
        selectPos = (Integer) v.getTag();
        setSelectedPosition(selectPos);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, selectPos);
        }

    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Callers can use this to preselect a row; it also triggers a full redraw.
     */
    public void setSelectedPosition(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView img;
        private TextView adapterText;
    }

    /**
     * Gets the tapped text view and its position in the list.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }

}
