/*
 * Builds HTML-formatted ticket summaries from string resources and turns them into Spanned text
 * with Html.fromHtml. Each public method appends formatted resource strings to one StringBuilder
 * in a fixed order, then parses the whole buffer once at the end. A private helper adds one
 * segment for each passenger category whose count is positive.
 */
package com.norlerel.dbt.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.norlerel.dbt.R;
import com.norlerel.dbt.entity.OrderShareEntity;
import com.norlerel.dbt.entity.ProjectTourTicket;

import java.util.List;

public class HtmlUtil {

    /**
     * Begins with the name and formatted phone, then passes the same builder to ticketDetail so
     * the category counts follow in one buffer.
     */
    public static Spanned getShareTicketDetail(Context mContext, OrderShareEntity entity) {
        StringBuilder sb = new StringBuilder();

        sb.append(mContext.getString(R.string.order_name_phone, entity.getName(),
                entity.getFormatPhone()));
        ticketDetail(mContext, entity.getAdultNum(), entity.getChildNum(), entity.getOldNum(),
                entity.getStudentNum(), entity.getSoldierNum(), sb);

        return Html.fromHtml(sb.toString());
    }

    /**
     * Each category is appended only when its count is above zero, in the order adult, child, old,
     * student, soldier. For example, adult 2, child 0 and student 1 yield only the adult and
     * student strings.
     */
    private static void ticketDetail(Context mContext, int adultNum, int childNum, int oldNum,
            int studentNum, int soldierNum, StringBuilder sb) {
        if (adultNum > 0) {
            sb.append(mContext.getString(R.string.order_adult_num, adultNum));
        }
        if (childNum > 0) {
            sb.append(mContext.getString(R.string.order_child_num, childNum));
        }
        if (oldNum > 0) {
            sb.append(mContext.getString(R.string.order_old_num, oldNum));
        }
        if (studentNum > 0) {
            sb.append(mContext.getString(R.string.order_student_num, studentNum));
        }
        if (soldierNum > 0) {
            sb.append(mContext.getString(R.string.order_soldier_num, soldierNum));
        }
    }

    /**
     * The success-count line always appears. A null list adds nothing more, and tickets whose
     * count is 0 or less are skipped.
     */
    public static Spanned getTicketDetail(Context mContext, int succeCount,
            List<ProjectTourTicket> singleTickets) {
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getString(R.string.order_success_num, succeCount));
        if (null != singleTickets) {
            for (ProjectTourTicket projectTourTicket : singleTickets) {
                if (projectTourTicket.getCount() > 0) {
                    sb.append(mContext.getString(R.string.order_ticket_detail_num,
                            projectTourTicket.getTicketName(), projectTourTicket.getCount()));
                }
            }
        }
        return Html.fromHtml(sb.toString());
    }
}
