/*
 * Shows a static description page from its layout, with initData setting the header title and
 * binding exit.
 */
package com.norlerel.dbt.activity;

import android.os.Bundle;

import com.norlerel.dbt.R;

public class FastTrackDescActivity extends BaseHeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_track_desc);
        initData();
    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.fast_track_desc_title);
    }
}
