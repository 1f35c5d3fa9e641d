/*
 * Shows a dialog with a looping frame animation and a text tip. The dialog inflates its layout in
 * onCreate, then attaches and starts the animation. dismiss() stops the animation. setContent
 * changes the tip, and a null text falls back to the default tip.
 */
package com.android.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * 奔跑小人加载框
 */
public class RunManProgressDialog extends ProgressDialog {

    private TextView mLoadingTv;
    private ImageView mImageView;
    private AnimationDrawable mAnimation;

    /**
     * Resource id of the animation set as the image background; the one-argument constructor uses
     * the built-in running-man animation.
     */
    private int mResid;
    /**
     * Default tip shown on create and whenever setContent receives null text.
     */
    private int mLoadingTip = R.string.page_load_more;

    public RunManProgressDialog(Context context) {
        super(context);
        this.mResid = R.anim.run_man_anim;
    }

    public RunManProgressDialog(Context context, int resid) {
        super(context);
        this.mResid = resid;
    }

    /**
     * Runs after initView in onCreate, because it needs both views to be found already.
     */
    private void initData() {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setIndeterminate(false);
        mImageView.setBackgroundResource(mResid);
        // This cast succeeds only if the resource inflates to an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        mAnimation = (AnimationDrawable) mImageView.getBackground();
        // Start is posted to the view's queue so it runs once the view is attached, since starting
        // the frames earlier may not animate.
        mImageView.post(new Runnable() {

            @Override
            public void run() {
                mAnimation.start();
            }
        });
        mLoadingTv.setText(mLoadingTip);
    }

    private void initView() {
        setContentView(R.layout.run_man_progress_dialog);
        mLoadingTv = (TextView) findViewById(R.id.loadingTv);
        mImageView = (ImageView) findViewById(R.id.loadingIv);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAnimation.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 设置提示内容
     * 
     * @param message
     *            提示内容
     */
    public void setContent(int message) {
        // Only usable after onCreate, because mLoadingTv stays null until initView runs.
        mLoadingTv.setText(message);
    }

    public void setContent(CharSequence message) {
        if (message != null) {
            mLoadingTv.setText(message);
        } else {
            mLoadingTv.setText(mLoadingTip);
        }
    }
}
