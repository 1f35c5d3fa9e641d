/*
 * Shows a short toast, either from a string resource id or from literal text.
 */
package cn.fenrilio.android.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * The int overload treats id as a string resource id.
     */
    public static void Show(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void Show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
