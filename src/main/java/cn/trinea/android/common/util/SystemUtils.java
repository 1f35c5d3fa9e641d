package cn.trinea.android.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * System Utils
 */
public class SystemUtils {

	/**
	 * 让输入框获得焦点并弹出软键盘
	 */
	public static void showSoftInput(final EditText editText, Context context) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		// posted, so a view in a dialog that was just shown has its window by then
		editText.post(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
