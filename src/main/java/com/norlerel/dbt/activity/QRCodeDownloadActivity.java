/*
 * Shows a QR code that encodes a fixed download address, drawn square at 60% of the screen width.
 */
package com.norlerel.dbt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.QREncodingUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.google.zxing.WriterException;

/**
 * 二维码下载的界面
 */
public class QRCodeDownloadActivity extends BaseHeaderActivity {

	/** 二维码图片 */
	private ImageView ivDownload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_download);

		initView();
		initData();
	}

	/** 初始化控件 */
	private void initView() {
		ivDownload = ViewUtil.findViewById(this, R.id.ivDownload);
	}

	/** 初始化数据 */
	private void initData() {
		bindExit();
		setHeaderTitle(R.string.code_share);
		try {
			Bitmap bitmap = QREncodingUtil.createQRCode("http://www.shop.example/getMobileFile.jsp",
					(int) (ScreenUtils.getScreenWidth(this) * 0.6f));
			ivDownload.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
