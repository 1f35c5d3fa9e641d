/*
 * View helpers: typed findViewById lookups, a title bar height adjustment for a transparent status
 * bar, and a text watcher that keeps an amount input in a valid format.
 */
package com.norlerel.dbt.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ViewUtil {

	/**
	 * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
	 * the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * 透明状态栏（API 19起）时，标题栏高度加上状态栏高度，内容下移状态栏高度
	 */
	public static void setBarHeight(Context context, View bar, int height) {
		int statusBarHeight = 0;
		// Below API 19 the status bar height stays 0, so the bar gets exactly the given height and
		// a top padding of 0.
		if (Build.VERSION.SDK_INT >= 19) {
			// Reads the platform's own status_bar_height dimension by name; resId 0 means it was
			// not found and the height stays 0.
			int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(resId);
			}
		}
		ViewGroup.LayoutParams params = bar.getLayoutParams();
		if (params != null) {
			// For example, height 96 px with a 50 px status bar makes the bar 146 px tall.
			params.height = height + statusBarHeight;
			bar.setLayoutParams(params);
		}
		// The top padding is replaced, not added to, so the bar's content sits just below the
		// status bar.
		bar.setPadding(bar.getPaddingLeft(), statusBarHeight, bar.getPaddingRight(), bar.getPaddingBottom());
	}

	/**
	 * 金额输入：最多两位小数，以“.”开头时补0，不允许以多个0开头
	 */
	public static void setPricePoint(final EditText editText) {
		// Rewrites the text from inside onTextChanged; setText fires the watcher again, and it
		// stops because the corrected text matches no rule and hits the return.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				int point = text.indexOf(".");
				// More than two digits after the point are cut, e.g. "1.234" becomes "1.23".
				if (point >= 0 && text.length() - point - 1 > 2) {
					text = text.substring(0, point + 3);
				} else if (text.startsWith(".")) {
					// ".5" becomes "0.5".
					text = "0" + text;
				} else if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
					// One leading zero is removed when no point follows, e.g. "05" becomes "5";
					// "007" takes two passes through the watcher to reach "7".
					text = text.substring(1);
				} else {
					// Text that needs no change returns here without calling setText, which stops
					// the loop.
					return;
				}
				editText.setText(text);
				// The cursor moves to the end after every correction, even if the user was editing
				// in the middle.
				editText.setSelection(text.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
