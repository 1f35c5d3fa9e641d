/*
 * Pairs a company's login number with its name. Both are plain strings with no checks.
 */
package com.norlerel.dbt.entity;

/** 公司信息 */
public class CompanyInfo {

    /** 公司登陆号 */
    private String companyLoginNum;

    /** 公司名称 */
    private String companyName;

    /**
     * Both fields are null until their setters run.
     */
    public String getCompanyLoginNum() {
        return companyLoginNum;
    }

    public void setCompanyLoginNum(String companyLoginNum) {
        this.companyLoginNum = companyLoginNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
