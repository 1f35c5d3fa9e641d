/*
 * Collects an order for one tour project and pay type, both passed in the launching intent. The
 * use date is either fixed by the pay type, or picked in CalendarActivity from a date list loaded
 * by DateHttpResponseHandler. Once a date is set, TicketHttpResponsehanlder loads the ticket kinds
 * for it, SelectOrderPersonDialog picks counts, and dialogForResult stores the totals and shows
 * them. Date and ticket loads try the cached request first and fall back to the network request
 * when the cache lookup fails. onSubmit checks date, ticket counts, contact fields and login, then
 * sends the order, and a successful reply opens OrderPaymentActivity with the stored total and
 * finishes this screen.
 */
package com.norlerel.dbt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.norlerel.dbt.R;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.action.MyAction;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.ProjectPayType;
import com.norlerel.dbt.entity.ProjectTourTicket;
import com.norlerel.dbt.entity.SimpleTourProject;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.network.cache.OnGetCacheLis;
import com.norlerel.dbt.utils.PhoneUtil;
import com.norlerel.dbt.utils.ValidateUtil;
import com.norlerel.dbt.utils.ViewUtil;
import com.norlerel.dbt.widget.SelectOrderPersonDialog;
import com.norlerel.framework.cache.CacheEntity;
import com.norlerel.framework.util.FastJsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 旅游项目下单界面
 */
public class ScenicSpotsOrderActivity extends BaseHeaderActivity {

    /**
     * Request codes that onActivityResult uses to tell a calendar result from a contact-picker
     * result.
     */
    private static final int REQUEST_CODE_DATE = 1;
    private static final int REQUEST_CODE_CONTACT = 2;

    /**
     * Built on the first onPersonsNum call that has tickets, then reused.
     */
    private SelectOrderPersonDialog dialog;
    private SimpleTourProject simpleTourProject;
    private ProjectPayType projectPayType;
    /**
     * Null until the user picks a date or it is parsed from a fixed-time pay type; onPersonsNum
     * and onSubmit refuse to go on while it is null.
     */
    private Date date;

    private DateHttpResponseHandler dateResponseHandler = new DateHttpResponseHandler();
    /**
     * Date and price list from DateHttpResponseHandler, handed to CalendarActivity.
     */
    private ArrayList<ProjectPayType> projectPayTypes;
    /**
     * Tickets for the current date; their per-ticket counts feed dialogForResult and are sent with
     * the order.
     */
    private List<ProjectTourTicket> projectTourTickets;
    /**
     * Totals set by dialogForResult; resetInfo(null) sets both back to zero.
     */
    private int countPerson;
    private double countMoney;

    private TextView tvDate;
    private TextView tvPrice;
    private TextView tvPersonNum;
    private TextView tvPriceCount;
    private TextView tvPersonDetail;
    private EditText etContactName;
    private EditText etContactMobile;
    private Button btnSubmit;
    private TextView tvTitle;
    private TextView tvInfo;
    private TicketHttpResponsehanlder ticketResponsehanlder = new TicketHttpResponsehanlder();
    /**
     * Fills the contact fields from a picked phone contact and clears any validation error left on
     * them.
     */
    private PhoneUtil.onGetContactListener getContactListener = new PhoneUtil.onGetContactListener() {
        @Override
        public void contactName(String contactName) {
            etContactName.setText(contactName);
            etContactName.setError(null);
        }

        @Override
        public void contactPhone(String contactPhone) {
            etContactMobile.setText(contactPhone);
            etContactMobile.setError(null);
        }
    };
    private HttpResponseHandler orderResponseHandler = new OrderHttpResponseHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_spots_order);
        // initViews must run first because initData writes into the views it finds.
        initViews();
        initData();
    }

    private void initViews() {
        tvTitle = (TextView) ViewUtil.findViewById(this, R.id.tvTitle);
        tvInfo = (TextView) ViewUtil.findViewById(this, R.id.tvInfo);
        tvDate = (TextView) ViewUtil.findViewById(this, R.id.tvDate);
        tvPrice = (TextView) ViewUtil.findViewById(this, R.id.tvPrice);
        tvPersonNum = (TextView) ViewUtil.findViewById(this, R.id.tvPersonNum);
        tvPriceCount = (TextView) ViewUtil.findViewById(this, R.id.tvPriceCount);
        tvPersonDetail = (TextView) ViewUtil.findViewById(this, R.id.tvPersonDetail);
        etContactName = (EditText) ViewUtil.findViewById(this, R.id.etContactName);
        etContactMobile = (EditText) ViewUtil.findViewById(this, R.id.etContactMobile);
        btnSubmit = (Button) ViewUtil.findViewById(this, R.id.btnSubmit);
    }

    private void initData() {
        // Both extras are required; the lines below dereference them without a null check.
        projectPayType = (ProjectPayType) getIntent().getSerializableExtra("projectPayType");
        simpleTourProject = (SimpleTourProject) getIntent().getSerializableExtra("simpleTourProject");

        bindExit();
        setHeaderTitle(R.string.write_order);
        tvTitle.setText(simpleTourProject.getProjectName());
        tvInfo.setText(projectPayType.getTypeName());
        tvPrice.setText(Html.fromHtml(getString(R.string.order_price, projectPayType.getCurrentPrice())));
        // Starts with zero persons and zero money and hides the ticket detail line.
        resetInfo(null);

        // A fixed-time pay type parses its own time and goes straight to loading tickets;
        // otherwise the date list is preloaded through the cache.
        if (projectPayType.isTypeFlag()) {
            date = TimeUtils.parse(projectPayType.getTime());
            setUseDate();
        } else {
            loadDates(true);
        }
    }

    /**
     * Empty or null info clears the selection, so a date change drops the old counts; non-empty
     * info only shows the detail and keeps the totals already stored by dialogForResult.
     */
    private void resetInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            countMoney = 0;
            countPerson = 0;
            tvPersonDetail.setVisibility(View.GONE);
        } else {
            tvPersonDetail.setText(Html.fromHtml(info));
            tvPersonDetail.setVisibility(View.VISIBLE);
        }
        tvPersonNum.setText(Html.fromHtml(getString(R.string.order_person_num, countPerson)));
        tvPriceCount.setText(Html.fromHtml(getString(R.string.price_value, countMoney)));
    }

    /**
     * The cache path passes 1 and the network path passes 2; both answers go to
     * dateResponseHandler.
     */
    private void loadDates(boolean isCache) {
        if (isCache) {
            MyAction.getDataAndPriceList(context, projectPayType.getTypeId(), 1, dateResponseHandler);
        } else {
            MyAction.getDataAndPriceList(context, projectPayType.getTypeId(), 2, dateResponseHandler);
        }
    }

    private void loadTicket(boolean isCache) {
        // Formats the date as an eight-digit year-month-day string; callers only reach here with a
        // non-null date.
        String useTime = TimeUtils.format(date, "yyyyMMdd");
        if (isCache) {
            MyAction.getProjectTourTicketList(context, projectPayType.getTypeId(), useTime, 1, ticketResponsehanlder);
        } else {
            MyAction.getProjectTourTicketList(context, projectPayType.getTypeId(), useTime, 2, ticketResponsehanlder);
        }
    }

    /**
     * Fixed-time pay types keep their date, so taps are ignored. With no list loaded yet, this
     * fetches it from the network, and the user must tap again once it arrives, because the
     * handler only stores the list.
     */
    public void onCheckDate(View v) {
        if (projectPayType.isTypeFlag()) {
            return;
        }
        if (projectPayTypes == null || projectPayTypes.isEmpty()) {
            showProgressDialog();
            loadDates(false);
        } else {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("date", date);
            intent.putExtra("projectPayTypes", projectPayTypes);
            startActivityForResult(intent, REQUEST_CODE_DATE);
        }
    }

    /**
     * Needs a date first. As with dates, a missing ticket list is fetched, and the dialog only
     * opens on the next tap.
     */
    public void onPersonsNum(View v) {
        if (date == null) {
            showToast(R.string.please_select_use_date);
            return;
        }
        if (projectTourTickets == null || projectTourTickets.isEmpty()) {
            showProgressDialog();
            loadTicket(false);
        } else {
            if (dialog == null) {
                dialog = new SelectOrderPersonDialog(context);
            }
            // The dialog receives the tickets together with the current totals.
            dialog.setData(projectTourTickets, countMoney, countPerson);
            dialog.show();
        }
    }

    public void onSubmit(View v) {
        if (date == null) {
            showToast(R.string.please_select_use_date);
            return;
        }

        // At least one person must be chosen; zero persons blocks the order even when tickets
        // exist.
        if (projectTourTickets == null || projectTourTickets.isEmpty() || countPerson == 0) {
            showToast(R.string.please_add_tour_ticket_person_num);
            return;
        }

        // Either call returning true stops the submit.
        if (ValidateUtil.isEmpty(etContactName, getString(R.string.contanct_person)) || ValidateUtil.valMobile(etContactMobile)) {
            return;
        }

        // A logged-out user is sent to login and the order is not sent; submit must be tapped
        // again afterwards.
        if (!UserPF.readBoolean("IS_LOGIN", false)) {
            startActivity(new Intent(ScenicSpotsOrderActivity.this, LoginActivity.class));
            return;
        }

        String name = etContactName.getText().toString();
        String mobile = etContactMobile.getText().toString();
        String useDate = TimeUtils.getDate(date);
        // The ticket list goes with the order, carrying the counts chosen in the dialog.
        MyAction.createScenicSpotsOrder(simpleTourProject.getProjectId(), projectPayType.getTypeId(), useDate, name, mobile, projectTourTickets, orderResponseHandler);
    }

    public void onChooseContact(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DATE:
                Date oldDate = date;
                date = (Date) data.getSerializableExtra("date");
                // Selection is reset only if the date really changed: for example, picking the
                // same day again keeps the chosen tickets. A new date reloads tickets and zeroes
                // the totals.
                if (oldDate == null || date == null || oldDate.getTime() != date.getTime()) {
                    setUseDate();
                    resetInfo(null);
                }
                break;
            case REQUEST_CODE_CONTACT:
                // PhoneUtil reads the picked contact and reports name and phone through
                // getContactListener.
                PhoneUtil.getContact(this, data.getData(), getContactListener);
                break;
        }
    }

    private void setUseDate() {
        if (date == null) {
            return;
        }
        // Shows the date, then reloads tickets for it, cache first.
        tvDate.setText(DateFormat.format(getString(R.string.date_format), date));
        loadTicket(true);
    }

    /**
     * Stores the dialog's totals and builds one detail line per ticket with a count above zero.
     * With tickets A×2 and B×0, only A's line is added. If every count is zero the string is
     * empty, and resetInfo then zeroes the totals again.
     */
    public void dialogForResult(double countMoney, int countPerson) {
        this.countMoney = countMoney;
        this.countPerson = countPerson;
        StringBuilder builder = new StringBuilder();
        for (ProjectTourTicket ticket : projectTourTickets) {
            if (ticket.getCount() > 0) {
                builder.append(getString(R.string.order_person_detail, ticket.getTicketName(), ticket.getCount()));
            }
        }
        resetInfo(builder.toString());
    }

    /**
     * Handles the order-creation request.
     */
    private class OrderHttpResponseHandler extends HttpResponseHandler {

        @Override
        public void onResponeseStart() {
            super.onResponeseStart();
            showProgressDialog();
            // Blocks repeat submits while the request runs; only a failure turns the button back
            // on, since success finishes the activity.
            btnSubmit.setEnabled(false);
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity result) {
            // The reply data is taken as the order code for the payment screen.
            String orderCode = result.getData();
            Intent intent = new Intent(ScenicSpotsOrderActivity.this.context, OrderPaymentActivity.class);
            intent.putExtra("orderingType", 0);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("countMoney", countMoney);
            intent.putExtra("projectName", simpleTourProject.getProjectName());
            intent.putExtra("typeName", projectPayType.getTypeName());
            startActivity(intent);
            finish();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity result) {
            showToast(result.getDescription());
            btnSubmit.setEnabled(true);
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            dismissProgressDialog();
        }
    }

    /**
     * As a cache listener, a valid cached entry is handled like a server success with tag 200,
     * followed by finish. A cache failure falls back to a network load.
     */
    private class DateHttpResponseHandler extends HttpResponseHandler implements OnGetCacheLis {
        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            // An invalid cached entry triggers neither success nor the network fallback here.
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean isCache) {
            loadDates(false);
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity result) {
            // Only stores the list; opening the calendar needs another tap.
            projectPayTypes = (ArrayList<ProjectPayType>) FastJsonUtils.getObjectsList(result.getData(), ProjectPayType.class);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity result) {
            showToast(result.getDescription());
        }

        @Override
        public void onResponesefinish() {
            // Also runs after cache hits, where no progress dialog was shown.
            dismissProgressDialog();
        }
    }

    /**
     * Mirrors DateHttpResponseHandler for the ticket list of the current date.
     */
    private class TicketHttpResponsehanlder extends HttpResponseHandler implements OnGetCacheLis {
        @Override
        public void onGetCacheSuccess(CacheEntity cacheEntity, BaseJsonEntity baseJsonEntity) {
            if (cacheEntity.isValid()) {
                onResponeseSucess(200, baseJsonEntity);
                onResponesefinish();
            }
        }

        @Override
        public void onGetCacheFail(boolean isCache) {
            // The network retry uses the date current at this moment.
            loadTicket(false);
        }

        @Override
        public void onResponeseSucess(int tag, BaseJsonEntity result) {
            projectTourTickets = FastJsonUtils.getObjectsList(result.getData(), ProjectTourTicket.class);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity result) {
            showToast(result.getDescription());
        }

        @Override
        public void onResponesefinish() {
            dismissProgressDialog();
        }
    }
}
