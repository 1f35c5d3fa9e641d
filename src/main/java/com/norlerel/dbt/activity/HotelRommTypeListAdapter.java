/*
 * Binds each hotel room type to a list row showing current and struck-through original price,
 * description and a reserve button. The room name is the same on every row and comes from the
 * hosting HotelRoomTypeActivity.
 */
package com.norlerel.dbt.activity;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;

import com.norlerel.dbt.R;
import com.norlerel.dbt.adapter.CommonAdapter;
import com.norlerel.dbt.adapter.ViewHolder;
import com.norlerel.dbt.entity.HotelRoom;
import com.norlerel.dbt.entity.HotelRoomType;

public class HotelRommTypeListAdapter extends CommonAdapter<HotelRoomType> {

    private Context context;
    private HotelRoom mHotelRoom;

    public HotelRommTypeListAdapter(Context context) {
        super(context, R.layout.item_hotel_room_type_list);
        this.context = context;
        // The context must be a HotelRoomTypeActivity, or this cast throws ClassCastException; the
        // room is read once, here, for all rows.
        mHotelRoom = ((HotelRoomTypeActivity) context).getHotelRoom();
    }

    @Override
    public void convert(ViewHolder holder, HotelRoomType t, int position) {
        holder.setText(R.id.item_price, Html.fromHtml(context.getString(R.string.price_value, t.getCurrentPrice())));
        // The strike-through flag is combined with anti-aliasing because setFlags replaces all of
        // the paint's existing flags.
        holder.setText(R.id.item_original_price, context.getString(R.string.original_price_value, t.getSourcePrice())).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.setText(R.id.item_title, mHotelRoom.getRoomName());
        holder.setText(R.id.item_desc, t.getTypeDesc());

        holder.setText(R.id.item_reserve, t.getTypeName());
        // The button label depends only on isSpotPay, so the type name set just above is replaced
        // on every row.
        if (t.isSpotPay()) {
            holder.setText(R.id.item_reserve, R.string.locale_pay);
        } else {
            holder.setText(R.id.item_reserve, R.string.oreder);
        }

        View itemReserve = holder.getView(R.id.item_reserve);
        // Rows are recycled, so both branches set the background and the enabled state; otherwise
        // a closed row could keep a reused row's enabled yellow button.
        if (t.isOpenSwitch()) {
            itemReserve.setBackgroundResource(R.drawable.corners_yellow_btn);
            itemReserve.setEnabled(true);
        } else {
            itemReserve.setBackgroundResource(R.drawable.corners_gray_btn);
            itemReserve.setEnabled(false);
        }
    }
}
