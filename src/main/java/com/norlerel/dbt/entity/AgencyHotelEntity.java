/*
 * Models one day's batch of hotel adjustment orders: a stsDate string plus a list of Orders. Each
 * order holds an order code, room and hotel names, a hotel id, a contact, two status strings, a
 * comment count, a price, a cover image and a payment type. Values are stored and returned
 * unchanged, and no method derives or checks anything.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

/** 房间调整记录 */
public class AgencyHotelEntity implements Serializable {

    /**
     * Serialization version for the outer entity. Serializing the entity also writes each Orders
     * element.
     */
    private static final long serialVersionUID = -2474556956830036086L;

    /** 酒店调整订单 */
    public class Orders implements Serializable {

        /** 订单编号 */
        private String orderCode;
        /** 房间名称 */
        private String roomName;
        /** 酒店id */
        private int sellerId;
        /** 联系人 */
        private String chonnectPerson;
        /** 分销商的操作结果 */
        private String agencyOrderSts;
        /** 整体调整单的操作结果 */
        private String orderSts;
        /** 酒店名称 */
        private String sellerName;
        /** 酒店评论数量 */
        private int commentCount;
        /** 酒店收费标准 */
        private double roomApprise;
        /** 封面图 */
        private String roomLogo;
        /** 支付方式 */
        private String payType;

        /**
         * Orders is a non-static inner class, so each instance needs an enclosing
         * AgencyHotelEntity to be created. It implements Serializable and is written with its enclosing entity.
         */
        public String getPayType() {
            return payType;
        }

        /**
         * Stored as given. Unlike AgencyOrder, this class has no helper that reads the pay type as
         * spot or prepaid.
         */
        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getRoomLogo() {
            return roomLogo;
        }

        public void setRoomLogo(String roomLogo) {
            this.roomLogo = roomLogo;
        }

        public double getRoomApprise() {
            return roomApprise;
        }

        /**
         * The price is a double here. AgencyOrder stores the same-named value as a String, so
         * copying between the two needs a conversion.
         */
        public void setRoomApprise(double roomAppraise) {
            this.roomApprise = roomAppraise;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public String getChonnectPerson() {
            return chonnectPerson;
        }

        public void setChonnectPerson(String chonnectPerson) {
            this.chonnectPerson = chonnectPerson;
        }

        public String getAgencyOrderSts() {
            return agencyOrderSts;
        }

        /**
         * Both status values are free strings. Nothing here ties agencyOrderSts to orderSts, so
         * one can change without the other.
         */
        public void setAgencyOrderSts(String agencyOrderSts) {
            this.agencyOrderSts = agencyOrderSts;
        }

        public String getOrderSts() {
            return orderSts;
        }

        public void setOrderSts(String orderSts) {
            this.orderSts = orderSts;
        }

        public String getSellerName() {
            return sellerName;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

    }

    /** 日期 */
    private String stsDate;

    /**
     * Plain string. The date format is whatever the caller passed in.
     */
    public void setStsDate(String date) {
        this.stsDate = date;
    }

    public String getStsDate() {
        return this.stsDate;
    }

    /** 酒店调整订单 */
    private List<Orders> orders;

    /**
     * The list reference is kept, not copied, so later changes to orderList show through
     * getOrders. It is null until this is called.
     */
    public void setOrders(List<Orders> orderList) {
        this.orders = orderList;
    }

    public List<Orders> getOrders() {
        return this.orders;
    }
}
