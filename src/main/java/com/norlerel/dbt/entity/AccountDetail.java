/*
 * Holds one account ledger entry: an income amount, an outgoing amount, a reason text, a log
 * number and a creation Date. It also builds a text form of that date the first time it is read.
 * The setters fill the fields, and getCreatetimeFormat is the only method that derives a value.
 */
package com.norlerel.dbt.entity;

import android.text.TextUtils;

import cn.trinea.android.common.util.TimeUtils;

import java.util.Date;

public class AccountDetail {
  /** id */
  private int id;

  /** 账户收入数量 */
  private double inaccount;

  /** 账户支出数量 */
  private double outaccount;

  /** 资金来源原因 */
  private String reson;

  /** 交易log号码 */
  private String trancloginnum;

  /** 站点传过来的创建时间 */
  private Date createtime;
  
  /**
   * Cache for getCreatetimeFormat. It stays null until that method first runs while createtime is
   * non-null.
   */
  private String createtimeFormat;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public double getInaccount() {
    return inaccount;
  }

  public void setInaccount(double inaccount) {
    this.inaccount = inaccount;
  }

  public double getOutaccount() {
    return outaccount;
  }

  public void setOutaccount(double outaccount) {
    this.outaccount = outaccount;
  }

  public String getReson() {
    return reson;
  }

  public void setReson(String reson) {
    this.reson = reson;
  }

  public String getTrancloginnum() {
    return trancloginnum;
  }

  public void setTrancloginnum(String trancloginnum) {
    this.trancloginnum = trancloginnum;
  }

  public Date getCreatetime() {
    return createtime;
  }

  public void setCreatetime(Date createtime) {
    this.createtime = createtime;
  }
  
  /** 创建时间的格式化文本，首次调用时生成并缓存 */
  public String getCreatetimeFormat() {
    if (TextUtils.isEmpty(createtimeFormat) && createtime != null) {
      // The formatted text is kept after this, so a later setCreatetime does not change what the
      // getter returns. If createtime is null, nothing is cached and null is returned.
      createtimeFormat = TimeUtils.DEFAULT_DATE_FORMAT.format(createtime);
    }
    return createtimeFormat;
  }

}
