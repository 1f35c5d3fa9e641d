/*
 * Gives screens built on PictureHandlerActivity the same header handling as BaseHeaderActivity:
 * translucent status bar, AppManager registration and removal, the default header background after
 * setContentView, and title and back-button helpers. It also supplies the camera image folder the
 * parent asks for through getCameraAbsolutePath. It keeps no context field and passes this
 * directly.
 */
package com.norlerel.dbt.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrilio.android.widget.activity.PictureHandlerActivity;

import com.norlerel.dbt.AppManager;
import com.norlerel.dbt.MyApplication;
import com.norlerel.dbt.R;
import com.norlerel.dbt.utils.ViewUtil;

public class BasePictureHeaderActivity extends PictureHandlerActivity<MyApplication> {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setHeaderBackground();
    }

    protected void setHeaderBackground() {
        setHeaderBackground(R.drawable.head_bg_default);
    }

    /**
     * Skips layouts with no header view. The height comes from actionbar_size.
     */
    protected void setHeaderBackground(int resid) {
        View header = ViewUtil.findViewById(this, R.id.header);
        if (header != null) {
            header.setBackgroundResource(resid);
            ViewUtil.setBarHeight(this, header, getResources().getDimensionPixelSize(R.dimen.actionbar_size));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * Builds a fixed images folder under the external storage root, with no trailing slash.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/DBTong/images";
    }

    protected void setHeaderTitle(int resId) {
        TextView headerTitle = ViewUtil.findViewById(this, R.id.header_title);
        headerTitle.setText(resId);
    }

    /**
     * Takes a String, unlike the CharSequence overload in BaseHeaderActivity.
     */
    protected void setHeaderTitle(String title) {
        TextView headerTitle = ViewUtil.findViewById(this, R.id.header_title);
        headerTitle.setText(title);
    }

    /**
     * Same behaviour as BaseHeaderActivity.bindExit, but sets up the left image inline.
     */
    protected void bindExit() {
        ImageView headerLeft = ViewUtil.findViewById(this, R.id.header_left);
        headerLeft.setImageResource(R.drawable.head_return_btn);
        headerLeft.setVisibility(View.VISIBLE);

        headerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows an image on header_right with the given click action and expects that view in the
     * layout.
     */
    protected void setTitleImageOnClick(int resId, View.OnClickListener onClick) {
        ImageView headerRight = ViewUtil.findViewById(this, R.id.header_right);
        headerRight.setImageResource(resId);
        headerRight.setVisibility(View.VISIBLE);
        headerRight.setOnClickListener(onClick);
    }
}
