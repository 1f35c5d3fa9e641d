/*
 * Represents one entry in a distributor's list of adjustment orders, for either a tour or a hotel.
 * Contact, seller, room and project names, prices and images are all kept as strings. Helper
 * methods turn the orderType code and the payType code into display values: getMyOrderType gives a
 * label, getOrderTypeId a number, and isSpotPay a flag. Three fixed label fields supply the texts
 * that getMyOrderType returns.
 */
package com.norlerel.dbt.entity;

import android.text.TextUtils;

import java.io.Serializable;

/** 分销商 个人中心 我的调整单 实体类 */
public class AgencyOrder implements Serializable {

    private static final long serialVersionUID = 7993068574118418319L;

    /** 联系人 */
    private String connectPerson;

    /** 酒店名称 */
    private String sellerName;

    /** 价格标准 */
    private String roomApprise;

    /** 房间名称 */
    private String roomName;

    /** 产品名称 */
    private String projectName;

    /** 价格 */
    private String projectApprise;

    /** 封面图 */
    private String roomLogo;

    /** 封面图 */
    private String projectLogo;

    /** 旅游订单/酒店订单 */
    private String orderType;

    /** 旅游订单 */
    private final String tourOrder = "旅游订单";

    /** 酒店订单 */
    private final String hotelOrder = "酒店订单";

    /** 其他订单 */
    private final String unknownOrder = "未知订单类型";

    /** 支付方式 0:预存  1:现结 */
    private String payType;

    /**
     * Overall status as sent in. Unlike orderType, it has no mapping helper in this class.
     */
    private String orderSts;

    /** 订单编号 */
    private String orderCode;

    /** 分销商点击后的结果 */
    private String agencyOrderSts;

    public String getConnectPerson() {
        return connectPerson;
    }

    public void setConnectPerson(String connectPerson) {
        this.connectPerson = connectPerson;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectApprise() {
        return projectApprise;
    }

    public void setProjectApprise(String projectApprise) {
        this.projectApprise = projectApprise;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String selleName) {
        this.sellerName = selleName;
    }

    public String getRoomApprise() {
        return roomApprise;
    }

    public void setRoomApprise(String roomAppraise) {
        this.roomApprise = roomAppraise;
    }

    public String getRoomLogo() {
        return roomLogo;
    }

    public void setRoomLogo(String roomLogo) {
        this.roomLogo = roomLogo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * The label getters return the fixed final fields, so every instance gives the same three
     * texts.
     */
    public String getTourOrder() {
        return tourOrder;
    }

    public String getHotelOrder() {
        return hotelOrder;
    }

    public String getUnknownOrder() {
        return unknownOrder;
    }

    public String getOrderSts() {
        return orderSts;
    }

    public void setOrderSts(String orderSts) {
        this.orderSts = orderSts;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setOrderCode(String ordercode) {
        this.orderCode = ordercode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setAgencyOrderSts(String agencyOrderSts) {
        this.agencyOrderSts = agencyOrderSts;
    }

    public String getAgencyOrderSts() {
        return agencyOrderSts;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getMyOrderType() {
        // TextUtils.equals is null-safe, so a null orderType falls to the last branch. For
        // example, "hotelOrder" gives the hotelOrder label. "HotelOrder" or "" give the
        // unknownOrder label because the match is exact and case-sensitive.
        if (TextUtils.equals("tourOrder", orderType)) {
            return tourOrder;
        } else if (TextUtils.equals("hotelOrder", orderType)) {
            return hotelOrder;
        } else {
            return unknownOrder;
        }
    }

    /** 0：旅游订单，1：酒店订单  -1:未知订单 */
    public int getOrderTypeId() {
        // Uses the same comparisons as getMyOrderType, so the label and the id always agree:
        // "tourOrder" gives 0, "hotelOrder" gives 1, and anything else, including null, gives -1.
        if (TextUtils.equals("tourOrder", orderType)) {
            return 0;
        } else if (TextUtils.equals("hotelOrder", orderType)) {
            return 1;
        } else {
            return -1;
        }
    }

    /** true:现结 false:预存 */
    public boolean isSpotPay() {
        // Only the exact string "1" returns true. "0", null, "" or " 1" all give false, so any
        // unrecognised code counts as prepaid.
        return TextUtils.equals(payType, "1") ? true : false;
    }
}
