/*
 * Binds each HotelRoom to an item_hotel_room row, loading the cover from the room logo URL and
 * filling in its name, description and formatted price.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;
import android.text.Html;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.HotelRoom;

public class HotelRoomListAdapter extends CommonAdapter<HotelRoom> {

	public HotelRoomListAdapter(Context context) {
		super(context, R.layout.item_hotel_room);
	}

	@Override
	public void convert(ViewHolder holder, HotelRoom room, int position) {
		holder.setImageByUrl(R.id.iv_room_cover, room.getRoomLogo());
		holder.setText(R.id.tv_room_name, room.getRoomName());
		holder.setText(R.id.tv_room_des, room.getRoomAnnotate());
		// The price fills the hotel_room_price format string and is parsed by Html.fromHtml, so
		// markup in that resource shows as styling.
		holder.setText(R.id.tv_room_price, Html.fromHtml(context.getResources().getString(R.string.hotel_room_price, room.getRoomPrice())));
	}

}
