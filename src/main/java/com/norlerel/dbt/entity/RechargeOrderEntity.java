/*
 * Holds one recharge order as a plain serializable value object. Each private field is reached
 * only through its own getter and setter, with no validation, derived values or defaults beyond
 * Java's zero, false and null.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 类描述：充值订单实体类
 */
public class RechargeOrderEntity implements Serializable{

    /**
     * Fixed Java serialization version id: changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7458043204566168213L;

    /**
     * addmoney and rmount are independent doubles; nothing in this class computes one from the
     * other or checks that they agree.
     */
    private double  addmoney;     //充值金额
    private String  applysn;      //充值编号
    /**
     * Kept as the raw string that was set; nothing here parses it as a date.
     */
    private String createtime; //订单创建时间
    /**
     * Starts false until setIspay is called, so a freshly built order reads as unpaid.
     */
    private boolean ispay;      //是否支付
    private String  orderid;      //订单id
    private String  payid;     //支付编号
    /**
     * Defaults to 0 when never set; the class does not tell 0 apart from a real id.
     */
    private int     rid;      //id
    private String  rloginum;   //充值账号
    private double  rmount;     //实付金额
    private String  rtype;  //充值类别
    private String  usertype;  //充值用户类型

    public void setAddmoney(double addmoney) {
        this.addmoney = addmoney;
    }

    public double getAddmoney() {
        return addmoney;
    }

    public void setApplysn(String applysn) {
        this.applysn = applysn;
    }

    public String getApplysn() {
        return applysn;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setIspay(boolean ispay) {
        this.ispay = ispay;
    }

    public boolean getIspay() {
        return ispay;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getPayid() {
        return payid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getRid() {
        return rid;
    }

    public void setRloginum(String rloginum) {
        this.rloginum = rloginum;
    }

    public String getRloginum() {
        return rloginum;
    }

    public void setRmount(double rmount) {
        this.rmount = rmount;
    }

    public double getRmount() {
        return rmount;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getRtype() {
        return rtype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUsertype() {
        return usertype;
    }
}
