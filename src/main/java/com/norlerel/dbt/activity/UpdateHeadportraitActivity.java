/*
 * Lets the user pick a new profile picture from the camera or album, crop it, preview it and
 * upload it. The picture base class hands the cropped file path to resultPhotoPath, which stores
 * it in path and shows it, and the confirm button refuses to upload until path is set. After a
 * successful upload the value returned by the server is saved as USER_IMG and the screen closes.
 */
package com.norlerel.dbt.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrilio.android.widget.activity.PictureHandlerActivity;

import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LogUtils;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UpdateHeadportraitActivity extends BasePictureHeaderActivity implements
		View.OnClickListener {
	private ImageView ivHeadportrait;// 头像位置
	private TextView tvCamera;// 拍照
	private TextView tvAlbum;// 相册选择
	private Button btnSure;// 确定修改按钮
	
	/**
	 * Null until resultPhotoPath runs. A later pick overwrites it, so the last picture chosen is
	 * the one uploaded.
	 */
	private String path;		// 图片的路径
	private HttpResponseHandler responseHandler = new MyHttpResponseHandler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_headportrait);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		ivHeadportrait = (ImageView) ViewUtil.findViewById(this, R.id.ivHeadportrait);
		tvCamera = (TextView) ViewUtil.findViewById(this, R.id.tvCamera);
		tvAlbum = (TextView) ViewUtil.findViewById(this, R.id.tvAlbum);
		btnSure = (Button) ViewUtil.findViewById(this, R.id.btnSure);
	}

	private void initListener() {
		tvCamera.setOnClickListener(this);//拍照
		tvAlbum.setOnClickListener(this);//相册选择
		btnSure.setOnClickListener(this);//确定修改
	}

	private void initData() {
		bindExit();
		setHeaderTitle(R.string.update_headportrait);
		String url = UserPF.readString("USER_IMG", "");
		// Shows the stored picture URL with loader options built around the default headportrait
		// drawable.
		ImageLoader.getInstance().displayImage(url, ivHeadportrait, ImageLoaderUtil.getOptions(R.drawable.default_headportrait_small));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			// Nothing has been picked yet, so there is no file to upload.
			if(TextUtils.isEmpty(path)){
				showToast(R.string.please_select_picture);
				return;
			}
			MyAction.uploadHeadportrait(path, responseHandler);
			break;
		case R.id.tvCamera:
			// The image view passed to the picker comes back in resultPhotoPath as the target for
			// the preview.
			startCamera(ivHeadportrait);
			break;
		case R.id.tvAlbum:
			startAlbum(ivHeadportrait);
			break;
		}

	}

	@Override
	protected PictureHandlerActivity<MyApplication>.Crop getCrop() {
		// Turns cropping on for both camera and album picks.
		return new Crop().setCrop(true);
	}
	/**
	 * 获取剪切后的照片路径并显示
	 */
	@Override
	protected void resultPhotoPath(ImageView imageView, String photoPath) {
		LogUtils.i("photoPath：" + photoPath);
		path = photoPath;
		// Decodes the whole file at full size for the preview.
		imageView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
	}
	
	/**
	 * 修改头像的处理
	 *
	 */
	private class MyHttpResponseHandler extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int statusCode,
				BaseJsonEntity jsonEntity) {
			showToast(R.string.success_update);
			// The response data is stored as the new USER_IMG value.
			UserPF.saveString("USER_IMG", jsonEntity.getData());
			finish();
		}

		@Override
		public void onResponeseFail(BaseJsonEntity jsonEntity) {
			showToast(jsonEntity.getDescription());
			btnSure.setEnabled(true);
		}

		@Override
		public void onResponeseStart() {
			showProgressDialog();
			// Disabled while uploading to block a second request. Only failure restores it,
			// because success closes the screen.
			btnSure.setEnabled(false);
		}

		@Override
		public void onResponesefinish() {
			dismissProgressDialog();
		}
		
	}
}
