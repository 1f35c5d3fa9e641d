/*
 * Holds the full detail of one hotel order. This covers ids for the order, room, hotel, user and
 * distributor, and the booking and distributor contacts. It also covers the check-in date and
 * latest check-in time, the room count, type and preference, the ordinary and distributor
 * statuses, receipt and pay flags, and two prices. Every field is set and read through plain
 * accessors, and nothing is computed, validated or cross-checked between fields. Dates and times
 * are kept as the strings they were given.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

public class HotelOrderDetail implements Serializable {

    /**
     * Fixed serialization version. Keep it when adding fields so older serialized instances can
     * still be read; the added fields then just get default values.
     */
    private static final long serialVersionUID = -6096331997608291047L;

    /** 订单状态（普通） */
    private String orderSts;

    /** 订单状态（分销） */
    private String agencyOrderSts;

    /** 分销商id */
    private int agencyId;

    /** 订单id，内部id，唯一 */
    private int orderId;

    /** 订单内部流水号 */
    private String orderCode;

    /** 房间id */
    private int roomId;

    /** 酒店id */
    private int sellerId;

    /** 酒店名称 */
    private String sellerName;

    /** 该订单属于的用户id，内部，唯一 */
    private int userId;

    /** 该调整单所属分销商的登录号 */
    private String agencyLoginNum;

    /** 该订单的出票标识 */
    private String receiptFlag;

    /** 现结还是预存 */
    private String payFlag;

    /** 订单对分销商的结算价格 */
    private double agencySettlePrice;

    /** 该订单的联系人 */
    private String chonnectPerson;

    /** 联系人电话(可有) */
    private String connectPhone;

    /** 入住时间（具体到天） */
    private String checkinDate;// 入住的日期

    /** 最晚入住时间（具体到小时） */
    private String checkinLasttime;

    /** 房间数量 */
    private int roomCount;// 预定房间的数量

    /** 房间名称 */
    private String roomName;

    /** 房间类型 */
    private String roomType;

    /** 入住偏好具体内容（如不要无烟房，高楼层） */
    private String checkinPreference;

    /** 分销商名称 */
    private String agencyName;

    /** 用户电话 */
    private String loginNum;

    /** 下单时间，具体到时分秒 */
    private String bookDate;// 这个订单产生的时间

    /** 价格 */
    private double orderPrice;

    /** 分销商联系人姓名 */
    private String agencyPersonName;

    /** 分销商联系人电话 */
    private String agencyPersonPhone;

    /** 出票标识 */
    public String getReceiptFlag() {
        return receiptFlag;
    }

    /**
     * Stored as given. No accepted values are defined here.
     */
    public void setReceiptFlag(String receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    /**
     * orderPrice and agencySettlePrice are separate doubles. This class does not derive one from
     * the other or check how they relate.
     */
    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getCheckinLasttime() {
        return checkinLasttime;
    }

    /**
     * The latest check-in time is a separate string from checkinDate. Combining the two is left to
     * the caller.
     */
    public void setCheckinLasttime(String checkinLasttime) {
        this.checkinLasttime = checkinLasttime;
    }

    public String getCheckinPreference() {
        return checkinPreference;
    }

    public void setCheckinPreference(String checkinPreference) {
        this.checkinPreference = checkinPreference;
    }

    public void setOrderCode(String ordercode) {
        this.orderCode = ordercode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    /**
     * The parameter is spelled roomID but sets roomId, and the bean property is roomId.
     */
    public void setRoomId(int roomID) {
        this.roomId = roomID;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * The contact field keeps the chonnectPerson spelling, so its accessors are getChonnectPerson
     * and setChonnectPerson. The phone field uses the connectPhone spelling instead.
     */
    public void setChonnectPerson(String chonnectPerson) {
        this.chonnectPerson = chonnectPerson;
    }

    public String getChonnectPerson() {
        return chonnectPerson;
    }

    public void setAgencyPersonName(String agencyPersonName) {
        this.agencyPersonName = agencyPersonName;
    }

    public String getAgencyPersonName() {
        return agencyPersonName;
    }

    public void setCheckinDate(String checkinDate) {
        this.checkinDate = checkinDate;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public void setOrderSts(String orderSts) {
        this.orderSts = orderSts;
    }

    public String getOrderSts() {
        return orderSts;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyOrderSts(String agencyOrderSts) {
        this.agencyOrderSts = agencyOrderSts;
    }

    public String getAgencyOrderSts() {
        return agencyOrderSts;
    }

    /**
     * payFlag is a string code. Unlike AgencyOrder.isSpotPay, nothing here reads it as a boolean.
     */
    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setAgencySettlePrice(double agencySettlePrice) {
        this.agencySettlePrice = agencySettlePrice;
    }

    public double getAgencySettlePrice() {
        return agencySettlePrice;
    }

    /**
     * An int that defaults to 0. Zero or negative counts are accepted as set.
     */
    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * userId defaults to 0 when never set, so a 0 read back may mean the value was missing.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setConnectPhone(String connectPhone) {
        this.connectPhone = connectPhone;
    }

    public String getConnectPhone() {
        return connectPhone;
    }

    public void setAgencyLoginNum(String agencyLoginNum) {
        this.agencyLoginNum = agencyLoginNum;
    }

    public String getAgencyLoginNum() {
        return agencyLoginNum;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Just a string: no phone format or length is checked.
     */
    public void setLoginNum(String loginNum) {
        this.loginNum = loginNum;
    }

    public String getLoginNum() {
        return loginNum;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyPersonPhone(String agencyPersonPhone) {
        this.agencyPersonPhone = agencyPersonPhone;
    }

    public String getAgencyPersonPhone() {
        return agencyPersonPhone;
    }

    /**
     * roomType is a free string kept alongside roomName. Neither is checked against roomId.
     */
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * sellerId and sellerName are set separately, and nothing keeps them matched.
     */
    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getSellerId() {
        return sellerId;
    }

}
