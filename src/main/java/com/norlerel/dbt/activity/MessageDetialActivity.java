/*
 * Shows one message received as the serializable "message" extra, along with its list position.
 * Deleting it takes a confirmation dialog and a server request. On success the activity returns
 * the position with RESULT_CODE and closes, so the caller can remove that row.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.norlerel.dbt.R;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.MessageEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;

public class MessageDetialActivity extends BaseHeaderActivity {

	private TextView tv_message_de_time;	
	private TextView tv_message_de_content;
	
	private MessageEntity message;
	private int position;
	
	/**
	 * Passed to setResult instead of a standard result code, so the caller must check for this
	 * exact value.
	 */
	private static final int RESULT_CODE = 10002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detial);
		
		initViews();
		
		initData();
	}
	
	private void initViews() {
		tv_message_de_time	 = ViewUtil.findViewById(this, R.id.tv_message_de_time);
		tv_message_de_content = ViewUtil.findViewById(this, R.id.tv_message_de_content);
	}

	private void initData() {
		// 设置标题
		bindExit();
		setHeaderTitle(R.string.my_message_details);
		
		message = (MessageEntity) this.getIntent().getSerializableExtra("message");
		// Defaults to -1 when the extra is absent. The value is only echoed back in the result.
		position = this.getIntent().getIntExtra("position", -1);
		
		tv_message_de_time.setText(message.getCreatetime());
		tv_message_de_content.setText(message.getMcontent());
		
	}
	
	/**
	 * Only opens the confirmation. The request itself is sent from clickYes.
	 */
	public void DeleteMessage(View v){
		
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("是否要删除本条信息？")
		.setPositiveButton("否", null)
		.setNegativeButton("是", clickYes)
		.show();
		
	}
	
	/**
	 * Sends the delete for the current message's id, with the reply handled by
	 * httpResponseHandler.
	 */
	DialogInterface.OnClickListener clickYes = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// 执行删除
			MyAction.DeleteMessage(httpResponseHandler,message.getId());
		}
	};
	
	HttpResponseHandler httpResponseHandler = new HttpResponseHandler()
	{
		
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			
			ToastUtil.Show(MessageDetialActivity.this, R.string.delete_success);
			
			Intent intent = new Intent();
			intent.putExtra("position", position);
			
			// The result intent carries only the position, which is enough for the caller to find
			// the deleted entry.
			setResult(RESULT_CODE, intent);
			
			finish();
			
		}
		
		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			// On failure the server's description is shown and the screen stays open.
			ToastUtil.Show(MessageDetialActivity.this, entity.getDescription());
		}
		
	};
	
}
