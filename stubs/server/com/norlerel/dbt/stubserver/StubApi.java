/*
 * Stand-in for the app's backend: the endpoints. Each one reads the request's `parameter` and
 * computes its answer from StubState; a Fail becomes the envelope's failure status ("0" generic,
 * "2" no (more) data, "3" mobile already registered).
 */
package com.norlerel.dbt.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubApi {
	/** One request: the parsed `parameter`, the signed-in user (form userId) and an uploaded file. */
	static class Req {
		JSONObject p;
		JSONObject me;
		byte[] file;
	}

	static class Fail extends RuntimeException {
		final String status;
		final Object data;

		Fail(String status, String message, Object data) {
			super(message);
			this.status = status;
			this.data = data;
		}
	}

	private static final String UNPAID = "未支付";
	private static final String PAID = "支付成功";
	private static final String REFUNDED = "退订";
	private static final String UNTREATED = "未处理";
	private static final String TREATED = "已处理";

	private final StubState st;

	StubApi(StubState st) {
		this.st = st;
	}

	Object handle(String path, Req r) {
		switch (path) {
		// 用户
		case "user/login.do": return login(r);
		case "user/register.do": return register(r);
		case "user/userInfo.do": return userInfo(me(r));
		case "user/checkMobile.do":
			if (st.find("users", "mobile", s(r, "mobile")) != null) {
				throw new Fail("3", "该手机号已注册", null);
			}
			return null;
		case "user/checkEmail.do":
			if (st.find("users", "email", s(r, "email")) != null) {
				throw fail("该邮箱已被使用");
			}
			return null;
		case "Sms/SmsValidate.do": return sendCode(s(r, "toMobile"), false);
		case "email/emailValidate.do": return sendCode(s(r, "tomail"), true);
		case "user/resetPassword.do": return resetPassword(r);
		case "user/updPassword.do": return updatePassword(r, "password", "oldPassword", "newPassword");
		case "user/updPaypwd.do": return updatePassword(r, "paypwd", "oldPaypwd", "newPaypwd");
		case "user/updateInfo.do": return set(r, "nickname", "sex");
		case "user/updUserIDCardNumber.do": return set(r, "IDCardNumber");
		case "user/updUserAliAccount.do": return set(r, "aliAccount");
		case "user/updateAddressByUserId.do": return set(r, "address");
		case "user/upLoadHead.do": return uploadHead(r);
		case "user/updMaxNopassMoney.do":
			checkPaypwd(me(r), s(r, "paypwd"));
			me(r).put("maxNopassMoney", r.p.getFloatValue("maxNopassMoney"));
			return null;
		case "user/updMobile.do": return updateContact(r, "mobile", st.smsCodes);
		case "user/updEmail.do": return updateContact(r, "email", st.emailCodes);
		case "user/userAccount.do": return account(me(r));
		case "user/userAccountRecord.do":
			return page(r, newestFirst(st.filter("records", "loginnum", me(r).getString("loginnum"))), 20);
		case "useradvance/getMoney.do": return obj("money", account(r, "loginnum").getDoubleValue("overdraft"));
		case "user/findByloginnum.do": {
			JSONObject u = account(r, "loginnum");
			return obj("loginnum", u.getString("loginnum"), "nickname", u.getString("nickname"));
		}
		case "companynum/rateList.do": return pubAll(st.all("rates"));
		case "user/findCompany.do": {
			JSONObject c = st.find("cards", "loginNum", s(r, "loginNum"));
			if (c == null || empty(c.getString("companyName"))) {
				throw fail("未找到企业信息");
			}
			return obj("companyLoginNum", c.getString("companyLoginNum"), "companyName", c.getString("companyName"));
		}
		// 商家
		case "seller/listByDistance.do": return page(r, sellers(r, byDistance(r, st.all("sellers"))), 10);
		case "seller/getAllRecSeller.do": return sellers(r, recommended(st.all("sellers")));
		case "user/getMemRecList.do": return memberAndRecommended(r);
		case "book/listSellerBySuggest.do": {
			List<JSONObject> l = recommended(ofType(st.all("sellers"), s(r, "typeName")));
			return sellers(r, l.subList(0, Math.min(5, l.size())));
		}
		case "seller/listByType.do": return listByType(r);
		case "seller/listSellerByKeyword.do": return listByKeyword(r);
		case "seller/getSellerById.do": return seller(r, sellerById(r.p.getIntValue("sellerId")));
		case "seller/getSellerAdvertisement.do": return advertisements(r);
		case "seller/listCommentBySellerId.do":
			return page(r, pubAll(newestFirst(st.filter("comments", "sellerId", r.p.getIntValue("sellerId")))), 10);
		case "seller/postComment.do": return postComment(r);
		case "seller/listPhoto.do": {
			JSONArray pics = sellerById(r.p.getIntValue("sellerId")).getJSONArray("_pics");
			return pics == null ? new JSONArray() : pics;
		}
		case "tourproject/findPhotoByProjectId.do": {
			JSONArray photos = byId("projects", "projectId", r.p.getIntValue("projectId"), "项目不存在").getJSONArray("_photos");
			return photos == null ? new JSONArray() : photos;
		}
		case "area/getAllCity.do": return pubAll(st.all("cities"));
		case "app/welcomeimgs.do": return st.db.getJSONArray("welcomeImages");
		// 会员卡
		case "user/memberList.do": return memberSellers(r);
		case "user/addMember.do": return addMember(r, false);
		case "user/addAndStickMember.do": return addMember(r, true);
		case "user/delMember.do": {
			JSONObject m = member(me(r), r.p.getIntValue("sellID"));
			if (m == null) {
				throw fail("未添加该会员卡");
			}
			st.remove("members", m);
			return null;
		}
		case "user/stickMember.do": {
			JSONObject m = st.find("members", "memberId", r.p.getIntValue("memberID"));
			if (m == null || !same(m, "userId", me(r), "userId")) {
				throw fail("会员卡不存在");
			}
			stick(m);
			return null;
		}
		case "user/checkMember.do": return obj("exist", member(me(r), r.p.getIntValue("sellID")) != null);
		// 景区
		case "book/listProjectBySellerId.do": return pubAll(st.filter("projects", "sellerId", r.p.getIntValue("sellerId")));
		case "book/listProjectPayType.do": return payTypes(r);
		case "book/listDatePrice.do": return datePrices(r);
		case "book/listProjectTourTicket.do": return tickets(r);
		case "order/saveOrder.do": return saveTourOrder(r);
		case "order/listByUserId.do": return tourOrders(newestFirst(st.filter("tourOrders", "userId", me(r).getString("userId"))));
		case "order/getOrderDetailByOrderCode.do": return tourOrder(byId("tourOrders", "orderCode", s(r, "orderCode"), "订单不存在"));
		// 食堂
		case "meal/getRestaurant.do": return pubAll(st.filter("restaurants", "sellerId", r.p.getIntValue("sellerId")));
		case "meal/getCuisineType.do": {
			List<JSONObject> l = st.filter("dishTypes", "restaurantId", r.p.getIntValue("restaurantId"));
			sort(l, "typePriority", false);
			return pubAll(l);
		}
		case "meal/getCuisine.do": return pubAll(st.filter("dishes", "typeId", r.p.getIntValue("cuisineTypeId")));
		case "order/saveMealOrder.do": return saveMealOrder(r);
		case "order/listMealOrderByCondition.do": return mealOrders(st.filter("mealOrders", "userId", me(r).getString("userId")));
		case "order/getMealOrderDetailByOrderCode.do": return mealOrder(byId("mealOrders", "orderCode", s(r, "orderCode"), "订单不存在"));
		// 酒店
		case "hotel/getHotelRoomList.do": return pubAll(st.filter("rooms", "sellerId", r.p.getIntValue("sellerId")));
		case "hotel/getHotelRoomBookTypeList.do": return pubAll(st.filter("roomTypes", "roomId", r.p.getIntValue("roomId")));
		case "hotel/saveHoteRoomOrder.do": return saveHotelOrder(r);
		case "hotel/getHoteRoomOrderList.do": return hotelOrders(st.filter("hotelOrders", "userId", me(r).getString("userId")));
		case "hotel/getHoteRoomOrderInfo.do": return hotelOrder(byId("hotelOrders", "orderCode", s(r, "orderCode"), "订单不存在"));
		// 支付、退订、流程
		case "balance/tourBalancePay.do": return balancePay(r, "tourOrders", "price", "旅游");
		case "balance/mealBalancePay.do": return balancePay(r, "mealOrders", "orderPrice", "订餐");
		case "balance/hotelBalancePay.do": return balancePay(r, "hotelOrders", "orderPrice", "订房");
		case "pay/weixinUnifiedOrder.do": return weixinOrder(r);
		case "order/payBalanceOrder.do": return recharge(r, account(r, "loginnum"), "0", null);
		case "order/queryUserRechargeRecord.do":
			return page(r, pubAll(newestFirst(st.filter("rechargeOrders", "_payer", s(r, "loginNum")))), 10);
		case "order/addBackOrder.do": return backOrder(r);
		case "order/getBackOrder.do": return pub(byId("backOrders", "orderCode", s(r, "orderCode"), "未找到退订记录"));
		case "order/getOrderFlow.do": {
			List<JSONObject> l = st.filter("flows", "orderCode", s(r, "orderCode"));
			sort(l, "flowId", false);
			return pubAll(l);
		}
		// 一卡通
		case "card/lossCard.do": return cardLoss(r);
		case "card/consumeDetail.do": return cardDetails(r);
		case "card/getCanDraw.do": {
			JSONObject c = card(s(r, "loginNum"));
			double sum = 0;
			for (String t : new String[] { "communit", "meal", "water" }) {
				sum += c.getBooleanValue(t) ? Math.max(0, c.getDoubleValue(t + "Balance")) : 0;
			}
			return obj("cardBalance", money(sum));
		}
		case "card/balance.do": {
			JSONObject c = card(s(r, "loginNum"));
			JSONObject o = new JSONObject(true);
			for (String t : new String[] { "communit", "meal", "water" }) {
				o.put(t + "Balance", c.getBooleanValue(t) ? c.getDoubleValue(t + "Balance") : -1);
			}
			return o;
		}
		case "card/getUserPurviewInICCard.do": {
			account(r, "loginNum");
			JSONObject c = st.find("cards", "loginNum", s(r, "loginNum"));
			boolean ok = c != null && !c.getBooleanValue("lost");
			return obj("communit", ok && c.getBooleanValue("communit"), "meal", ok && c.getBooleanValue("meal"),
					"water", ok && c.getBooleanValue("water"));
		}
		case "order/payCardOrder.do": return cardOrder(r);
		case "balance/cardBalancePay.do": return cardBalancePay(r);
		// 代办
		case "agency/countOrderByLoginNum.do": {
			JSONArray a = new JSONArray();
			a.add(obj("orderType", "tourOrder", "total", String.valueOf(agencyOrders("tourOrders", s(r, "loginNum"), UNTREATED).size())));
			a.add(obj("orderType", "hotelOrder", "total", String.valueOf(agencyOrders("hotelOrders", s(r, "loginNum"), UNTREATED).size())));
			return a;
		}
		case "agency/findOrderByOrderType.do": return agencyByDay(r);
		case "agency/findByOrderCode.do": return agencySearch(r, true);
		case "agency/fuzzyQueryByOrderCode.do": return agencySearch(r, false);
		case "agency/handleTourOrder.do": {
			JSONObject o = agencyOrder(r, "tourOrders");
			o.put("agencyOrderSts", TREATED);
			flow(o, "旅游", "代办已处理");
			return null;
		}
		case "agency/issue.do": {
			JSONObject o = agencyOrder(r, "tourOrders");
			if (!PAID.equals(o.getString("orderSts"))) {
				throw fail("订单未支付或已退订，不能取票");
			}
			o.put("agencyOrderSts", "已取票");
			o.put("verifyPassCount", o.getIntValue("personCount"));
			o.put("noverifyPassCount", 0);
			flow(o, "旅游", "已取票");
			return null;
		}
		case "agency/hotelRoomOrderService.do": {
			JSONObject o = agencyOrder(r, "hotelOrders");
			String status = s(r, "status");
			o.put("agencyOrderSts", status);
			if ("确认付款".equals(status)) {
				o.put("orderSts", PAID);
				o.put("payFlag", PAID);
			}
			flow(o, "订房", status);
			return null;
		}
		// 消息、建议、版本
		case "usermessage/findList.do": return messages(r);
		case "usermessage/unreadCounts.do": {
			int n = 0;
			for (JSONObject m : st.filter("messages", "receiveloginnum", s(r, "loginnum"))) {
				n += m.getIntValue("isread") == 0 ? 1 : 0;
			}
			return obj("count", n);
		}
		case "usermessage/delById.do": {
			JSONObject m = st.find("messages", "id", r.p.getIntValue("id"));
			if (m == null || !same(m, "receiveloginnum", me(r), "loginnum")) {
				throw fail("消息不存在");
			}
			st.remove("messages", m);
			return null;
		}
		case "app/saveSuggestion.do": {
			if (empty(s(r, "sugComtext"))) {
				throw fail("请输入反馈内容");
			}
			st.add("suggestions", obj("sugId", st.nextId("suggestions", "sugId"), "userId", r.p.getIntValue("userId"),
					"sugPhone", s(r, "sugPhone"), "sugComtext", s(r, "sugComtext"), "sugReply", "", "stsDate", StubState.now()));
			return null;
		}
		case "app/SuggestionList.do": return pubAll(newestFirst(st.filter("suggestions", "userId", me(r).getString("userId"))));
		case "app/checkVersionUpdate.do": {
			JSONObject v = st.db.getJSONObject("version");
			boolean need = compareVersion(s(r, "appVersion"), v.getString("latest")) < 0;
			return obj("needUpdate", need, "downloadUrl", v.getString("downloadUrl"), "updateInfo", v.getString("updateInfo"));
		}
		default:
			throw fail("接口不存在");
		}
	}

	// ---- 用户 ----

	private Object login(Req r) {
		JSONObject u = st.user(s(r, "loginName"));
		if (u == null || !u.getString("password").equals(b64(s(r, "password")))) {
			throw fail("账号或密码错误");
		}
		String uid = u.getString("userId");
		return obj("sessionId", st.newSession(uid), "userId", uid, "loginNum", u.getString("loginnum"),
				"isisAgencyPerson", u.getBooleanValue("agency"), "resetpwd", u.getBooleanValue("resetpwd"));
	}

	private Object register(Req r) {
		String mobile = s(r, "mobile");
		if (st.find("users", "mobile", mobile) != null) {
			throw new Fail("3", "该手机号已注册", null);
		}
		checkCode(st.smsCodes, mobile, s(r, "code"));
		int id = st.nextId("users", "userId");
		int num = 100000 + id;
		while (st.user(String.valueOf(num)) != null) {
			num++;
		}
		String pwd = b64(s(r, "password"));
		st.add("users", obj("userId", id, "loginnum", String.valueOf(num), "mobile", mobile, "email", "", "password", pwd,
				"paypwd", pwd, "nickname", "", "sex", "1", "address", "", "icon", "", "aliAccount", "", "IDCardNumber", "",
				"maxNopassMoney", 50, "account", 0, "silver", 0, "integral", 0, "overdraft", 0, "state", "1",
				"resetpwd", false, "agency", false));
		return null;
	}

	private static Object userInfo(JSONObject u) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "icon", "mobile", "sex", "nickname", "address", "email", "loginnum", "aliAccount",
				"IDCardNumber", "maxNopassMoney" }) {
			o.put(k, u.get(k));
		}
		return o;
	}

	private static Object account(JSONObject u) {
		return obj("account", u.getDoubleValue("account"), "loginnum", u.getString("loginnum"), "silver",
				u.getDoubleValue("silver"), "integral", u.getIntValue("integral"), "state", u.getString("state"));
	}

	private Object sendCode(String target, boolean email) {
		if (empty(target)) {
			throw fail(email ? "请输入邮箱" : "请输入手机号");
		}
		st.sendCode(target, email);
		return null;
	}

	private static void checkCode(Map<String, String> codes, String target, String code) {
		if (empty(code) || !code.equals(codes.get(target))) {
			throw fail("验证码错误");
		}
		codes.remove(target);
	}

	private Object resetPassword(Req r) {
		JSONObject u = st.find("users", "mobile", s(r, "mobile"));
		if (u == null) {
			throw fail("该手机号未注册");
		}
		checkCode(st.smsCodes, s(r, "mobile"), s(r, "code"));
		u.put("password", b64(s(r, "newPassword")));
		u.put("resetpwd", false);
		return null;
	}

	private Object updatePassword(Req r, String key, String oldKey, String newKey) {
		JSONObject u = me(r);
		if (!u.getString(key).equals(b64(s(r, oldKey)))) {
			throw fail("原密码错误");
		}
		u.put(key, b64(s(r, newKey)));
		if ("password".equals(key)) {
			u.put("resetpwd", false);
		}
		return null;
	}

	/** Copies the named fields the request carries into the user. */
	private Object set(Req r, String... keys) {
		for (String k : keys) {
			if (r.p.containsKey(k)) {
				me(r).put(k, s(r, k));
			}
		}
		return null;
	}

	private Object uploadHead(Req r) {
		JSONObject u = me(r);
		if (r.file == null || r.file.length == 0) {
			throw fail("请选择头像图片");
		}
		String path = "/upload/head" + u.getString("userId") + "_" + st.files.size() + ".jpg";
		st.files.put(path, r.file);
		String url = st.baseUrl + path.substring(1);
		u.put("icon", url);
		return url;
	}

	/** New mobile / e-mail: pay password, then the code sent to the old value if any, else to the new. */
	private Object updateContact(Req r, String key, Map<String, String> codes) {
		JSONObject u = me(r);
		checkPaypwd(u, s(r, "paypwd"));
		String value = s(r, key);
		JSONObject other = st.find("users", key, value);
		if (empty(value) || other != null && other != u) {
			throw fail("mobile".equals(key) ? "该手机号已注册" : "该邮箱已被使用");
		}
		checkCode(codes, empty(u.getString(key)) ? value : u.getString(key), s(r, "code"));
		u.put(key, value);
		return null;
	}

	private static void checkPaypwd(JSONObject u, String sent) {
		if (!u.getString("paypwd").equals(b64(sent))) {
			throw fail("支付密码错误");
		}
	}

	/** The user whose account number the parameter names. */
	private JSONObject account(Req r, String key) {
		JSONObject u = st.user(s(r, key));
		if (u == null) {
			throw fail("账号不存在");
		}
		return u;
	}

	// ---- 商家 ----

	private JSONObject sellerById(int id) {
		return byId("sellers", "sellerId", id, "商家不存在");
	}

	/** A seller as sent: comment count and rating from its comments, photo count, distance, member card. */
	private JSONObject seller(Req r, JSONObject s) {
		JSONObject o = pub(s);
		List<JSONObject> comments = st.filter("comments", "sellerId", s.getIntValue("sellerId"));
		double sum = 0;
		for (JSONObject c : comments) {
			sum += c.getDoubleValue("apprise");
		}
		o.put("commentCount", comments.size());
		o.put("apprise", String.format("%.1f", comments.isEmpty() ? 0 : sum / comments.size()));
		int pics = 0;
		JSONArray cates = s.getJSONArray("_pics");
		for (int i = 0; cates != null && i < cates.size(); i++) {
			pics += cates.getJSONObject(i).getJSONArray("urls").size();
		}
		o.put("picNum", pics);
		o.put("userDistance", distance(r, s));
		JSONObject m = r.me == null ? null : member(r.me, s.getIntValue("sellerId"));
		o.put("member", m != null);
		o.put("memberId", m == null ? 0 : m.getIntValue("memberId"));
		return o;
	}

	private JSONArray sellers(Req r, List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject s : l) {
			a.add(seller(r, s));
		}
		return a;
	}

	/** Kilometres from the request's userLat/userLng to the seller (0 without a position). */
	private static double distance(Req r, JSONObject s) {
		double lat, lng;
		try {
			lat = Double.parseDouble(s(r, "userLat"));
			lng = Double.parseDouble(s(r, "userLng"));
		} catch (NumberFormatException e) {
			return 0;
		}
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(s.getDoubleValue("sellerLat"));
		double dLa = la2 - la1, dLo = Math.toRadians(s.getDoubleValue("sellerLng") - lng);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return money(6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	private static List<JSONObject> byDistance(final Req r, List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<JSONObject>(l);
		Collections.sort(out, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(r, a), distance(r, b));
			}
		});
		return out;
	}

	/** Recommended sellers (_rec > 0), highest first. */
	private static List<JSONObject> recommended(List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : l) {
			if (s.getIntValue("_rec") > 0) {
				out.add(s);
			}
		}
		sort(out, "_rec", true);
		return out;
	}

	private static List<JSONObject> ofType(List<JSONObject> l, String typeName) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject s : l) {
			if (empty(typeName) || typeName.equals(s.getString("typeName"))) {
				out.add(s);
			}
		}
		return out;
	}

	private Object listByType(Req r) {
		String city = s(r, "userCity").replace("市", "");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : ofType(st.all("sellers"), s(r, "sellerType"))) {
			if (empty(city) || city.equals(s.getString("_city"))) {
				l.add(s);
			}
		}
		return page(r, sellers(r, byDistance(r, l)), 10);
	}

	private Object listByKeyword(Req r) {
		String k = s(r, "sellerKeyword");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : st.all("sellers")) {
			if ((s.getString("sellerName") + s.getString("conciseDesc") + s.getString("sellerAddress") + s.getString("typeName")).contains(k)) {
				l.add(s);
			}
		}
		// nothing found is an empty list: the search screen shows its own hint
		return l.isEmpty() ? new JSONArray() : page(r, sellers(r, byDistance(r, l)), 10);
	}

	private Object memberAndRecommended(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : members(me(r))) {
			l.add(sellerById(m.getIntValue("sellerId")));
		}
		for (JSONObject s : recommended(st.all("sellers"))) {
			if (!l.contains(s)) {
				l.add(s);
			}
		}
		return sellers(r, l);
	}

	private Object advertisements(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : st.all("advertisements")) {
			if (empty(s(r, "advType")) || s(r, "advType").equals(a.getString("advType"))) {
				l.add(a);
			}
		}
		return obj("setNum", st.db.getIntValue("adSetNum"), "sellerAdvs", pubAll(l));
	}

	private Object postComment(Req r) {
		JSONObject u = me(r);
		JSONObject s = sellerById(r.p.getIntValue("sellerId"));
		String content = s(r, "content");
		double score = r.p.containsKey("apprise") ? r.p.getDoubleValue("apprise") : r.p.getDoubleValue("score");
		if (empty(content)) {
			throw fail("请输入评论内容");
		}
		String name = empty(u.getString("nickname")) ? u.getString("loginnum") : u.getString("nickname");
		st.add("comments", obj("commentId", st.nextId("comments", "commentId"), "sellerId", s.getIntValue("sellerId"),
				"userId", u.getIntValue("userId"), "userNiCheng", name, "stsDate", StubState.now(), "content", content,
				"apprise", String.format("%.1f", score)));
		return null;
	}

	// ---- 会员卡 ----

	/** The user's member cards, top first. */
	private List<JSONObject> members(JSONObject u) {
		List<JSONObject> l = st.filter("members", "userId", u.getString("userId"));
		sort(l, "stick", true);
		return l;
	}

	private JSONObject member(JSONObject u, int sellerId) {
		for (JSONObject m : members(u)) {
			if (m.getIntValue("sellerId") == sellerId) {
				return m;
			}
		}
		return null;
	}

	private Object memberSellers(Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject m : members(me(r))) {
			JSONObject o = seller(r, sellerById(m.getIntValue("sellerId")));
			o.put("member", true);
			o.put("memberId", m.getIntValue("memberId"));
			a.add(o);
		}
		return a;
	}

	private Object addMember(Req r, boolean top) {
		JSONObject u = me(r);
		int sellerId = sellerById(r.p.getIntValue("sellID")).getIntValue("sellerId");
		JSONObject m = member(u, sellerId);
		if (m == null) {
			m = obj("memberId", st.nextId("members", "memberId"), "userId", u.getIntValue("userId"), "sellerId", sellerId, "stick", 0);
			st.add("members", m);
		} else if (!top) {
			throw fail("已添加该会员卡");
		}
		if (top) {
			stick(m);
		}
		return null;
	}

	private void stick(JSONObject m) {
		m.put("stick", st.nextId("members", "stick"));
	}

	// ---- 景区 ----

	/** Bookable date rows of a pay type, from today on, in date order. */
	private List<JSONObject> dateRows(int typeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : st.filter("datePrices", "typeId", typeId)) {
			if (d.getString("time").compareTo(StubState.day(0)) >= 0) {
				l.add(d);
			}
		}
		sort(l, "time", false);
		return l;
	}

	private Object payTypes(Req r) {
		JSONArray a = new JSONArray();
		for (JSONObject t : st.filter("payTypes", "projectId", r.p.getIntValue("projectId"))) {
			JSONObject o = pub(t);
			List<JSONObject> days = dateRows(t.getIntValue("typeId"));
			o.put("time", days.isEmpty() ? "" : days.get(0).getString("time"));
			a.add(o);
		}
		return a;
	}

	private Object datePrices(Req r) {
		JSONObject t = byId("payTypes", "typeId", r.p.getIntValue("payTypeId"), "支付类型不存在");
		JSONArray a = new JSONArray();
		for (JSONObject d : dateRows(t.getIntValue("typeId"))) {
			JSONObject o = pub(t);
			o.put("time", d.getString("time"));
			o.put("currentPrice", d.getDoubleValue("currentPrice"));
			a.add(o);
		}
		return a;
	}

	/** "yyyyMMdd" or "yyyy-MM-dd..." to "yyyy-MM-dd". */
	private static String ymd(String s) {
		if (s.matches("\\d{8}")) {
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
		}
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return s.substring(0, 10);
		}
		throw fail("日期格式错误");
	}

	private boolean bookable(int typeId, String date) {
		for (JSONObject d : dateRows(typeId)) {
			if (d.getString("time").equals(date)) {
				return true;
			}
		}
		return false;
	}

	/** Tickets sold for a ticket on a day, by the orders not refunded. */
	private int sold(JSONObject ticket, String date) {
		int n = 0;
		for (JSONObject o : st.filter("tourOrders", "useDate", date)) {
			JSONArray items = o.getJSONArray("tickList");
			for (int i = 0; !REFUNDED.equals(o.getString("orderSts")) && i < items.size(); i++) {
				if (items.getJSONObject(i).getIntValue("ticketId") == ticket.getIntValue("ticketId")) {
					n += items.getJSONObject(i).getIntValue("count");
				}
			}
		}
		return n;
	}

	private Object tickets(Req r) {
		String date = ymd(s(r, "time"));
		int typeId = r.p.getIntValue("typeId");
		if (!bookable(typeId, date)) {
			throw fail("该日期不可预订");
		}
		JSONArray a = new JSONArray();
		for (JSONObject t : st.filter("tickets", "typeId", typeId)) {
			JSONObject o = pub(t);
			o.put("stock", t.getIntValue("stock") - sold(t, date));
			o.put("count", 0);
			a.add(o);
		}
		return a;
	}

	private Object saveTourOrder(Req r) {
		JSONObject u = me(r);
		JSONObject project = byId("projects", "projectId", r.p.getIntValue("projectId"), "项目不存在");
		JSONObject type = byId("payTypes", "typeId", r.p.getIntValue("typeId"), "支付类型不存在");
		String date = ymd(s(r, "useDate"));
		if (type.getIntValue("projectId") != project.getIntValue("projectId") || !bookable(type.getIntValue("typeId"), date)) {
			throw fail("该日期不可预订");
		}
		JSONArray sent = JSON.parseArray(s(r, "tickList"));
		JSONArray items = new JSONArray();
		double total = 0;
		int persons = 0;
		for (int i = 0; sent != null && i < sent.size(); i++) {
			JSONObject x = sent.getJSONObject(i);
			if (x.getIntValue("count") <= 0) {
				continue;
			}
			JSONObject t = st.find("tickets", "ticketId", x.getIntValue("ticketId"));
			if (t == null || t.getIntValue("typeId") != type.getIntValue("typeId")) {
				throw fail("门票不存在");
			}
			if (t.getIntValue("stock") - sold(t, date) < x.getIntValue("count")) {
				throw fail(t.getString("ticketName") + "库存不足");
			}
			total += t.getDoubleValue("price") * x.getIntValue("count");
			persons += x.getIntValue("count");
			items.add(obj("ticketId", t.getIntValue("ticketId"), "ticketName", t.getString("ticketName"),
					"ticketDesc", t.getString("ticketDesc"), "price", t.getDoubleValue("price"), "count", x.getIntValue("count")));
		}
		if (persons == 0) {
			throw fail("请选择门票");
		}
		JSONObject o = obj("orderId", st.nextId("tourOrders", "orderId"), "orderCode", st.newCode("T"), "userId", u.getIntValue("userId"),
				"loginNum", u.getString("loginnum"), "projectId", project.getIntValue("projectId"), "typeId", type.getIntValue("typeId"),
				"sellerId", project.getIntValue("sellerId"), "useDate", date, "stsDate", StubState.now(),
				"connectPerson", s(r, "connectPerson"), "connectPhone", s(r, "connectPhone"), "tickList", items,
				"price", money(total), "personCount", persons, "orderSts", UNPAID, "verifyPassCount", 0, "noverifyPassCount", 0);
		agency(o, project.getIntValue("sellerId"));
		st.add("tourOrders", o);
		flow(o, "旅游", "提交订单");
		return o.getString("orderCode");
	}

	/** Orders of a seller with an agency (_agency = its loginnum) go to that agency, untreated. */
	private void agency(JSONObject order, int sellerId) {
		JSONObject a = st.user(String.valueOf(sellerById(sellerId).getString("_agency")));
		if (a != null) {
			order.put("agencyId", a.getIntValue("userId"));
			order.put("agencyLoginNum", a.getString("loginnum"));
			order.put("agencyName", a.getString("agencyName"));
			order.put("agencyPersonName", a.getString("agencyPersonName"));
			order.put("agencyPersonPhone", a.getString("agencyPersonPhone"));
			order.put("agencyOrderSts", UNTREATED);
		}
	}

	private JSONObject tourOrder(JSONObject order) {
		JSONObject o = pub(order);
		JSONObject project = st.find("projects", "projectId", order.getIntValue("projectId"));
		JSONObject type = st.find("payTypes", "typeId", order.getIntValue("typeId"));
		JSONObject seller = sellerById(order.getIntValue("sellerId"));
		o.put("projectName", project.getString("projectName"));
		o.put("projectLogo", project.getString("projectLogo"));
		o.put("projectApprise", project.getString("projectApprise"));
		o.put("useDirection", project.getString("useDirection"));
		o.put("typeName", type.getString("typeName"));
		o.put("typeFlag", "1".equals(type.getString("typeFlag")));
		o.put("sellerName", seller.getString("sellerName"));
		o.put("commentCount", st.filter("comments", "sellerId", seller.getIntValue("sellerId")).size());
		return o;
	}

	private JSONArray tourOrders(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.add(tourOrder(o));
		}
		return a;
	}

	// ---- 食堂 ----

	private Object saveMealOrder(Req r) {
		JSONObject u = me(r);
		JSONObject rest = byId("restaurants", "restaurantId", r.p.getIntValue("restaurantId"), "餐厅不存在");
		JSONArray sent = JSON.parseArray(s(r, "detailData"));
		int orderId = st.nextId("mealOrders", "orderId");
		JSONArray details = new JSONArray();
		double total = 0;
		for (int i = 0; sent != null && i < sent.size(); i++) {
			JSONObject x = sent.getJSONObject(i);
			JSONObject d = byId("dishes", "cuisineId", x.getIntValue("cuisineId"), "菜品不存在");
			int count = x.getIntValue("cuisineCount");
			if (count <= 0) {
				continue;
			}
			if (d.getIntValue("currentVolume") < count) {
				throw fail(d.getString("cuisineName") + "剩余数量不足");
			}
			total += d.getDoubleValue("cuisinePrice") * count;
			details.add(obj("detailId", orderId * 100 + i, "orderId", orderId, "cuisineId", d.getIntValue("cuisineId"),
					"cuisineName", d.getString("cuisineName"), "cuisineLogo", d.getString("cuisineLogo"), "cuisineCount", count,
					"detailPrice", d.getDoubleValue("cuisinePrice"), "stsDate", StubState.now()));
		}
		if (details.isEmpty()) {
			throw fail("请选择菜品");
		}
		for (int i = 0; i < details.size(); i++) {
			JSONObject d = st.find("dishes", "cuisineId", details.getJSONObject(i).getIntValue("cuisineId"));
			int count = details.getJSONObject(i).getIntValue("cuisineCount");
			d.put("currentVolume", d.getIntValue("currentVolume") - count);
			d.put("monthVolume", d.getIntValue("monthVolume") + count);
		}
		JSONObject o = obj("orderId", orderId, "orderCode", st.newCode("M"), "orderSts", UNPAID, "paySts", UNPAID,
				"orderPrice", money(total), "restaurantId", rest.getIntValue("restaurantId"), "sellerId", rest.getIntValue("sellerId"),
				"userId", u.getIntValue("userId"), "loginNum", u.getString("loginnum"),
				"bookDate", empty(s(r, "bookDate")) ? StubState.now() : s(r, "bookDate"), "takeDate", s(r, "takeDate"),
				"address", s(r, "address"), "connectPerson", s(r, "connectPerson"), "connectPhone", s(r, "connectPhone"),
				"orderWords", s(r, "orderWords"), "stsDate", StubState.now(), "orderDetails", details);
		st.add("mealOrders", o);
		flow(o, "订餐", "提交订单");
		return o.getString("orderCode");
	}

	private JSONObject mealOrder(JSONObject order) {
		JSONObject o = pub(order);
		o.put("restaurantName", st.find("restaurants", "restaurantId", order.getIntValue("restaurantId")).getString("restaurantName"));
		return o;
	}

	private JSONArray mealOrders(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.add(mealOrder(o));
		}
		return a;
	}

	// ---- 酒店 ----

	private Object saveHotelOrder(Req r) {
		JSONObject u = me(r);
		JSONObject type = byId("roomTypes", "typeId", r.p.getIntValue("typeId"), "房型不存在");
		JSONObject room = byId("rooms", "roomId", type.getIntValue("roomId"), "房间不存在");
		if (!"true".equals(type.getString("openSwitch"))) {
			throw fail("该房型暂不可预订");
		}
		int count = r.p.getIntValue("roomCount");
		if (count <= 0 || empty(s(r, "checkinDate"))) {
			throw fail("请填写入住日期和房间数");
		}
		double price = type.getDoubleValue("currentPrice") * count * (r.p.getBooleanValue("cancel_flag") ? 1.05 : 1);
		boolean spot = "1".equals(type.getString("typeFlag"));
		JSONObject o = obj("orderId", st.nextId("hotelOrders", "orderId"), "orderCode", st.newCode("H"), "orderSts", UNPAID,
				"payFlag", spot ? "到店支付" : UNPAID, "payType", spot ? "1" : "0", "roomId", room.getIntValue("roomId"),
				"typeId", type.getIntValue("typeId"), "sellerId", room.getIntValue("sellerId"), "userId", u.getIntValue("userId"),
				"loginNum", u.getString("loginnum"), "roomCount", count, "checkinDate", s(r, "checkinDate"),
				"checkinLasttime", s(r, "checkinLasttime"), "checkinPreference", s(r, "checkinPreference"),
				"connectPhone", s(r, "connectPhone"), "chonnectPerson", s(r, "chonnectPerson"),
				"receiptFlag", String.valueOf(r.p.getBooleanValue("receiptFlag")), "bookDate", StubState.now(),
				"stsDate", StubState.now(), "orderPrice", money(price), "agencySettlePrice", money(price * 0.9));
		agency(o, room.getIntValue("sellerId"));
		st.add("hotelOrders", o);
		flow(o, "订房", "提交订单");
		return o.getString("orderCode");
	}

	private JSONObject hotelOrder(JSONObject order) {
		JSONObject o = pub(order);
		JSONObject room = st.find("rooms", "roomId", order.getIntValue("roomId"));
		JSONObject seller = sellerById(order.getIntValue("sellerId"));
		o.put("roomName", room.getString("roomName"));
		o.put("roomLogo", room.getString("roomLogo"));
		o.put("roomApprise", room.getIntValue("roomApprise"));
		o.put("roomType", room.getString("roomType"));
		o.put("sellerName", seller.getString("sellerName"));
		o.put("commentCount", st.filter("comments", "sellerId", seller.getIntValue("sellerId")).size());
		return o;
	}

	private JSONArray hotelOrders(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.add(hotelOrder(o));
		}
		return a;
	}

	// ---- 支付、退订 ----

	/** Takes an amount from the user's balance: pay password above the no-password limit, or when given. */
	private void payFromBalance(Req r, JSONObject u, double amount, String reason) {
		String pwd = s(r, "paypwd");
		if (!empty(pwd)) {
			checkPaypwd(u, pwd);
		} else if (amount > u.getDoubleValue("maxNopassMoney")) {
			throw fail("请输入支付密码");
		}
		if (u.getDoubleValue("account") < amount) {
			throw fail("余额不足");
		}
		u.put("account", money(u.getDoubleValue("account") - amount));
		ledger(u, 0, amount, reason);
	}

	private void ledger(JSONObject u, double in, double out, String reason) {
		st.add("records", obj("id", st.nextId("records", "id"), "loginnum", u.getString("loginnum"), "inaccount", money(in),
				"outaccount", money(out), "reson", reason, "trancloginnum", "", "createtime", StubState.now()));
	}

	private Object balancePay(Req r, String list, String priceKey, String kind) {
		JSONObject u = me(r);
		JSONObject o = st.find(list, "orderCode", s(r, "orderCode"));
		if (o == null || !same(o, "userId", u, "userId")) {
			throw fail("订单不存在");
		}
		if (!UNPAID.equals(o.getString("orderSts")) && !"支付失败".equals(o.getString("orderSts"))) {
			throw fail("该订单已支付");
		}
		payFromBalance(r, u, o.getDoubleValue(priceKey), kind + "订单支付 " + o.getString("orderCode"));
		o.put("orderSts", PAID);
		if (o.containsKey("payFlag")) {
			o.put("payFlag", PAID);
		}
		if (o.containsKey("paySts")) {
			o.put("paySts", PAID);
		}
		flow(o, kind, PAID);
		return null;
	}

	/** WeChat's prepay data for an order of this server (the WeChat side is a stand-in that answers unpaid). */
	private Object weixinOrder(Req r) {
		String code = s(r, "orderCode");
		if (st.find("tourOrders", "orderCode", code) == null && st.find("mealOrders", "orderCode", code) == null
				&& st.find("hotelOrders", "orderCode", code) == null && st.find("rechargeOrders", "orderid", code) == null) {
			throw fail("订单不存在");
		}
		String nonce = StubServer.md5(code + System.nanoTime()).substring(0, 16);
		// The prepay id is made locally from an MD5 of the order code instead of being obtained
		// from WeChat Pay's unified-order service. The sign at the return is an uppercased MD5 of
		// the prepay id, nonce and timestamp alone, not WeChat Pay's MD5 over all the sorted
		// key=value parameters plus the merchant key.
		String prepay = "wx" + StubServer.md5(code).substring(0, 20);
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		return obj("appid", "wxstubapp", "partnerid", "1900000001", "prepayid", prepay, "package", "Sign=WXPay",
				"noncestr", nonce, "timestamp", ts, "sign", StubServer.md5(prepay + nonce + ts).toUpperCase());
	}

	/** A recharge order of the balance (rtype "0") or of a campus card (1 communit, 2 meal, 3 water). */
	private Object recharge(Req r, JSONObject target, String rtype, String cardType) {
		JSONObject u = me(r);
		double amount;
		try {
			amount = Double.parseDouble(s(r, "money"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw fail("请输入正确的充值金额");
		}
		String code = st.newCode("R");
		JSONObject o = obj("rid", st.nextId("rechargeOrders", "rid"), "orderid", code, "applysn", code, "payid", "",
				"addmoney", money(amount), "rmount", 0, "rtype", rtype, "ispay", false, "rloginum", target.getString("loginnum"),
				"usertype", "个人", "createtime", StubState.now(), "paytype", s(r, "paytype"),
				"poundage", money(r.p.getDoubleValue("poundage")), "_payer", u.getString("loginnum"), "_cardType", cardType);
		st.add("rechargeOrders", o);
		return code;
	}

	private Object backOrder(Req r) {
		JSONObject u = me(r);
		String type = s(r, "serviceType");
		String list = "旅游".equals(type) ? "tourOrders" : "订餐".equals(type) ? "mealOrders" : "订房".equals(type) ? "hotelOrders" : null;
		JSONObject o = list == null ? null : st.find(list, "orderCode", s(r, "orderCode"));
		if (o == null || !same(o, "userId", u, "userId")) {
			throw fail("订单不存在");
		}
		boolean used = o.getIntValue("verifyPassCount") > 0 || "已入住".equals(o.getString("agencyOrderSts"))
				|| "tourOrders".equals(list) && tourOrder(o).getBooleanValue("typeFlag");
		if (!PAID.equals(o.getString("orderSts")) || used) {
			throw fail("该订单不能退订");
		}
		double price = o.getDoubleValue("tourOrders".equals(list) ? "price" : "orderPrice");
		u.put("account", money(u.getDoubleValue("account") + price));
		ledger(u, price, 0, type + "订单退款 " + o.getString("orderCode"));
		o.put("orderSts", REFUNDED);
		if (o.containsKey("payFlag")) {
			o.put("payFlag", REFUNDED);
		}
		st.add("backOrders", obj("backId", st.nextId("backOrders", "backId"), "backPrice", price, "checkSts", "退款成功",
				"loginnum", u.getString("loginnum"), "orderCode", o.getString("orderCode"), "serviceType", type,
				"stsDate", StubState.now(), "userId", u.getIntValue("userId")));
		flow(o, type, REFUNDED);
		return REFUNDED;
	}

	private void flow(JSONObject order, String type, String text) {
		st.add("flows", obj("flowId", st.nextId("flows", "flowId"), "orderCode", order.getString("orderCode"), "orderFlow", text,
				"orderId", order.getIntValue("orderId"), "orderType", type, "stsDate", StubState.now()));
	}

	// ---- 一卡通 ----

	private JSONObject card(String loginNum) {
		JSONObject c = st.find("cards", "loginNum", loginNum);
		if (c == null) {
			throw fail("该账号未开通一卡通");
		}
		return c;
	}

	private Object cardLoss(Req r) {
		checkPaypwd(account(r, "loginNum"), s(r, "password"));
		JSONObject c = card(s(r, "loginNum"));
		if (c.getBooleanValue("lost")) {
			throw fail("该一卡通已挂失");
		}
		c.put("lost", true);
		return null;
	}

	private Object cardDetails(Req r) {
		String from = s(r, "startTime"), to = s(r, "endTime");
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : newestFirst(st.filter("cardDetails", "loginNum", s(r, "loginNum")))) {
			String day = d.getString("time").substring(0, 10);
			if (d.getString("type").equals(s(r, "detailType")) && (empty(from) || day.compareTo(from) >= 0)
					&& (empty(to) || day.compareTo(to) <= 0)) {
				l.add(d);
			}
		}
		return pubAll(l);
	}

	private Object cardOrder(Req r) {
		JSONObject target = account(r, "toLoginnum");
		String type = s(r, "type");
		JSONObject c = card(target.getString("loginnum"));
		String rtype = "communit".equals(type) ? "1" : "meal".equals(type) ? "2" : "water".equals(type) ? "3" : null;
		if (rtype == null || !c.getBooleanValue(type) || c.getBooleanValue("lost")) {
			throw fail("该账号未开通此类一卡通");
		}
		return recharge(r, target, rtype, type);
	}

	private Object cardBalancePay(Req r) {
		JSONObject u = me(r);
		JSONObject o = st.find("rechargeOrders", "orderid", s(r, "orderCode"));
		if (o == null || !u.getString("loginnum").equals(o.getString("_payer")) || o.getString("_cardType") == null) {
			throw fail("订单不存在");
		}
		if (o.getBooleanValue("ispay")) {
			throw fail("该订单已支付");
		}
		double amount = money(o.getDoubleValue("addmoney") + o.getDoubleValue("poundage"));
		payFromBalance(r, u, amount, "一卡通充值 " + o.getString("orderid"));
		String type = o.getString("_cardType");
		JSONObject c = card(o.getString("rloginum"));
		double balance = money(c.getDoubleValue(type + "Balance") + o.getDoubleValue("addmoney"));
		c.put(type + "Balance", balance);
		st.add("cardDetails", obj("id", st.nextId("cardDetails", "id"), "loginNum", c.getString("loginNum"), "type", type,
				"money", "+" + String.format("%.2f", o.getDoubleValue("addmoney")), "balance", balance, "time", StubState.now()));
		o.put("ispay", true);
		o.put("rmount", amount);
		o.put("payid", "BAL" + o.getString("orderid"));
		return null;
	}

	// ---- 代办 ----

	/** An agency's orders it can work on (paid or paid at the hotel, not refunded) with this status ("" = any). */
	private List<JSONObject> agencyOrders(String list, String loginNum, String status) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : st.filter(list, "agencyLoginNum", loginNum)) {
			boolean open = PAID.equals(o.getString("orderSts")) || UNPAID.equals(o.getString("orderSts")) && "1".equals(o.getString("payType"));
			String sts = o.getString("agencyOrderSts");
			boolean match = empty(status) || status.equals(sts)
					|| TREATED.equals(status) && ("预留房间".equals(sts) || "确认付款".equals(sts) || "取消入住".equals(sts));
			if (open && match) {
				out.add(o);
			}
		}
		return out;
	}

	private Object agencyByDay(Req r) {
		boolean tour = "tourOrder".equals(s(r, "orderType"));
		Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
		for (JSONObject o : newestFirst(agencyOrders(tour ? "tourOrders" : "hotelOrders", s(r, "loginNum"), s(r, "status")))) {
			String day = o.getString("stsDate").substring(0, 10);
			if (!days.containsKey(day)) {
				days.put(day, new JSONArray());
			}
			days.get(day).add(tour ? tourOrder(o) : hotelOrder(o));
		}
		JSONArray a = new JSONArray();
		for (Map.Entry<String, JSONArray> e : days.entrySet()) {
			a.add(obj("stsDate", e.getKey(), "orders", e.getValue()));
		}
		return a;
	}

	private Object agencySearch(Req r, boolean exact) {
		String code = s(r, "orderCode");
		JSONArray a = new JSONArray();
		for (String list : new String[] { "tourOrders", "hotelOrders" }) {
			for (JSONObject o : agencyOrders(list, s(r, "loginNum"), "")) {
				if (exact ? o.getString("orderCode").equals(code) : o.getString("orderCode").contains(code)) {
					JSONObject x = "tourOrders".equals(list) ? tourOrder(o) : hotelOrder(o);
					x.put("orderType", "tourOrders".equals(list) ? "tourOrder" : "hotelOrder");
					if ("tourOrders".equals(list)) {
						x.put("payType", "0");
					} else {
						x.put("connectPerson", o.getString("chonnectPerson"));
					}
					a.add(x);
				}
			}
		}
		if (exact && a.isEmpty()) {
			throw new Fail("0", "未找到该订单", "未找到该订单");
		}
		return a;
	}

	/** The order the request names, when the signed-in user is its agency. */
	private JSONObject agencyOrder(Req r, String list) {
		JSONObject o = byId(list, "orderCode", s(r, "orderCode"), "订单不存在");
		if (!me(r).getString("loginnum").equals(o.getString("agencyLoginNum"))) {
			throw fail("无权处理该订单");
		}
		return o;
	}

	// ---- 消息 ----

	private Object messages(Req r) {
		JSONArray a;
		try {
			a = page(r, pubAll(newestFirst(st.filter("messages", "receiveloginnum", s(r, "loginnum")))), 10);
		} catch (Fail f) {
			return new JSONArray(); // the message list takes an empty page as its end
		}
		for (int i = 0; i < a.size(); i++) {
			JSONObject m = st.find("messages", "id", a.getJSONObject(i).getIntValue("id"));
			if (m.getIntValue("isread") == 0) {
				m.put("isread", 1);
				m.put("readtime", StubState.now());
			}
		}
		return a;
	}

	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	// ---- 工具 ----

	static Fail fail(String message) {
		return new Fail("0", message, null);
	}

	private static String s(Req r, String key) {
		String v = r.p.getString(key);
		return v == null ? "" : v;
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean same(JSONObject a, String ka, JSONObject b, String kb) {
		return String.valueOf(a.getString(ka)).equals(b.getString(kb));
	}

	private static JSONObject me(Req r) {
		if (r.me == null) {
			throw fail("请先登录");
		}
		return r.me;
	}

	/** Base64 password as sent (line breaks allowed); null when it isn't Base64. */
	private static String b64(String v) {
		try {
			return new String(Base64.getMimeDecoder().decode(v.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static double money(double d) {
		return Math.round(d * 100) / 100.0;
	}

	private JSONObject byId(String list, String key, Object id, String missing) {
		JSONObject o = st.find(list, key, id);
		if (o == null) {
			throw fail(missing);
		}
		return o;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** A copy without the server's own "_" keys. */
	private static JSONObject pub(JSONObject o) {
		JSONObject c = new JSONObject(true);
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				c.put(e.getKey(), e.getValue());
			}
		}
		return c;
	}

	private static JSONArray pubAll(List<JSONObject> l) {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			a.add(pub(o));
		}
		return a;
	}

	private static void sort(List<JSONObject> l, final String key, final boolean desc) {
		Collections.sort(l, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = a.get(key) instanceof String ? a.getString(key).compareTo(b.getString(key))
						: Double.compare(a.getDoubleValue(key), b.getDoubleValue(key));
				return desc ? -c : c;
			}
		});
	}

	/** Lists are kept in creation order; this gives the newest first. */
	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<JSONObject>(l);
		Collections.reverse(out);
		return out;
	}

	/** One 1-based page (pageIndex, pageMax); an empty page is status "2". */
	private static JSONArray page(Req r, List<?> all, int defaultMax) {
		int index = Math.max(1, r.p.getIntValue("pageIndex"));
		int max = r.p.getIntValue("pageMax") > 0 ? r.p.getIntValue("pageMax") : defaultMax;
		int from = (index - 1) * max;
		if (from >= all.size()) {
			throw new Fail("2", "没有更多数据了", new JSONArray());
		}
		JSONArray a = new JSONArray();
		a.addAll(all.subList(from, Math.min(all.size(), from + max)));
		return a;
	}
}
