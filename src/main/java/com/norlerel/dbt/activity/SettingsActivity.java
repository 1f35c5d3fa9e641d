/*
 * Shows the signed-in user's profile fields and links each one to its own edit screen. The values
 * on screen come only from the UserPF preference store. onCreate requests fresh user info, and the
 * response handler writes the fields into preferences and then redraws through setUserInfo.
 * onResume also redraws from preferences each time the screen comes to the front, so edits saved
 * by the child screens show without a new request. It requests the info again when the stored user
 * id differs from the id cached at creation.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.UserInfo;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.FastJsonUtils;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 设置界面
 * 
 */
public class SettingsActivity extends BaseHeaderActivity implements
		View.OnClickListener {
	private ImageView ivHeadportrait;
	private TextView tvNickName, tvSex, tvPhone, tvEmail, tvAddress, tvNorleRel,
			tvZhiFuBao, tvIdentityCard, tvChangeUser;
	private TextView tvPaySetting;
	private TextView tvUpdatePassword, tvUpdatePayPassword;

	private View rlUpdateHeadportrait;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = ImageLoaderUtil
			.getOptions(R.drawable.default_headportrait_small);

	/**
	 * User id read from preferences at creation; setUserInfo compares it with the stored id to
	 * notice a switch to another account, such as after the change-user login.
	 */
	private String userId;
	/**
	 * One handler serves both the request from initData and any repeat request from setUserInfo.
	 */
	private HttpResponseHandler responseHandler = new UserInfoHttpResponseHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		rlUpdateHeadportrait = ViewUtil.findViewById(this,
				R.id.rlUpdateHeadportrait);
		ivHeadportrait = (ImageView) ViewUtil.findViewById(this,
				R.id.ivHeadportrait);
		tvNickName = (TextView) ViewUtil.findViewById(this, R.id.tvNickName);
		tvSex = (TextView) ViewUtil.findViewById(this, R.id.tvSex);
		tvPhone = (TextView) ViewUtil.findViewById(this, R.id.tvPhone);
		tvEmail = (TextView) ViewUtil.findViewById(this, R.id.tvEmail);
		tvAddress = (TextView) ViewUtil.findViewById(this, R.id.tvAddress);
		tvNorleRel = (TextView) ViewUtil.findViewById(this, R.id.tvNorleRel);
		tvZhiFuBao = (TextView) ViewUtil.findViewById(this, R.id.tvZhiFuBao);
		tvIdentityCard = (TextView) ViewUtil.findViewById(this,
				R.id.tvIdentityCard);
		tvPaySetting = (TextView) ViewUtil.findViewById(this,
				R.id.tvPaySetting);
		tvUpdatePassword = (TextView) ViewUtil.findViewById(this,
				R.id.tvUpdatePassword);
		tvUpdatePayPassword = (TextView) ViewUtil.findViewById(this,
				R.id.tvUpdatePayPassword);
		tvChangeUser = (TextView) ViewUtil.findViewById(this, R.id.tvChangeUser);
	}

	private void initListener() {
		rlUpdateHeadportrait.setOnClickListener(this);
		tvNickName.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		tvEmail.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvNorleRel.setOnClickListener(this);
		tvZhiFuBao.setOnClickListener(this);
		tvIdentityCard.setOnClickListener(this);
		tvPaySetting.setOnClickListener(this);
		tvUpdatePassword.setOnClickListener(this);
		tvUpdatePayPassword.setOnClickListener(this);
		tvChangeUser.setOnClickListener(this);
	}

	private void initData() {
		// An empty string is cached when no user id is stored.
		userId = UserPF.readString("USER_ID", "");

		bindExit();
		setHeaderTitle(R.string.settings);
		// The result is used only through preferences: onResume first draws the cached values, and
		// the response redraws once it arrives.
		MyAction.getUserInfo(responseHandler);
	}

	private void setUserInfo() {
		imageLoader.displayImage(
				UserPF.readString("USER_IMG", ""), ivHeadportrait, options);
		// Each label is a formatted string resource filled with the stored value and parsed as
		// HTML, so markup in the resource styles the text; a missing key shows as an empty value.
		tvNickName.setText(Html.fromHtml(getString(
				R.string.settings_nickname,
				UserPF.readString("USER_NICK_NAME", ""))));
		// Sex defaults to female and switches to male only when the stored code is "1"; a missing
		// key also reads as "1", so an unset sex shows as male.
		String sex = getString(R.string.female);
		if (TextUtils.equals(UserPF.readString("USER_SEX", "1"), "1"))
			sex = getString(R.string.male);
		tvSex.setText(Html.fromHtml(getString(
				R.string.settings_sex, sex)));
		tvPhone.setText(Html.fromHtml(getString(
				R.string.settings_phone,
				UserPF.readString("USER_PHONE", ""))));
		
		tvEmail.setText(Html.fromHtml(getString(
				R.string.settings_email,
				UserPF.readString("USER_EMAIL", ""))));
		
		tvAddress.setText(Html.fromHtml(getString(
				R.string.settings_address,
				UserPF.readString("USER_ADDRESS", ""))));
		tvNorleRel.setText(Html.fromHtml(getString(
				R.string.settings_duobaohao,
				UserPF.readString("USER_DUO_BAO_ACCOUNT", ""))));
		tvZhiFuBao.setText(Html.fromHtml(getString(
				R.string.settings_zhifubao,
				UserPF.readString("USER_ALI_ACCOUNT", ""))));
		tvIdentityCard.setText(Html.fromHtml(getString(
				R.string.settings_identity_card,
				UserPF.readString("USER_CARD_ID", ""))));
		
		String userIdTemp = UserPF.readString("USER_ID", "");
		// The cached id is updated before the repeat request, so the redraw that the response
		// triggers finds the ids equal and does not request again.
		if (!TextUtils.equals(userId, userIdTemp)) {
			userId = userIdTemp;
			MyAction.getUserInfo(responseHandler);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display uses cached values before
		// the network response.
		setUserInfo();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlUpdateHeadportrait:
			startActivity(new Intent(this, UpdateHeadportraitActivity.class));
			break;
		case R.id.tvNickName:
			startActivity(new Intent(this, UpdateNicknameActivity.class));
			break;
		case R.id.tvSex:
			startActivity(new Intent(this, UpdateSexActivity.class));
			break;
		case R.id.tvPhone:
			startActivity(new Intent(this, UpdatePhoneActivity.class));
			break;
		case R.id.tvEmail:
			startActivity(new Intent(this, UpdateEmailActivity.class));
			break;
		case R.id.tvAddress:
			// Address editing reuses the nickname screen, told apart by the isAddress string
			// extra.
			Intent intentAddress = new Intent(this, UpdateNicknameActivity.class);
			intentAddress.putExtra("isAddress", "Address");
			startActivity(intentAddress);
			break;
		case R.id.tvZhiFuBao:
			// The account shown in tvZhiFuBao is also edited on the nickname screen, opened with
			// isNickname set to false.
			Intent intent = new Intent(this, UpdateNicknameActivity.class);
			intent.putExtra("isNickname", false);
			startActivity(intent);
			break;
		case R.id.tvIdentityCard:
			startActivity(new Intent(this, IdentityCardBindActivity.class));
			break;
		case R.id.tvUpdatePassword:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;	
		case R.id.tvUpdatePayPassword:
			// The pay password reuses the password screen, with isPay set to true.
			Intent intent2 = new Intent(this, UpdatePasswordActivity.class);
			intent2.putExtra("isPay", true);
			startActivity(intent2);
			break;
		case R.id.tvPaySetting:
			startActivity(new Intent(this, PaySettingActivity.class));
			break;
		case R.id.tvChangeUser:
			// After the change-user login returns here, onResume sees a different stored user id
			// and requests that user's info.
			Intent changeUser = new Intent(this, LoginActivity.class);
			changeUser.putExtra("changeUser", true);
			startActivity(changeUser);
			break;
		}
	}

	private class UserInfoHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			UserInfo userinfo = FastJsonUtils.parseObject(entity.getData(),
					UserInfo.class);
			// A null parse result leaves both preferences and the screen unchanged.
			if (userinfo != null) {
				UserPF.saveString("USER_IMG", userinfo.getIcon());
				UserPF.saveString("USER_PHONE", userinfo.getMobile());
				UserPF.saveString("USER_SEX", userinfo.getSex());
				UserPF.saveString("USER_NICK_NAME", userinfo.getNickname());
				
				UserPF.saveString("USER_EMAIL", userinfo.getEmail());
				UserPF.saveString("USER_ADDRESS",
						userinfo.getAddress());
				UserPF.saveString("USER_DUO_BAO_ACCOUNT",
						userinfo.getLoginnum());
				UserPF.saveString("USER_ALI_ACCOUNT",
						userinfo.getAliAccount());
				UserPF.saveString("USER_CARD_ID",
						userinfo.getIDCardNumber());
				// The no-password amount limit is stored as a float but not shown on this screen.
				UserPF.saveFloat("USER_MAX_MONEY",
						userinfo.getMaxNopassMoney());
				setUserInfo();
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity entity) {
			// On failure the server's description is shown and the cached values stay on screen.
			showToast(entity.getDescription());
		}
	}

}
