/*
 * Gives the external storage root with a trailing separator, and whether that storage is mounted.
 */
package cn.fenrilio.android.widget.util;

import android.os.Environment;

import java.io.File;

public enum UtilSDCard {

    INSTANCE;

    public String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public boolean isExistSDCard() {
        boolean sdmount = false;
        String sdStatus = Environment.getExternalStorageState();
        // A read-only mount reports a different state string, so it counts as absent.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            sdmount = true;
        }
        return sdmount;
    }

}
