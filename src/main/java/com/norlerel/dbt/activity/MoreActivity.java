/*
 * Serves as the "more" menu: each public method taking a View handles one entry. Most entries open
 * another activity. The others clear the cache or check for an app update. An update check sends
 * the platform and current version name to the server. CheckForUpdateResponseHandler then parses
 * an UpdateInfo and either shows UpdateDialog or reports that no update exists. Confirming the
 * dialog starts the APK download.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.DataCleanManager;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.UpdateInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ApkUpdateUtil;
import com.norlerel.dbt.utils.ApplicationInfoUtil;
import com.norlerel.dbt.widget.UpdateDialog;
import com.norlerel.framework.util.FastJsonUtils;

public class MoreActivity extends BaseHeaderActivity {
	
	private CheckForUpdateResponseHandler checkUpdateResponseHandler;
	
	public MoreActivity(){
		// One handler is created per activity instance and reused for every update check.
		checkUpdateResponseHandler =new CheckForUpdateResponseHandler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
	}
	
	private void initView()
	{
		// 设置标题
		bindExit();
		setHeaderTitle(R.string.more);
		
	}
	/**
	 * 关于app
	 * @param v
	 */
	public void onAboutApp(View v){
		
		startActivity( new Intent(context,AboutAppActivity.class));
		
	}
	/**
	 * 隐私与权限
	 * @param v
	 */
	public void onPrivactPower(View v)
	{
	}
	
	/**
	 *意见反馈
	 * @param v
	 */
	public void onFeedback(View v){
		
		startActivity(new Intent(this,SuggestionListActivity.class));
	}
	/*
	 * 我的消息
	 * */
	public void myMessage(View v){
		// The login flag is read from UserPF under "IS_LOGIN" and defaults to false, so a missing
		// flag sends the user to the login screen.
		if(UserPF.readBoolean("IS_LOGIN", false)){
		startActivity(new Intent(this,MyMessageListActivity.class));
		}else{
			startActivity(new Intent(this,LoginActivity.class));
		}
	}
	/**
	 * 帮助中心
	 * @param v
	 */
	public void onHelp(View v)
	{
		
	}
	
	/**
	 * 二维码分享
	 * @param v
	 */	
	public void onCodeShare(View v){
		
		// 跳到二维码下载页面
		startActivity(new Intent(context, QRCodeDownloadActivity.class));
		
	}
	/**
	 * 清除缓存
	 * @param v
	 */
	public void onClearCache(View v){
		
		DataCleanManager.cleanSafetyCache(this);
		// The success toast is shown right after the clean call, whatever it did.
		ToastUtil.Show(this, R.string.success_clear_cache);
		
	}
	/**
	 * 检查更新
	 * @param v
	 */
	public void onCheckUpdate(View v){
		
		// Sends the fixed platform name "ANDROID" with the installed version name. The server's
		// answer decides whether an update is offered.
		MyAction.checkForUpDate("ANDROID", ApplicationInfoUtil.getVersionName(),checkUpdateResponseHandler);
	}
	
	public void onCreateOneDCode(View v){
		startActivity(new Intent(this, CreateOneCodeActivity.class));
	}
	
	private class CheckForUpdateResponseHandler extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			UpdateInfo info=FastJsonUtils.parseObject(entity.getData(), UpdateInfo.class);
			// A reply that doesn't parse into UpdateInfo shows nothing at all.
			if (info != null) {
				if (info.isNeedUpdate()) {
					// 需要更新
					showDialog(info);
				} else {
					// 不需要
					showToast(R.string.no_apk_update);
				}
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			// The server's failure description is shown as is.
			showToast(entity.getDescription());
		}
		
	}
	
	private void showDialog(UpdateInfo updateInfo){
		
		new UpdateDialog(this, updateInfo, new UpdateDialog.UpdateApk() {
			
			@Override
			public void downLoadApk(UpdateInfo updateInfo) {
				// Rechecks the flag from the info the dialog hands back before downloading. The
				// download uses its URL and the app name.
				if (updateInfo.isNeedUpdate()) {
					ApkUpdateUtil.downloadNew(getApplicationContext(),
							updateInfo.getDownloadUrl(), ApplicationInfoUtil.getAppName());
				}
			}
		}).show();
		
	}
}
