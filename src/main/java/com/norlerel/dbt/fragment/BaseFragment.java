/*
 * Base fragment that gives subclasses a shared progress dialog, soft-keyboard hiding, a single
 * replaceable toast and Umeng page tracking. The dialog and the input manager are created on first
 * use and reused after that, and the dialog is dismissed when the fragment detaches.
 */
package com.norlerel.dbt.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.widget.dialog.RunManProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    private RunManProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    private Toast toast;

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * The dialog is created once per fragment and then reused. Show is skipped when it is already
     * visible, so repeated calls only update the text; the no-argument overload passes null text.
     */
    public void showProgressDialog(final CharSequence text) {
        if (progressDialog == null) {
            progressDialog = new RunManProgressDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        progressDialog.setContent(text);
    }

    public void showProgressDialog(final int textResourceId) {
        showProgressDialog(getText(textResourceId));
    }

    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    protected void hideSoftInput() {
        if (inputMethodManager == null)
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing happens when no view in
        // the activity has focus.
        if (getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    protected void showToast(CharSequence text) {
        // Cancelling the previous toast makes a new message replace it instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showToast(int textId) {
        showToast(getResources().getText(textId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime class's simple name is the page name, so each subclass is reported
        // separately; this start pairs with the end in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissProgressDialog();
    }
}
