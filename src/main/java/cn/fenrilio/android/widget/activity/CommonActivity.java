/*
 * Base activity that gives subclasses a typed handle on the application, hides the soft keyboard,
 * shows one progress dialog that is created on first use and then reused, and shows one toast at a
 * time; the dialog is dismissed when the activity is destroyed.
 */
package cn.fenrilio.android.widget.activity;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.widget.dialog.RunManProgressDialog;

@SuppressWarnings("unchecked")
public abstract class CommonActivity< T extends Application > extends FragmentActivity
{
	private InputMethodManager			inputMethodManager;
	private RunManProgressDialog		progressDialog;
	private Toast						toast;
	public void dismissProgressDialog()
	{
		if ( null != progressDialog )
			progressDialog.dismiss();
	}

	/**
	 * The cast is unchecked, so if T does not match the real application class, a
	 * ClassCastException appears where the result is assigned, not here.
	 */
	public T getApp()
	{
		return (T)getApplication();
	}

	protected void hideSoftInput()
	{
		if ( null == inputMethodManager )
			inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// nothing is focused, so there is no keyboard to hide
		if ( null == focus )
			return;
		inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dismissProgressDialog();
	}

	/**
	 * 显示一个不确定时间的nprogressde
	 */
	public void showProgressDialog()
	{
		showProgressDialog(null);
	}
	public void showProgressDialog(int stringId)
	{
		showProgressDialog(getText(stringId));
	}
	/**
	 * The dialog is built once and reused, and the text is set after show, so calling this again
	 * while it is showing only updates the content.
	 */
	public void showProgressDialog(CharSequence text)
	{
		if ( null == progressDialog )
			progressDialog = new RunManProgressDialog(this);

		if ( !progressDialog.isShowing() )
			progressDialog.show();
		progressDialog.setContent(text);
	}

	protected void showToast(int stringId)
	{
		showToast(getResources().getText(stringId));
	}
	protected void showToast(CharSequence text)
	{
		// Cancelling the previous toast makes rapid calls replace it instead of queueing behind
		// it.
		if ( toast != null )
			toast.cancel();
		toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
