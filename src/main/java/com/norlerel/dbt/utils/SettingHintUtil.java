/*
 * Checks whether the developer option that destroys activities on leave is on and, if so, shows a
 * dialog naming the app that asks the user to turn it off. Cancel only closes the dialog, while
 * Settings opens the developer options screen from the given context. Nothing is shown when the
 * value is 0 or missing.
 */
package com.norlerel.dbt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class SettingHintUtil {

    public static void init(final Context context) {
        // Reads the value from Settings.System using the Global key name, defaulting to 0 when the
        // key is absent.
        int value = Settings.System.getInt(context.getContentResolver(),
                Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);

        if (value == 1) {
            new AlertDialog.Builder(context)
                    .setMessage(
                            "由于您已开启'开发者选项'中的'不保留活动'功能.\n有可能会导致"
                                    + ApplicationInfoUtil.getAppName()
                                    + "的部分功能无法正常使用.\n建议您点击右下方的'设置'按钮,将'不保留活动'功能关闭.")

                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is not dismissed here; the settings screen opens on top
                            // of it.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            context.startActivity(intent);
                        }
                    })
                    .create()
                    .show();
        }
    }
}
