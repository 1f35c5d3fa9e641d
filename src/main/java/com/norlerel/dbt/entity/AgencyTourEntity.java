/*
 * Models one day's batch of scenic-spot adjustment orders: a stsDate string plus a list of Orders.
 * Each order holds an order code, a product name, a contact, a spot id and name, two status
 * strings, a comment count, a price text and a cover image. Values are stored and returned as
 * given, and nothing is checked or derived.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.List;

/** 景区调整记录 */
public class AgencyTourEntity implements Serializable {

    /**
     * Serialization version. Changing it breaks reading data written earlier. Writing the entity
     * also writes its Orders list.
     */
    private static final long serialVersionUID = 8787822045190215037L;

    /** 景区调整订单 */
    public class Orders implements Serializable {

        /** 订单编号 */
        private String orderCode;

        /** 产品名 */
        private String projectName;

        /** 联系人 */
        private String connectPerson;

        /** 景区id */
        private int sellerId;

        /** 分销商的操作结果 */
        private String agencyOrderSts;

        /** 整体调整单的操作结果 */
        private String orderSts;

        /** 景区名称 */
        private String sellerName;

        /** 景区评论数量 */
        private int commentCount;

        /** 景区收费标准 */
        private String projectApprise;

        /** 封面图 */
        private String projectLogo;

        /**
         * Orders is a non-static inner class, so each instance needs an enclosing AgencyTourEntity
         * to be created. It implements Serializable so the enclosing entity can be serialized.
         */
        public String getConnectPerson() {
            return connectPerson;
        }

        /**
         * Named connectPerson here, while the hotel batch uses chonnectPerson. Code that handles
         * both kinds must call different accessors.
         */
        public void setConnectPerson(String connectPerson) {
            this.connectPerson = connectPerson;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getSellerId() {
            return sellerId;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public String getProjectApprise() {
            return projectApprise;
        }

        /**
         * The price is a String here, whereas the hotel Orders keeps roomApprise as a double. No
         * conversion happens in this class.
         */
        public void setProjectApprise(String projectApprise) {
            this.projectApprise = projectApprise;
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

        /**
         * A plain int that reads 0 when it was never set.
         */
        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getProjectLogo() {
            return projectLogo;
        }

        public void setProjectLogo(String projectLogo) {
            this.projectLogo = projectLogo;
        }

        public String getOrderSts() {
            return orderSts;
        }

        public void setOrderSts(String orderSts) {
            this.orderSts = orderSts;
        }

        public String getAgencyOrderSts() {
            return agencyOrderSts;
        }

        /**
         * agencyOrderSts and orderSts are set independently, and nothing here keeps them
         * consistent.
         */
        public void setAgencyOrderSts(String agencyOrderSts) {
            this.agencyOrderSts = agencyOrderSts;
        }

    }

    /** 日期 */
    private String stsDate;

    /**
     * Raw date string that is never parsed here.
     */
    public void setStsDate(String date) {
        this.stsDate = date;
    }

    public String getStsDate() {
        return this.stsDate;
    }

    /** 景区调整订单 */
    private List<Orders> orders;

    /**
     * Keeps the caller's list reference. The list is null before this is called, so readers of
     * getOrders should check for null.
     */
    public void setOrders(List<Orders> orderList) {
        this.orders = orderList;
    }

    public List<Orders> getOrders() {
        return this.orders;
    }
}
