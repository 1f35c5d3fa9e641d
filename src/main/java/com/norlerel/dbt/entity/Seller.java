/*
 * Holds a seller record and derives its capability checks from it. isBuy, isTakeout and isOffers
 * ask StringUtil.isExist whether their action token occurs in sellerAction, then store the string
 * answer in the matching is-field so later calls reuse it. isQuickPay compares its stored flag
 * with "1", and the type checks compare typeName with the TYPE_NAME_ constants. Because the cached
 * answers are never cleared, sellerAction must be set before the first capability call on an
 * object.
 */
package com.norlerel.dbt.entity;

import android.text.TextUtils;

import com.norlerel.dbt.utils.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 商家实体类
 */
public class Seller implements Serializable {
    
    private static final long serialVersionUID = -2261987872036127984L;
    
    /**
     * ACTION_BUY, ACTION_TAKEOUT and ACTION_OFFERS are the tokens passed with sellerAction to
     * StringUtil.isExist by isBuy, isTakeout and isOffers.
     */
    public final static String ACTION_OFFERS = "offers";
    public static final String ACTION_TAKEOUT = "takeout";
    public static final String ACTION_BUY = "buy";
    public static final String ACTION_RESERVATIONS = "reservations";
    public static final String ACTION_SCHOOL = "school";
    
    /**
     * Matched exactly against typeName by isHotel, isSchoolRestaurant and isReservations, so
     * editing these strings changes which sellers fall into each type.
     */
    public static final String TYPE_NAME_HOTEL = "酒店";   //快捷特惠
    public static final String TYPE_NAME_SCHOOL = "学校";  //校园餐饮
    public static final String TYPE_NAME_TOUR = "旅游";    //线路预订
    
    private String sellerAddress; //商家地址
    private String beginHour; //快捷购买营业开始时间
    private String endHour;    //快捷购买营业结束时间
    private double sellerLat; //商家纬度
    private double sellerLng; //商家经度
    private int sellerId;     //商家编号
    private int typeId;   //商家类型编号
    private String typeName; //商家类型名称
    private String sellerName; //商家名
    private String arvmoney; //管理费率
    private String discount; //折扣率
    /**
     * isOffers, isTakeout and isBuy act as caches: null means not yet computed, and the first call
     * to the matching boolean method fills them in.
     */
    private String isOffers; //是否支持拼单
    private String isTakeout;  //是否支持外卖
    private String isBuy;     //是否支持快捷购买
    private String isReservations; //是否支持在线预订
    private String sellerAction; //商家行为

    private Date addTime; //添加时间
    private int commentCount; //评论条数
    private int picNum; //图片数量
    private String logoPhoto; //商家图地址
    private String sellerPic; //商家图地址
    private String sellerTel; //商家联系电话
    private String conciseDesc; //用于列表展示的简单描述
    private String sellerDesc; //商家详情
    private String apprise; //好评百分比

    private double userDistance;         //客户离商家位置的距离

    private boolean member;             //用于判断是否已登录的判断，
    private int memberId;               //用于用户判断添加收藏的id

    /**
     * These flags are plain strings; only isQuickPay is read by a method here.
     */
    private String isSchool;
    private String isHotel;
    private String isQuickPay;
    
    public int getPicNum() {
		return picNum;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

    /**
     * Alias for setSellerId that writes the same sellerId field.
     */
    public void setSellId(int sellId) {
        this.sellerId = sellId;
    }

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getApprise() {
        return apprise;
    }

    public void setApprise(String apprise) {
        this.apprise = apprise;
    }

    public String getArvmoney() {
        return arvmoney;
    }

    public void setArvmoney(String arvmoney) {
        this.arvmoney = arvmoney;
    }

    public String getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(String beginHour) {
        this.beginHour = beginHour;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getLogoPhoto() {
        return logoPhoto;
    }

    public void setLogoPhoto(String logoPhoto) {
        this.logoPhoto = logoPhoto;
    }

    public String getSellerAction() {
        return sellerAction;
    }

    public void setSellerAction(String sellerAction) {
        this.sellerAction = sellerAction;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public String getSellerDesc() {
        return sellerDesc;
    }

    public void setSellerDesc(String sellerDesc) {
        this.sellerDesc = sellerDesc;
    }

    public String getConciseDesc() {
        return conciseDesc;
    }

    public void setConciseDesc(String conciseDesc) {
        this.conciseDesc = conciseDesc;
    }

    public double getSellerLat() {
        return sellerLat;
    }

    public void setSellerLat(double sellerLat) {
        this.sellerLat = sellerLat;
    }

    public double getSellerLng() {
        return sellerLng;
    }

    public void setSellerLng(double sellerLng) {
        this.sellerLng = sellerLng;
    }

    public String getSellerPic() {
        return sellerPic;
    }

    public void setSellerPic(String sellerPic) {
        this.sellerPic = sellerPic;
    }

    public String getSellerTel() {
        return sellerTel;
    }

    public void setSellerTel(String sellerTel) {
        this.sellerTel = sellerTel;
    }

    public String getIsQuickPay() {
        return isQuickPay;
    }

    public void setIsQuickPay(String isQuickPay) {
        this.isQuickPay = isQuickPay;
    }

    public double getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(double userDistance) {
        this.userDistance = userDistance;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * True only when the stored flag is exactly "1": "1" gives true, while null, "0" or "true"
     * give false. getIsQuickPay returns the raw string instead.
     */
    public boolean isQuickPay(){
        return TextUtils.equals(isQuickPay, "1");
    }


    /**
     * 判断是否线路预订
     */
    public boolean isReservations(){
        // Decided by typeName alone: for example, typeName equal to TYPE_NAME_TOUR gives true, and
        // a null typeName gives false because TextUtils.equals compares it with a non-null
        // constant.
        return TextUtils.equals(typeName,TYPE_NAME_TOUR);
    }
    
    /**
     * On the first call the result of StringUtil.isExist is stored in isBuy, and only the exact
     * string "true" counts as true. Later changes to sellerAction do not alter the answer, since
     * the cached value is never reset.
     */
    public boolean isBuy() {
    	if(isBuy == null){
    		isBuy = StringUtil.isExist(sellerAction, ACTION_BUY);
    	}
        return isBuy.equals("true");
    }
    
    /**
     * Works like isBuy, but checks ACTION_TAKEOUT and caches into isTakeout.
     */
    public boolean isTakeout() {
    	if(isTakeout == null){
    		isTakeout = StringUtil.isExist(sellerAction, ACTION_TAKEOUT);
    	}
        return isTakeout.equals("true");
    }
    
    /**
     * Works like isBuy, but checks ACTION_OFFERS and caches into isOffers.
     */
    public boolean isOffers() {
    	if(isOffers == null){
    		isOffers = StringUtil.isExist(sellerAction, ACTION_OFFERS);
    	}
        return isOffers.equals("true");
    }
    
    /**
     * 判断是否校园餐饮
     */
    public boolean isSchoolRestaurant(){
    	// True only when typeName equals TYPE_NAME_SCHOOL exactly; a null typeName yields false.
    	return TextUtils.equals(typeName, TYPE_NAME_SCHOOL);
    }
    
    /**
     * 判断是否快捷特惠
     */
    public boolean isHotel(){
    	// True only when typeName equals TYPE_NAME_HOTEL exactly, with no trimming or case
    	// folding.
    	return TextUtils.equals(typeName, TYPE_NAME_HOTEL);
    }
}
