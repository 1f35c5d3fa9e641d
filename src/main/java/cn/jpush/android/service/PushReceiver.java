/*
 * Dispatches each broadcast by its action string, compared against entries of lookupStrings, to
 * one of eight branches. The branches handle data-URI tokens, open a media file, build and show
 * push messages, show toasts, forward payloads to an app's own receivers, and react to
 * connectivity changes. The static initializer fills lookupStrings once when the class loads, so
 * every branch reads the same table. The connectivity branch writes the shared flag b.b and may
 * restart pending DownloadService work. Results and failures are reported through f.a with numeric
 * codes next to a message id.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.m;
import cn.jpush.android.data.d;
import cn.jpush.android.data.j;
import cn.jpush.android.helpers.f;
import cn.jpush.android.util.aa;
import cn.jpush.android.util.ai;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Holds the 51 action names, extra keys and text fragments that onReceive uses by index, so
     * every index used below must stay under 51.
     */
    private static final String[] lookupStrings;
    public static d lastMessage = null;

    /**
     * Reads the action and passes a gate on the application context, then runs the first branch
     * whose comparison matches; an action that matches none does nothing.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String packFlag;
        if (intent != null) {
            packFlag = null;
            try {
                packFlag = intent.getAction();
                aa.b(PushReceiver.lookupStrings[0], new StringBuilder(PushReceiver.lookupStrings[9]).append(packFlag).toString());
            } catch (NullPointerException ex) {
                // A NullPointerException while reading or logging the action ends handling after
                // one log line.
                aa.d(PushReceiver.lookupStrings[0], PushReceiver.lookupStrings[8]);
                return;
            }
            // When cn.jpush.android.b.a returns false for the application context, the broadcast
            // is dropped before any action is compared.
            if (!cn.jpush.android.b.a(context.getApplicationContext())) {
                return;
            }
        } else {
            aa.d(PushReceiver.lookupStrings[0], PushReceiver.lookupStrings[18]);
            return;
        }

        if (packFlag.equals(PushReceiver.lookupStrings[30])) {
            cn.jpush.android.util.l.d(context);
            ServiceInterface.c(context, 500);
        } else if (packFlag.equals(PushReceiver.lookupStrings[14])) {
            final String uriPath = intent.getDataString();
            if (uriPath == null) {
                aa.d(PushReceiver.lookupStrings[0], packFlag + PushReceiver.lookupStrings[42]);
                return;
            }
            // The trimmed-length check makes the untrimmed string longer than eight characters, so
            // substring(8) yields at least one character; for a 12-character data string the token
            // is its last 4 characters.
            if (uriPath.trim().length() > 8 && uriPath.startsWith(PushReceiver.lookupStrings[2])) {
                final String token = uriPath.substring(8);
                final String res = cn.jpush.android.data.c.a(context, token);
                // Runs before res is examined, so it happens even when res is empty and the method
                // returns early.
                f.a(context, s.a(token));
                try {
                    if (TextUtils.isEmpty(res)) {
                        return;
                    }
                    final String[] resArr = res.split("");
                    if (resArr.length <= 0) {
                        return;
                    }
                    // The first part is the message id and is reported with code 1002 at once;
                    // type and alias default to empty strings when res has fewer parts.
                    final String msgIdStr = resArr[0];
                    f.a(msgIdStr, 1002, null, context);
                    String type = "";
                    if (resArr.length >= 2) {
                        type = resArr[1];
                    }
                    String alias = "";
                    if (resArr.length >= 3) {
                        alias = resArr[2];
                    }
                    aa.e();
                    // The call with token and type is skipped when type equals lookupStrings[12];
                    // when it runs and returns false, code 1100 is reported for the same message
                    // id.
                    if (!type.equals(PushReceiver.lookupStrings[12])) {
                        final boolean rs = cn.jpush.android.util.a.a(context, token, type);
                        if (!rs) {
                            aa.b();
                            f.a(msgIdStr, 1100, null, context);
                        }
                    }
                    // Falls back to the message id when ai.a holds for alias, so m.a always gets
                    // one of the two strings.
                    final String unRegAlBack = ai.a(alias) ? msgIdStr : alias;
                    m.a(context, unRegAlBack);
                } catch (Exception e) {
                    // Any exception in the parsing or reporting above is swallowed, so the
                    // receiver returns normally.
                    e.getMessage();
                    aa.e();
                }
            }
            else {
                aa.d(PushReceiver.lookupStrings[0], new StringBuilder(PushReceiver.lookupStrings[44]).append(uriPath).toString());
            }
        } else if (packFlag.equals(PushReceiver.lookupStrings[26])) {
            final String uriPath = intent.getDataString();
            if (uriPath == null) {
                aa.d(PushReceiver.lookupStrings[0], packFlag + PushReceiver.lookupStrings[42]);
                return;
            }
            // Same data-string prefix rule as the previous branch, but the token goes through s.b
            // and nothing is reported.
            if (uriPath.trim().length() > 8 && uriPath.startsWith(PushReceiver.lookupStrings[2])) {
                final String token2 = uriPath.substring(8);
                final String intent2 = s.b(token2);
                f.a(context, intent2);
            } else {
                aa.d(PushReceiver.lookupStrings[0], new StringBuilder(PushReceiver.lookupStrings[44]).append(uriPath).toString());
            }
        } else if (packFlag.equals(PushReceiver.lookupStrings[41])) {
            ServiceInterface.c(context);
        } else if (packFlag.equals(PushReceiver.lookupStrings[6])) {
            final d openMsg = (d)intent.getSerializableExtra(PushReceiver.lookupStrings[49]);
            // A missing extra ends handling, and a message whose a() is false is ignored without
            // any report.
            if (openMsg == null) {
                return;
            }
            if (openMsg.a()) {
                f.a(openMsg.c, 1015, null, context);
                // The cast relies on each d whose a() returns true being a j.
                final j mAudioBidMessage = (j)openMsg;
                final Intent intent3 = new Intent();
                // A BroadcastReceiver context is not an Activity, so startActivity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.setAction(PushReceiver.lookupStrings[19]);
                intent3.setDataAndType(Uri.fromFile(new File(mAudioBidMessage.ah)), PushReceiver.lookupStrings[10]);
                context.startActivity(intent3);
            }
        } else if (packFlag.startsWith(PushReceiver.lookupStrings[29])) {
            // A missing extra reads as 0, and 0 enables both gates below: handling stops when
            // ServiceInterface.f returns true or cn.jpush.android.util.a.m returns false.
            final int temp2 = intent.getIntExtra(PushReceiver.lookupStrings[50], 0);
            final StringBuilder sb2 = new StringBuilder(PushReceiver.lookupStrings[5]);
            sb2.append(temp2);
            aa.b();
            if (temp2 == 0 && ServiceInterface.f(context)) {
                aa.c();
                return;
            }
            if (temp2 == 0 && !cn.jpush.android.util.a.m(context)) {
                aa.c();
                return;
            }
            final String printStr = intent.getStringExtra(PushReceiver.lookupStrings[25]);
            if (ai.a(printStr)) {
                return;
            }
            final String toastTag = intent.getStringExtra(PushReceiver.lookupStrings[48]);
            final String toastMsgId = intent.getStringExtra(PushReceiver.lookupStrings[21]);
            final String toastType = intent.getStringExtra(PushReceiver.lookupStrings[36]);
            // The four extras build the message; a null result stops handling without aborting the
            // broadcast.
            final cn.jpush.android.data.a mWebPushMessage = cn.jpush.android.helpers.b.a(context, printStr, toastTag, toastMsgId, toastType);
            if (mWebPushMessage == null) {
                aa.d();
                return;
            }
            if (mWebPushMessage.e) {
                mWebPushMessage.h = true;
                cn.jpush.android.helpers.b.a(context, mWebPushMessage);
            }
            // Reached only after a message was built; for an ordered broadcast this keeps
            // lower-priority receivers from getting it.
            abortBroadcast();
        } else if (packFlag.startsWith(PushReceiver.lookupStrings[27])) {
            final boolean b = intent.getBooleanExtra(PushReceiver.lookupStrings[13], false);
            if (b) {
                final String showMsg = intent.getStringExtra(PushReceiver.lookupStrings[7]);
                // Without the extra the value is -1 and a plain long toast is shown; any other
                // value leads to the styled toast, but only when showMsg fails the ai.a check.
                final int fromFlag = intent.getIntExtra(PushReceiver.lookupStrings[39], -1);
                if (fromFlag == -1) {
                    final String icon = intent.getStringExtra(PushReceiver.lookupStrings[4]);
                    final Toast toast = Toast.makeText(context, (CharSequence)showMsg, Toast.LENGTH_LONG);
                    final View v = toast.getView();
                    // The instanceof checks also reject a null view, so an unexpected toast layout
                    // skips the restyling and the toast is still shown.
                    if (v instanceof LinearLayout) {
                        final View tv = ((LinearLayout)v).getChildAt(0);
                        if (tv instanceof TextView) {
                            final TextView tvAlter = (TextView)tv;
                            if (!ai.a(icon)) {
                                tvAlter.setText((CharSequence)icon);
                            }
                            tvAlter.setTextSize(13.0f);
                        }
                    }
                    toast.show();
                    return;
                }
                if (ai.a(showMsg)) {
                    return;
                }
                // These defaults hold for any fromFlag other than 1 or 2; those cases replace
                // middleBy and author, and byCn gets the same entry it already holds.
                String freeBy = PushReceiver.lookupStrings[16];
                String middleBy = PushReceiver.lookupStrings[46];
                String byCn = PushReceiver.lookupStrings[24];
                String author = PushReceiver.lookupStrings[43];
                switch (fromFlag) {
                    case 1: {
                        middleBy = PushReceiver.lookupStrings[40];
                        byCn = PushReceiver.lookupStrings[24];
                        author = PushReceiver.lookupStrings[11];
                        break;
                    }
                    case 2: {
                        middleBy = PushReceiver.lookupStrings[3];
                        byCn = PushReceiver.lookupStrings[24];
                        author = PushReceiver.lookupStrings[37];
                        break;
                    }
                }
                final StringBuilder builder = new StringBuilder();
                // The text is freeBy, showMsg, middleBy, byCn, author and a fixed tail in that
                // order, and the span offsets below depend on it.
                builder.append(freeBy).append(showMsg).append(middleBy).append(byCn).append(author).append(PushReceiver.lookupStrings[32]);
                final SpannableStringBuilder result = new SpannableStringBuilder(builder);
                final ForegroundColorSpan firstSpan = new ForegroundColorSpan(-13527041);
                // Example: a 3-character freeBy and 5-character showMsg color [3, 8); a
                // 4-character middleBy colors [10, 12), skipping its first two characters; a
                // 2-character byCn and 3-character author color [14, 17). middleBy needs at least
                // two characters, or the second span would start after it ends.
                int start = freeBy.length();
                int end = start + showMsg.length();
                // Flag 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                result.setSpan(firstSpan, start, end, 33);
                final ForegroundColorSpan secondSpan = new ForegroundColorSpan(-13527041);
                start = end;
                end = start + middleBy.length();
                result.setSpan(secondSpan, start + 2, end, 33);
                final ForegroundColorSpan thirdSpan = new ForegroundColorSpan(-13527041);
                start = end + byCn.length();
                end = start + author.length();
                result.setSpan(thirdSpan, start, end, 33);
                final Toast toast2 = Toast.makeText(context, (CharSequence)showMsg, Toast.LENGTH_LONG);
                final View v2 = toast2.getView();
                if (v2 instanceof LinearLayout) {
                    final View tv2 = ((LinearLayout)v2).getChildAt(0);
                    if (tv2 instanceof TextView) {
                        final TextView tvAlter2 = (TextView)tv2;
                        if (result != null) {
                            tvAlter2.setText((CharSequence)result);
                        }
                        tvAlter2.setTextSize(13.0f);
                    }
                }
                toast2.show();
                return;
            }
            else {
                final String msgStr = intent.getStringExtra(PushReceiver.lookupStrings[1]);
                if (!ai.a(msgStr)) {
                    final String fromFlag2 = intent.getStringExtra(PushReceiver.lookupStrings[33]);
                    final StringBuilder sb3 = new StringBuilder(PushReceiver.lookupStrings[23]);
                    sb3.append(fromFlag2);
                    aa.b();
                    // A null fromFlag2 also passes, since "".equals(null) is false; only an exact
                    // empty string skips the 1000 report.
                    if (!"".equals(fromFlag2)) {
                        f.a(msgStr, 1000, null, context);
                    }
                }
                // When this check fails nothing is forwarded, and cn.jpush.android.util.a.e runs
                // instead.
                if (!cn.jpush.android.util.a.a(context, PushReceiver.lookupStrings[38], true)) {
                    aa.b(PushReceiver.lookupStrings[0], PushReceiver.lookupStrings[15]);
                    cn.jpush.android.util.a.e(context);
                    return;
                }
                final Intent reIntent = new Intent(PushReceiver.lookupStrings[38]);
                reIntent.putExtras(intent.getExtras());
                // Falls back to this app's package when the extra meets the ai.a check; the
                // package becomes both the category and the prefix of the required permission.
                String pkgName = intent.getStringExtra(PushReceiver.lookupStrings[20]);
                if (ai.a(pkgName)) {
                    pkgName = context.getPackageName();
                }
                reIntent.addCategory(pkgName);
                final StringBuilder _tmp2 = new StringBuilder(PushReceiver.lookupStrings[35]).append(pkgName);
                aa.c();
                // Only receivers holding the permission named by pkgName plus the suffix get the
                // forwarded intent, which carries the extras of the incoming one.
                context.sendBroadcast(reIntent, pkgName + PushReceiver.lookupStrings[34]);
            }
        } else if (packFlag.equalsIgnoreCase(PushReceiver.lookupStrings[22])) {
            boolean connected = false;
            final NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(PushReceiver.lookupStrings[47]);
            if (networkInfo == null) {
                aa.d();
                return;
            }
            new StringBuilder(PushReceiver.lookupStrings[45]).append(networkInfo.toString());
            aa.b();
            // Types 2 and 3 are ConnectivityManager.TYPE_MOBILE_MMS and TYPE_MOBILE_SUPL; changes
            // on them leave all state untouched.
            if (2 == networkInfo.getType() || 3 == networkInfo.getType()) {
                aa.b();
                return;
            }
            // Defaults to false when the extra is missing. CONNECTED calls ServiceInterface.g,
            // sets b.b and retries pending downloads; DISCONNECTED clears b.b and calls
            // ServiceInterface.h; any other state only logs.
            final boolean noConnectivity = intent.getBooleanExtra(PushReceiver.lookupStrings[28], false);
            if (!noConnectivity) {
                if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    aa.b();
                    ServiceInterface.g(context);
                    b.b = true;
                    if (DownloadService.hasPending()) {
                        DownloadService.retryPending(context);
                    }
                    connected = true;
                }
                else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    aa.b();
                    b.b = false;
                    ServiceInterface.h(context);
                    connected = false;
                }
                else {
                    new StringBuilder(PushReceiver.lookupStrings[17]).append(networkInfo.getState()).append(PushReceiver.lookupStrings[31]);
                    aa.b();
                    connected = false;
                }
            }
            else {
                // A no-connectivity broadcast is handled like DISCONNECTED, whatever state
                // networkInfo reports.
                aa.b();
                b.b = false;
                ServiceInterface.h(context);
            }
            // Each path past the type check ends here; connected is true only for the CONNECTED
            // state without the no-connectivity extra.
            cn.jpush.android.util.a.a(context, connected);
        }
    }

    static {
        // Runs once at class load, before any onReceive call can read the table; each entry is
        // decoded in order and keeps its index.
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        lookupStrings = decoded;
    }

    // Strings are stored XOR-encoded with a five-character rolling key.
    private static String decode(String value) {
        // Applying the same XOR again restores the input, so decode is its own inverse; intern
        // makes equal results share one String instance.
        final char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyFor(i));
        }
        return new String(chars).intern();
    }

    /**
     * Picks one of five fixed key characters by position modulo 5; position 7 leaves remainder 2
     * and gives key 7, and position 4 falls to the default case and gives 49.
     */
    private static char keyFor(int position) {
        char key;
        switch(position % 5) {
            case 0: {
                key = 15;
                break;
            }
            case 1: {
                key = 53;
                break;
            }
            case 2: {
                key = 7;
                break;
            }
            case 3: {
                key = 77;
                break;
            }
            default: {
                key = 49;
            }
        }

        return key;
    }
}
