/*
 * Empty subclass whose behaviour all comes from WBShareCallBackActivity.
 */
package com.norlerel.dbt.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity
{


}
