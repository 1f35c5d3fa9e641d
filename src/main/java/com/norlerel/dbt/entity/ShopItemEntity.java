/*
 * Holds one shop or shop item, with almost every value kept as a String, plus nested lists of
 * pictures, hotel rooms, dish categories, reviews and goods. The class is Serializable, so
 * instances can go through Java serialization, which also writes the nested lists; their elements
 * must then be serializable too. Nearly all methods are plain get/set pairs. Three getters derive
 * values instead: getNum falls back to rev_num or rev_people and keeps the result, getShop_pic
 * falls back to pic, and getShop_action turns null into an empty string.
 */
package com.norlerel.dbt.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopItemEntity implements Serializable {

	private static final long serialVersionUID = -6107171157377529435L;

	/**
	 * A constant's Java name and its string value can differ: HOTLE holds "hotel", PLACE holds
	 * "seat" and EVENT holds "activity". Any code comparing incoming data must use the string
	 * value, not infer it from the name.
	 */
	public static final String GROUP = "group";

	public static final String SPIKE = "spike";

	public static final String TAKEOUT = "takeout";

	public static final String HOTLE = "hotel";

	public static final String PLACE = "seat";

	public static final String EVENT = "activity";

	public static final String VIP = "vip";

	public static final String RZ = "rz";// 入住

	/**
	 * shop_id 店铺ID group_id 商品ID group_num 店铺团购商品数 spike_num 店铺秒杀商品数 takeout_num
	 * 店铺外卖商品数 event_num 店铺活动数量 group_name 商品名称 group_brief 商品简介 group_endtime
	 * 团购结束时间 group_cate 品类ID now_price 现时价格 before_price 市场价格 pic 商品封面图 distance
	 * 距离 group_people 已购买人数 pic_list 商品图片 shipping :0代表商品不配送；1代表商品配送
	 */
	private String shop_id, group_id, group_num = "", group_cate = "", spike_num = "",
			takeout_num = "", group_name, group_brief, group_endtime, now_price,
			before_price, pic, distance, group_people, shipping;

	/**
	 * Starts as "" instead of null, as do group_num, group_cate, spike_num, takeout_num,
	 * shop_brief and event_num. Their getters return empty text until a setter replaces it, and a
	 * setter can still store null.
	 */
	private String shop_desc = "";// 店铺开放时间

	private String shop_brief = "";// 快店展示label

	private String shop_tel;// 店铺电话
	private String shop_pic_num;// 商铺背景图数
	/**
	 * Like every list field in this class, this one is kept by reference. Setters store the
	 * caller's list and getters hand it back uncopied, so changes made through either side show up
	 * in this object.
	 */
	private List<PicEntity> shop_pic_list;// 商铺背景图列表对象
	private String end_time;// 距离结束秒数

	private String area_id;// 店铺区域ID
	private String cat_id;// 品类ID
	private String begin_hour;// 营业时间
	private String end_hour;// 营业时间

	private String message_url;

	private String rev_type;// 商圈评论的平均分类型

	private String collection;// 是否收藏

	private List<String> pic_lists;

	private String hotel_type;

	private List<HotelHouseEntity> goods_list;

	private List<PicEntity> pic_list;

	private String share_url;

	private String review_num;// 点评数

	private String review_people;// 点评人数

	private String shipp_price;// 配送费
	private String is_ship;// 是否送货上门0否1是

	private String begin_price;// 起送价
	/**
	 * Left null by default so getNum can fill it on first read from rev_num or rev_people. Once
	 * filled, it no longer follows later changes to those two fields.
	 */
	private String num;// 评论数
	private String score;// 几颗星
	private String shop_take_desc;// 快店配送简述

	/**
	 * Declared as ArrayList rather than List, so setCate accepts only an ArrayList or a subclass
	 * of it.
	 */
	private ArrayList<DishCate> cate;

	private String accept_time;// 接单时间

	private String timely;// 是否配送

	public String getShop_brief() {
		return shop_brief;
	}

	public void setShop_brief(String shop_brief) {
		this.shop_brief = shop_brief;
	}

	public String getGroup_cate() {
		return group_cate;
	}

	public void setGroup_cate(String group_cate) {
		this.group_cate = group_cate;
	}

	public String getGroup_people() {
		return group_people;
	}

	public void setGroup_people(String group_people) {
		this.group_people = group_people;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getBegin_hour() {
		return begin_hour;
	}

	public void setBegin_hour(String begin_hour) {
		this.begin_hour = begin_hour;
	}

	public String getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_brief() {
		return group_brief;
	}

	public void setGroup_brief(String group_brief) {
		this.group_brief = group_brief;
	}

	public String getGroup_endtime() {
		return group_endtime;
	}

	public void setGroup_endtime(String group_endtime) {
		this.group_endtime = group_endtime;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getBefore_price() {
		return before_price;
	}

	public void setBefore_price(String before_price) {
		this.before_price = before_price;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getReview_people() {
		return review_people;
	}

	public void setReview_people(String review_people) {
		this.review_people = review_people;
	}

	public List<String> getPic_lists() {
		return pic_lists;
	}

	public void setPic_lists(List<String> pic_lists) {
		this.pic_lists = pic_lists;
	}

	public String getHotel_type() {
		return hotel_type;
	}

	public void setHotel_type(String hotel_type) {
		this.hotel_type = hotel_type;
	}

	public List<HotelHouseEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<HotelHouseEntity> goods_list) {
		this.goods_list = goods_list;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public List<PicEntity> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<PicEntity> pic_list) {
		this.pic_list = pic_list;
	}

	/**
	 * rev_num is declared further down with shop_pic and the shop fields; Java lets methods use
	 * fields declared later in the class body.
	 */
	public String getRev_num() {
		return rev_num;
	}

	public void setRev_num(String rev_num) {
		this.rev_num = rev_num;
	}

	public String getReview_num() {
		return review_num;
	}

	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}

	public String getShop_take_desc() {
		return shop_take_desc;
	}

	public void setShop_take_desc(String shop_take_desc) {
		this.shop_take_desc = shop_take_desc;
	}

	public String getShipp_price() {
		return shipp_price;
	}

	public void setShipp_price(String shipp_price) {
		this.shipp_price = shipp_price;
	}

	public String getIs_ship() {
		return is_ship;
	}

	public void setIs_ship(String is_ship) {
		this.is_ship = is_ship;
	}

	public String getBegin_price() {
		return begin_price;
	}

	public void setBegin_price(String begin_price) {
		this.begin_price = begin_price;
	}

	public ArrayList<DishCate> getCate() {
		return cate;
	}

	public void setCate(ArrayList<DishCate> cate) {
		this.cate = cate;
	}

	public String getAccept_time() {
		return accept_time;
	}

	public void setAccept_time(String accept_time) {
		this.accept_time = accept_time;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getTimely() {
		return timely;
	}

	public void setTimely(String timely) {
		this.timely = timely;
	}

	public String getEvent_num() {
		return event_num;
	}

	public void setEvent_num(String event_num) {
		this.event_num = event_num;
	}

	/**
	 * Declared after its accessors but still initialized to "" when the object is constructed,
	 * before any getter can run.
	 */
	private String event_num = "";

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getShop_lng() {
		return shop_lng;
	}

	public void setShop_lng(String shop_lng) {
		this.shop_lng = shop_lng;
	}

	public String getShop_lat() {
		return shop_lat;
	}

	public void setShop_lat(String shop_lat) {
		this.shop_lat = shop_lat;
	}

	public String getRev_type() {
		return rev_type;
	}

	public void setRev_type(String rev_type) {
		this.rev_type = rev_type;
	}

	public String getShop_desc() {
		return shop_desc;
	}

	public void setShop_desc(String shop_desc) {
		this.shop_desc = shop_desc;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getShop_pic_num() {
		return shop_pic_num;
	}

	public void setShop_pic_num(String shop_pic_num) {
		this.shop_pic_num = shop_pic_num;
	}

	public List<PicEntity> getShop_pic_list() {
		return shop_pic_list;
	}

	public void setShop_pic_list(List<PicEntity> shop_pic_list) {
		this.shop_pic_list = shop_pic_list;
	}

	public String getGroup_num() {
		return group_num;
	}

	public void setGroup_num(String group_num) {
		this.group_num = group_num;
	}

	public String getSpike_num() {
		return spike_num;
	}

	public void setSpike_num(String spike_num) {
		this.spike_num = spike_num;
	}

	public String getTakeout_num() {
		return takeout_num;
	}

	public void setTakeout_num(String takeout_num) {
		this.takeout_num = takeout_num;
	}

	/**
	 * Null until set; no getter here replaces a null list with an empty one.
	 */
	private List<ShopReviewEntity> review_index;

	public List<ShopReviewEntity> getReview_index() {
		return review_index;
	}

	public void setReview_index(List<ShopReviewEntity> review_index) {
		this.review_index = review_index;
	}

	private String cat_name, area_name;

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * Returns num if it is already set. Otherwise it takes rev_num, or rev_people when rev_num is
	 * null, stores that value in num and returns it. Example: num null, rev_num null and
	 * rev_people "12" gives "12", and num stays "12" even if rev_num is set to "30" later. If both
	 * sources are null, num stays null and the lookup repeats on the next call.
	 */
	public String getNum() {
		if (num == null) {
			// rev_num wins over rev_people whenever it is non-null, even if it is an empty string.
			if (rev_num == null) {
				num = rev_people;
			} else {
				num = rev_num;
			}
		}
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Falls back to pic when shop_pic is null or empty, so a shop with no picture of its own shows
	 * its item picture. For shop_pic "" and pic "a.jpg" it returns "a.jpg". The result can still
	 * be null when pic is null too.
	 */
	public String getShop_pic() {
		// The null test comes first so that equals is never called on null; the || stops before
		// reaching it.
		if (shop_pic == null || shop_pic.equals("")) {

			return pic;
		}
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	/**
	 * shop_pic, rev_num and rev_people are read by the fallback getters getShop_pic and getNum.
	 * shop_lng and shop_lat are kept as text, so callers must parse them before any numeric use.
	 */
	private String shop_pic, rev_num, shop_name, shop_action, shop_address,
			shop_lng, shop_lat;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_action() {
		// Never returns null: a missing shop_action reads as "", so callers can concatenate it or
		// test its length without a null check. The field itself stays null.
		if (shop_action == null) {
			return "";
		}
		return shop_action;
	}

	public void setShop_action(String shop_action) {
		this.shop_action = shop_action;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	private List<ShopDetailGoodEntity> shop_group;

	public List<ShopDetailGoodEntity> getShop_group() {
		return shop_group;
	}

	public void setShop_group(List<ShopDetailGoodEntity> shop_group) {
		this.shop_group = shop_group;
	}

	/**
	 * The last fallback source for getNum, used only when both num and rev_num are null.
	 */
	private String rev_people;

	public String getRev_people() {
		return rev_people;
	}

	public void setRev_people(String rev_people) {
		this.rev_people = rev_people;
	}
}
