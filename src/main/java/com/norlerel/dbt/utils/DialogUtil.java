/*
 * Static helpers that show AlertDialogs in one way: shown once and not closed by touching outside.
 * Also sets a minimum height on a dialog's custom view and offers a dialog that opens a scanned
 * text in a browser.
 */
package com.norlerel.dbt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 对话框统一处理
 */
public class DialogUtil {

	/**
	 * 创建并显示对话框，点击外部不关闭
	 */
	public static AlertDialog modify(AlertDialog.Builder builder) {
		// create() builds the dialog; the overload below then shows it.
		return modify(builder.create());
	}

	/**
	 * 显示对话框（已显示则不重复），点击外部不关闭
	 */
	public static AlertDialog modify(AlertDialog dialog) {
		// Set before showing, so the very first display already ignores taps outside.
		dialog.setCanceledOnTouchOutside(false);
		// Skips show() when the dialog is already visible, so calling modify again on the same
		// dialog does not show it twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 给自定义内容设置最小高度，输入框不被压扁
	 */
	public static void modifyMinHeight(AlertDialog dialog, Context context) {
		// Looks up the frame that holds a dialog's custom view; when it is not found, nothing is
		// changed.
		View custom = dialog.findViewById(android.R.id.custom);
		if (custom != null) {
			// Converts 80 dp to pixels, e.g. density 2.0 gives a minimum height of 160 px.
			custom.setMinimumHeight((int) (80 * context.getResources().getDisplayMetrics().density));
		}
	}

	/**
	 * 询问是否用浏览器打开扫描到的内容
	 */
	public static void showOpenBrowserDialog(final Context context, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("扫描结果");
		builder.setMessage(url);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("用浏览器打开", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Any URI the user scanned is passed straight to ACTION_VIEW.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					// Reached when starting the activity throws, such as when no installed app can
					// handle the URI.
					Toast.makeText(context, "无法打开该链接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		modify(builder);
	}
}
