/*
 * Wraps telephony and contact lookups: it opens the dialer or places a call for a number, and
 * reads a picked contact's name and numbers through the ContentResolver. getContact reports the
 * name first, then either the single number directly or, when there are several, shows a
 * non-cancelable dialog whose click delivers the chosen number later. Phone delivery to
 * onGetContactListener may therefore be synchronous or deferred.
 */
package com.norlerel.dbt.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {

    /*
     * 跳转到拨号界面
     */
    public static void actionDial(Context mContext,
 String phone) {
        // ACTION_DIAL only pre-fills the dialer; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /*
     * 直接拨打电话
     */
    public static void actionCall(Context mContext, String phone) {
        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission on
        // Android.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    public static String getContactName(Context mContext, Uri contactUri) {
        // Reads display_name from the first row, or returns an empty string when the query has no
        // rows.
        Cursor cursor = mContext.getContentResolver().query(contactUri, null, null, null, null);
        String name = cursor.moveToFirst()
                ? cursor.getString(cursor.getColumnIndex("display_name")) : "";
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return name;
    }

    public static void getContact(Context mContext, Uri contactUri,
            onGetContactListener listener) {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(contactUri, null, null, null, null);
        // When the query has no rows, no callback is made at all.
        if (cursor.moveToFirst()) {
            listener.contactName(cursor.getString(cursor.getColumnIndex("display_name")));
            List<String> phones = getPhones(resolver, cursor);
            // With zero numbers, only contactName is called.
            switch (phones.size()) {
                case 0:
                    break;
                case 1:
                    listener.contactPhone(phones.get(0));
                    break;
                default:
                    // 多个号码时让用户选择
                    showChooseDialog(mContext, listener, phones);
                    break;
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private static void showChooseDialog(Context mContext, final onGetContactListener listener,
            final List<String> phones) {
        int size = phones.size();
        String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = phones.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Made non-cancelable so the user must pick a number; the click handler dismisses the
        // dialog.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For an item list, which is the index of the tapped entry.
                if (which >= 0) {
                    listener.contactPhone(phones.get(which));
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private static List<String> getPhones(ContentResolver resolver, Cursor cursor) {
        List<String> phones = new ArrayList<>();
        // Runs the second query only when has_phone_number is positive.
        if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0) {
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            // The selection is built by concatenating the contact id read from the first cursor.
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, "contact_id=" + contactId, null, null);
            if (phoneCursor.moveToFirst()) {
                while (!phoneCursor.isAfterLast()) {
                    try {
                        // data1 holds the number; spaces are removed, so "12 34" becomes "1234".
                        phones.add(phoneCursor.getString(phoneCursor.getColumnIndex("data1"))
                                .replace(" ", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    phoneCursor.moveToNext();
                }
                // phoneCursor is closed only when it returned rows.
                if (!phoneCursor.isClosed()) {
                    phoneCursor.close();
                }
            }
        }
        return phones;
    }

    public interface onGetContactListener {
        void contactName(String name);

        void contactPhone(String phone);
    }

}
