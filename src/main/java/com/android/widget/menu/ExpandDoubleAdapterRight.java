/*
 * Adapter for the child list of one parent entity in a two-level menu. Callers swap the shown
 * parent with notifyDataSetChanged(int, T). A child row is highlighted only when both its position
 * and the parent it was chosen under match the current state, so switching parents does not carry
 * the highlight across.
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

public class ExpandDoubleAdapterRight<T extends ExpandViewEntity> extends BaseAdapter implements View.OnClickListener {
    private int selectPos = -1;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private T SecondList;
    /**
     * Parent index at the moment a child was selected. Example: picking child 2 under parent 1
     * stores 1 and 2. Showing parent 3 sets fatherPos to 3, so row 2 is not highlighted. Returning
     * to parent 1 restores it.
     */
    private int selectPosAtFather = -1;
    /**
     * Index of the parent whose children are shown now; set only through notifyDataSetChanged(int,
     * T).
     */
    private int fatherPos = -1;

    public ExpandDoubleAdapterRight(Context context, T schoolInfor) {
        this.context = context;
        this.SecondList = schoolInfor;
    }

    @Override
    public int getCount() {
        // No entity means no rows.
        if (SecondList != null) {
            return SecondList.getSonCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.adapter_item_right_linearLayout =(LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(holder);
        }

        holder.adapterText.setText(SecondList.getSonTitle(position));

        // A row stays in the plain colour unless both the child index and the parent index match
        // the stored selection.
        if (position != selectPos||selectPosAtFather!=fatherPos) {
            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        } else {
            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_son_select_color));
        }
        holder.adapterText.setTag(position);
        holder.adapterText.setOnClickListener(this);

        return convertView;
    }

    /**
     * Swaps the parent entity and its index before redrawing, so the highlight check in getView
     * compares against the new parent.
     */
    public void notifyDataSetChanged(int fatherPos, T secondList) {
        this.fatherPos = fatherPos;
        this.SecondList = secondList;
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Records the current parent together with the tapped child position, then redraws and
        // notifies the listener with that child position.
        this.setSelectedPosition(fatherPos, (Integer) v.getTag());
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, selectPos);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Can be called directly to preselect a child under a given parent index.
     */
    public void setSelectedPosition(int selectPosAtFather, int selectPos) {
        this.selectPosAtFather = selectPosAtFather;
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private LinearLayout adapter_item_right_linearLayout;
        private TextView adapterText;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
