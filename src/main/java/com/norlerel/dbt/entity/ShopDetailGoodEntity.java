/*
 * Carries one discounted offer shown on a seller's detail page as a serializable bean. Every field
 * is a string passed through its getter and setter unchanged, with no parsing or checks.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;

/**
 * 类描述：商家详情-- 今日特惠
 */
public class ShopDetailGoodEntity implements Serializable {

    private static final long serialVersionUID = -6966318184456125555L;

    /**
     * group_id is a string, so any comparison of ids is textual.
     */
    private String group_id;
    private String group_name;
    /**
     * Both prices are kept as strings exactly as set; nothing here parses them or checks that the
     * current price is below the earlier one.
     */
    private String before_prive; //原价
    private String now_price; //现价
    private String group_cate;
    private String group_pic;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getBefore_prive() {
        return before_prive;
    }

    public void setBefore_prive(String before_prive) {
        this.before_prive = before_prive;
    }

    public String getNow_price() {
        return now_price;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public String getGroup_cate() {
        return group_cate;
    }

    public void setGroup_cate(String group_cate) {
        this.group_cate = group_cate;
    }

    public String getGroup_pic() {
        return group_pic;
    }

    public void setGroup_pic(String group_pic) {
        this.group_pic = group_pic;
    }

}
