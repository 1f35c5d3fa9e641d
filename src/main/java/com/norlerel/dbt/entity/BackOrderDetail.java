/*
 * Holds one refund record: the refund id, the refunded cash, a check status, the user's login
 * number and id, the order code, a service type and the time of the status change. It is a mutable
 * holder and, unlike several neighbouring entities, does not implement Serializable.
 */
package com.norlerel.dbt.entity;

public class BackOrderDetail {

    /** 退订id */
    private int backId;

    /** 退还现金 */
    private double backPrice;

    /** 核实状态 */
    private String checkSts;

    /** 用户的登录账号 */
    private String loginnum;

    /** 订单编号 */
    private String orderCode;

    /** 服务类型 */
    private String serviceType;

    /** 状态变化的时间 */
    private String stsDate;

    /** 登录用户id */
    private int userId;

    /**
     * Int fields default to 0 and strings to null until their setters run, so a 0 read back can
     * mean the id was never set.
     */
    public int getBackId() {
        return backId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setBackId(int backId) {
        this.backId = backId;
    }

    public double getBackPrice() {
        return backPrice;
    }

    /**
     * The amount is a double, and no rounding is applied here.
     */
    public void setBackPrice(double backPrice) {
        this.backPrice = backPrice;
    }

    public String getCheckSts() {
        return checkSts;
    }

    public void setCheckSts(String checkSts) {
        this.checkSts = checkSts;
    }

    public String getLoginnum() {
        return loginnum;
    }

    public void setLoginnum(String loginnum) {
        this.loginnum = loginnum;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getStsDate() {
        return stsDate;
    }

    public void setStsDate(String stsDate) {
        this.stsDate = stsDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
