/*
 * Lets the user list, add, edit and delete the share entries of an order. A ListView gets a
 * non-selectable header with the order's price, ticket count, date and remaining shares, and a
 * non-selectable footer that starts a new share. Adding and editing both open one reused
 * OrderShareDialog. It is given either an adapter index or -1 for a new entry, and the outcome
 * comes back through onAppendToList. The dialog can also open the system contact picker, and
 * PhoneUtil writes the picked contact into that same dialog.
 */
package com.norlerel.dbt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerel.dbt.R;
import com.norlerel.dbt.adapter.OrderShareListAdapter;
import com.norlerel.dbt.entity.OrderShareEntity;
import com.norlerel.dbt.utils.DialogUtil;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.OrderShareDialog;

public class ScenicSpotsOrderShareActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    private final static int REQUEST_CODE_CONTACT = 2;

    private ListView listView;
    private View headView;

    private TextView tvPrice;
    private TextView tvNum;
    private TextView tvDate;
    private TextView tvSurplus;

    private TextView tvAdd;

    private OrderShareListAdapter adapter;

    private OrderShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scenic_spots_order_share);
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        headView = getLayoutInflater().inflate(R.layout.list_head_order_share, null);
        tvPrice = ViewUtil.findViewById(headView, R.id.tvPrice);
        tvNum = ViewUtil.findViewById(headView, R.id.tvNum);
        tvDate = ViewUtil.findViewById(headView, R.id.tvDate);
        tvSurplus = ViewUtil.findViewById(headView, R.id.tvSurplus);
        // The footer layout's root is cast straight to TextView, and onClick reacts to it only
        // through the R.id.tvAdd case.
        tvAdd = (TextView) getLayoutInflater().inflate(R.layout.list_foot_order_share, null);
    }

    private void initListener() {
        tvAdd.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes list position 0, so 1 is subtracted to get the adapter index:
                // tapping list position 1 edits adapter item 0.
                showShareDialog(adapter.getItem(position - 1), position - 1);
            }
        });
    }

    private void initData() {
        bindExit();
        setHeaderTitle(R.string.order_share_title);

        adapter = new OrderShareListAdapter(this, this, true);
        // Header and footer are added before setAdapter, and the false flag makes both
        // non-selectable so only adapter rows act as items.
        listView.addHeaderView(headView, null, false);
        listView.addFooterView(tvAdd, null, false);
        listView.setAdapter(adapter);

        tvPrice.setText(Html.fromHtml(getString(R.string.order_success_price, 250)));
        tvNum.setText(Html.fromHtml(getString(R.string.order_success_num, 10)));
        tvDate.setText(Html.fromHtml(getString(R.string.order_success_date, "2015-12-11")));
        tvSurplus.setText(getString(R.string.order_share_surplus, 10));
    }

    public void onCancel(View v) {

    }

    public void onSureShare(View v) {

    }

    /**
     * Completes an add or edit started by showShareDialog. A non-negative position means the entry
     * at that index is already in the adapter, so the list is only redrawn. A negative position
     * (the -1 used by the footer) means a new entry, which is appended. Either way a success toast
     * follows.
     */
    public void onAppendToList(OrderShareEntity data, int position) {
        if (position >= 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.add(data);
        }
        showToast(R.string.success_share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDel:
                // The delete icon's tag must hold the Integer adapter index of its row, or this
                // cast fails.
                showDeleteDialog((Integer) v.getTag());
                break;
            case R.id.tvAdd:
                showShareDialog(null, -1);
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation, naming the entry, and removes the item at position only when the
     * positive button is pressed; cancelling leaves the list unchanged.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_tip);
        builder.setMessage(getString(R.string.sure_delete_share, adapter.getItem(position).getName()));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.remove(position);
                dialog.dismiss();
            }
        });
        DialogUtil.modify(builder);
    }

    private void showShareDialog(OrderShareEntity data, int position) {
        // The dialog is created once and reused, so contact results that arrive later are written
        // into the instance being shown.
        if (shareDialog == null) {
            shareDialog = new OrderShareDialog(this);
        }
        // Each opening resets the remaining count of all five ticket categories to 2, then sets
        // the target position and the entity, which is null for a new entry.
        shareDialog.setAdultSurplus(2);
        shareDialog.setChildSurplus(2);
        shareDialog.setOldSurplus(2);
        shareDialog.setStudentSurplus(2);
        shareDialog.setSoldierSurplus(2);
        shareDialog.setPosition(position);
        shareDialog.setOrderShareEntity(data);
        shareDialog.show();
    }

    public void onChooseContact() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, REQUEST_CODE_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here and leaves the dialog's contact fields
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 联系人
            case REQUEST_CODE_CONTACT:
                PhoneUtil.getContact(this, data.getData(), getContactListener);
                break;
        }
    }

    /**
     * Receives the picked contact's name and phone from PhoneUtil and writes them into
     * shareDialog, so it relies on showShareDialog having created the dialog before the picker was
     * opened.
     */
    private PhoneUtil.onGetContactListener getContactListener = new PhoneUtil.onGetContactListener() {

        @Override
        public void contactName(String name) {
            shareDialog.setContactName(name);
        }

        @Override
        public void contactPhone(String phone) {
            shareDialog.setContactPhone(phone);
        }
    };
}
