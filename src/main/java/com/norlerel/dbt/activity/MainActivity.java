/*
 * Hosts the app's bottom-tab navigation, swapping home, shop and "my" fragments in one container
 * by hiding the others and showing or adding the chosen one. position records which tab's fragment
 * is shown, and isAbort suppresses the nested change callback when code reverts the selection for
 * the not-yet-launched find tab. On creation it checks for an app update and, when logged in,
 * fetches the unread message count for the badge. Back returns to home first, then needs two
 * presses within two seconds to exit; onDestroy calls AppManager's AppExit.
 */
package com.norlerel.dbt.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.norlerel.dbt.AppManager;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.NewMessageCountsInfo;
import com.norlerel.dbt.entity.UpdateInfo;
import com.norlerel.dbt.fragment.HomeFragment;
import com.norlerel.dbt.fragment.MyFragment;
import com.norlerel.dbt.fragment.ShopFragment;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ApkUpdateUtil;
import com.norlerel.dbt.utils.ApplicationInfoUtil;
import com.norlerel.dbt.utils.SettingHintUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.UpdateDialog;
import com.norlerel.framework.util.FastJsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Time of the last back press that showed the quit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long mExitTime;
	private RadioGroup rgBottomTab;
	private TextView tv_flag_message; //未读消息
	private FragmentManager fragmentManager;
	private HomeFragment homeFragment; // 首页
	private ShopFragment shopFragment; // 店铺
	private MyFragment myFragment; // 我的
	
	/**
	 * True only while onCheckedChanged re-checks the previous tab, so the nested callback returns
	 * at once.
	 */
	private boolean isAbort = false; // 做为radioGroup的标志位,触发代码,不会触发onCheckedChanged
	/**
	 * onCheckedChanged ignores a check of the tab that is already shown.
	 */
	private int position = R.id.rbHome;
	
	@TargetApi(19)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag is only added on API 19 and above.
		if (Build.VERSION.SDK_INT >= 19) {
            // 使用状态栏的透明，需要SDK API 19以上开放设置
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.setContentView(R.layout.activity_main);
		SettingHintUtil.init(this);
		// 检查版本更新
		MyAction.checkForUpDate("ANDROID", ApplicationInfoUtil.getVersionName(),checkUpdateResponseHandler);
		AppManager.getAppManager().addActivity(this);
		initViews();
		// Home is shown directly without checking a radio button; position is already rbHome, so a
		// later check of rbHome is ignored.
		showHome();
		//查询新消息条数
		getNewMessage();
	}
	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		rgBottomTab = ViewUtil.findViewById(this, R.id.rgBottomTab);
		rgBottomTab.setOnCheckedChangeListener(this);
		tv_flag_message = ViewUtil.findViewById(this, R.id.tv_flag_message);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 退出复原 设置isAbort  防止嵌套调用
		if (isAbort || position == checkedId)
			return;
		switch (checkedId) {
		// Any id not listed, including rbHome, shows home.
		default:
			showHome();
			break;
		case R.id.rbShop:
			showShop();
			break;
		case R.id.rbFind:
			ToastUtils.show(this, R.string.temporarily_not_to_launch_this_feature);
			// The selection is put back to the previous tab; position and the visible fragment are
			// unchanged.
			isAbort = true;
			group.check(position);
			isAbort = false;
			return;
		case R.id.rbMy:
			showMy();
			break;
		}
		
	}

	// 获取未读消息
	private void getNewMessage() {
		// The count is only requested when logged in; otherwise a visible badge is hidden.
		if (UserPF.readBoolean("IS_LOGIN",false)) {
			// 新消息条数
			MyAction.getNewMessageCounts(messageCountResponse);
		}else{
			if (tv_flag_message.getVisibility()==View.VISIBLE) {
				tv_flag_message.setVisibility(View.GONE);
			}
		}
	}
	private HttpResponseHandler messageCountResponse = new HttpResponseHandler() {

		@Override
		public void onResponeseSucess(int resultCode, BaseJsonEntity response) {
			NewMessageCountsInfo newMessageCount = FastJsonUtils.parseObject(response.getData(), NewMessageCountsInfo.class);
			int count = newMessageCount.getCount();
			// For example, a count of 3 shows the badge with text "3"; 0 or less hides it.
			if (count > 0) {
				tv_flag_message.setVisibility(View.VISIBLE);
				tv_flag_message.setText(count + "");
			}else {
				tv_flag_message.setVisibility(View.GONE);
			}
			Log.d("hsaudhuisad","成功"+count);
		}

		@Override
		public void onResponeseFail(BaseJsonEntity response) {
			tv_flag_message.setVisibility(View.GONE);
			Log.d("hsaudhuisad","失败"+response.getDescription());
		}

		@Override
		public void onResponesefinish() {
		}

	};
	

	/**
	 * 显示首页
	 */
	private void showHome() {
		position = R.id.rbHome;
		if (homeFragment == null)
			homeFragment = new HomeFragment();
		handlerFragment(homeFragment);
	}

	/**
	 * 显示商家
	 */
	private void showShop() {
		position = R.id.rbShop;
		if (shopFragment == null)
			shopFragment = new ShopFragment();
		handlerFragment(shopFragment);
	}

	/**
	 * 显示我的
	 */
	private void showMy() {
		// Opening the "my" tab clears the badge.
		if (tv_flag_message.getVisibility() == View.VISIBLE) {
			tv_flag_message.setVisibility(View.GONE);
		}
		position = R.id.rbMy;
		// While logged out, a new instance is made on every visit, and handlerFragment adds it
		// because the manager does not contain it yet.
		if (myFragment == null || !UserPF.readBoolean("IS_LOGIN", false))
			myFragment = new MyFragment();
		handlerFragment(myFragment);
	}

	private void handlerFragment(Fragment fragment) {
		// 开启事务
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 判断是否有添加其他的Fragment，要是有调用ft进行hide其他的
		List<Fragment> fragments = fragmentManager.getFragments();
		// getFragments can return null before any fragment has been added, so the target is simply
		// added.
		if (fragments == null) {
			ft.add(R.id.flContainer, fragment);
		} else {
			// Every fragment other than the target is hidden, so at most the target is visible
			// after commit.
			for (Fragment fg : fragments) {
				if (fg == fragment) {
					ft.show(fg);
				} else {
					ft.hide(fg);
				}
			}
			if (!fragments.contains(fragment)) {
				ft.add(R.id.flContainer, fragment);
			}
		}
		// Allows committing after state has been saved without an exception, at the cost of the
		// change possibly being lost on restore.
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Checking rbHome fires onCheckedChanged, which calls showHome; the key is consumed.
			if (rgBottomTab.getCheckedRadioButtonId() != R.id.rbHome) {
				rgBottomTab.check(R.id.rbHome);
				return true;
			} else if (event.getRepeatCount() == 0) {
				doubleExit();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 2秒内按两次返回键,退出程序
	 */
	private void doubleExit() {
		// Example: a press at 10000 ms shows the hint; a press at 11500 (gap 1500) finishes, while
		// a press at 12500 (gap 2500) shows the hint again and resets the time.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			// 弹出提示
			ToastUtil.Show(this, R.string.quit_hint);
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	private HttpResponseHandler checkUpdateResponseHandler = new CheckForUpdateResponseHandler();

	private class CheckForUpdateResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int resultCode, BaseJsonEntity jsonEntity) {
			// 解析数据
			UpdateInfo updateInfo = FastJsonUtils.parseObject(jsonEntity.getData(), UpdateInfo.class);
			// The dialog appears only when parsing succeeds and the update is required.
			if (updateInfo != null && updateInfo.isNeedUpdate()) {
				showDialog(updateInfo);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity resultJsonEntity) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics sessions are recorded in matching resume and pause pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, passing this activity to AppManager.
		AppManager.getAppManager().AppExit(this);
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(UpdateInfo updateInfo) {
		new UpdateDialog(this, updateInfo, new UpdateDialog.UpdateApk() {
			@Override
			public void downLoadApk(UpdateInfo updateInfo) {
				// The need is checked again before the download starts, which uses the application
				// context and the app name.
				if (updateInfo.isNeedUpdate()) {
					ToastUtils.show(MainActivity.this, R.string.has_download);
					ApkUpdateUtil.downloadNew(getApplicationContext(), updateInfo.getDownloadUrl(), ApplicationInfoUtil.getAppName());
				}
			}
		}).show();
	}
	
	
}
