/*
 * Adapter for a single-level menu list, showing each entity's parent title and one highlighted
 * row. Tapping a row only reports its position. The highlight moves only when the caller calls
 * setSelectedPosition, so the caller decides whether a tap counts as a selection.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 *
 * 侧拉菜单(只支持单级)
 *
 */

public class ExpandOneAdapter<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {
    /**
     * Index of the highlighted row; -1 leaves every row in the plain colour.
     */
    private int selectPos = -1;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<T> list;


    public ExpandOneAdapter(Context context, List<T> list, int flag) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;


        // A recycled row reuses the views cached in its tag holder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Uses the same row layout as the child list of the two-level menu.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.adapter_item_right_linearLayout = (LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(holder);
        }

        holder.adapterText.setText(list.get(position).getFatherTitle());

        // Unselected rows get the plain colour; the selected row gets the selected colour.
        if (position != selectPos) {

            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
        } else {
            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        }

        // The position is kept on the text view for onClick, since the same view can later show
        // another position.
        holder.adapterText.setTag(position);
        holder.adapterText.setOnClickListener(this);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        // Unlike the two-level adapters, this does not change selectPos or redraw.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }

    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Moves the highlight and redraws every visible row.
     */
    public void setSelectedPosition(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private LinearLayout adapter_item_right_linearLayout;
        private TextView adapterText;
    }

    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }
}
