/*
 * Base for screens with a shared header bar. On creation it makes the status bar translucent on
 * API 19 and later, stores the activity as context, and registers it with AppManager; onDestroy
 * reverses the registration. Every layout set through setContentView gets the default header
 * background and height right after inflation. The remaining helpers fill the header's title, left
 * back button, and right-side image or text actions, and expect those views in the layout.
 */
package com.norlerel.dbt.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerel.dbt.AppManager;
import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.framework.activity.AnalyticsActivity;

public class BaseHeaderActivity<M> extends AnalyticsActivity {

    /**
     * Set to this activity in onCreate, so subclasses can use it only after super.onCreate has
     * run.
     */
    protected Context context;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 19 is KITKAT, matching the TargetApi annotation.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        context = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after inflation because the header view exists only once the layout is set.
        setHeaderBackground();
    }

    protected void setHeaderBackground() {
        setHeaderBackground(R.drawable.head_bg_default);
    }

    protected void setHeaderBackground(int resid) {
        View header = ViewUtil.findViewById(this, R.id.header);
        // Layouts without a header view are skipped instead of failing.
        if (header != null) {
            header.setBackgroundResource(resid);
            // The height comes from the actionbar_size dimension and is applied through
            // ViewUtil.setBarHeight.
            ViewUtil.setBarHeight(context, header, getResources().getDimensionPixelSize(R.dimen.actionbar_size));
        }
    }

    /**
     * Expects a header_title view in the current layout, so call it after setContentView.
     */
    protected void setHeaderTitle(int resId) {
        TextView headerTitle = ViewUtil.findViewById(this, R.id.header_title);
        headerTitle.setText(resId);
    }

    protected void setHeaderTitle(CharSequence title) {
        TextView headerTitle = ViewUtil.findViewById(this, R.id.header_title);
        headerTitle.setText(title);
    }

    /**
     * Turns the left header image into a back button that finishes the activity.
     */
    protected void bindExit() {
        setHeadLeftClickable(R.drawable.head_return_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setHeadLeftClickable(int resid, View.OnClickListener onClick) {
        ImageView headerLeft = ViewUtil.findViewById(this, R.id.header_left);
        headerLeft.setImageResource(resid);
        headerLeft.setVisibility(View.VISIBLE);
        headerLeft.setOnClickListener(onClick);
    }

    protected void setHeadRightClickable(int resid, View.OnClickListener onClick) {
        ImageView headerRight = ViewUtil.findViewById(this, R.id.header_right);
        headerRight.setImageResource(resid);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(onClick);
    }

    /**
     * Uses a separate header_right_collect view, so it can appear next to header_right.
     */
    protected void setCollectClickable(int resid, View.OnClickListener onClick) {
        ImageView headerRight = ViewUtil.findViewById(this, R.id.header_right_collect);
        headerRight.setImageResource(resid);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(onClick);
    }

    protected void setRightTextClickable(int stringResId, View.OnClickListener onClick) {
        TextView tvRight = ViewUtil.findViewById(this, R.id.header_right_text);
        tvRight.setText(stringResId);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(onClick);
    }

    /**
     * Pairs with the addActivity call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getAppManager().finishActivity(this);
    }
}
