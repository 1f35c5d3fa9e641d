/*
 * Binds each message's time, content and type text to its row in the message list.
 */
package com.norlerel.dbt.adapter;

import android.content.Context;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.MessageEntity;

public class MessageListAdapter extends CommonAdapter<MessageEntity> {
	public MessageListAdapter(Context context) {
		super(context, R.layout.item_message_list);
	}

	public void convert(ViewHolder holder, MessageEntity item, int position) {
		holder.setText(R.id.tv_message_time, item.getCreatetime());
		holder.setText(R.id.tv_meaasge_content, item.getMcontent());
		holder.setText(R.id.tv_message_type, item.getMtype());
	}
}
