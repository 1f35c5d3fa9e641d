/*
 * Sends app requests to the backend, one static method per endpoint, and returns every result
 * through the HttpResponseHandler the caller passes in. Each method fills a new HashMap from its
 * arguments and from values read through UserPF, such as the user id, account number, phone, city
 * and login flag. It then hands the map to one of the post overloads inherited from BaseAction,
 * with a URL constant built from BASE_URL. Calls that need the user's position ask LocationUtil
 * first and post only from its success callback. Passwords go through Base64Util.encryptBASE64 and
 * list payloads through fastjson before they enter the map.
 */
package com.norlerel.dbt.action;

import android.content.Context;
import android.text.TextUtils;

import cn.fenrilio.android.widget.util.Base64Util;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.norlerel.dbt.UserPF;
import com.norlerel.dbt.entity.BaseJsonEntity;
import com.norlerel.dbt.entity.MealOrderParameter;
import com.norlerel.dbt.entity.ProjectTourTicket;
import com.norlerel.dbt.network.HttpResponseHandler;
import com.norlerel.dbt.utils.LocationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and every method returns void, so callers learn the outcome only through
 * the handler callbacks. The only fields are static final strings, so no state is shared between
 * calls.
 */
public class MyAction extends BaseAction {
    /**
     * Read once, when the class is initialised, because every URL below is a static final
     * concatenation of it. Setting the dbt.base.url system property after MyAction has loaded
     * therefore changes nothing. The value must end with a slash, since each path is appended
     * without one.
     */
    private static final String BASE_URL = System.getProperty("dbt.base.url", "http://api.app.example/");
    /**
     * These are the booking endpoints. getProjectPayTypeList takes a projectId,
     * getDataAndPriceList takes a payTypeId, and getProjectTourTicketList takes a payTypeId plus a
     * time.
     */
    private static final String LIST_DATE_PRICE = BASE_URL + "book/listDatePrice.do";//根据支付类型id查询项目的所有时间价格表
    private static final String LIST_PROJECT_TOUR_TICKET = BASE_URL + "book/listProjectTourTicket.do";//根据项目id和票类型查询票集合
    private static final String LIST_PROJECT_PAY_TYPE = BASE_URL + "book/listProjectPayType.do";//列出项目支付类型
    private static final String RECOMMEND_SELLER_LIST = BASE_URL + "book/listSellerBySuggest.do";//列出推荐度最高的五个通过商家审核的景区

    private static final String LIST_SELLER_BY_KEYWORD = BASE_URL + "seller/listSellerByKeyword.do";//列出满足关键字的所有通过验证的商家
    private static final String LATEST_SHOP_LIST = BASE_URL + "seller/listByDistance.do";//返回查询商家列表
    private static final String HOME_SHOP_LIST = BASE_URL + "seller/getAllRecSeller.do";//获取所有推荐商家
    private static final String HOME_USER_SHOP_LIST = BASE_URL + "user/getMemRecList.do";//获取推荐商家列表(包括缓存在本地的会员卡)
    private static final String HOME_PROJECT_LIST = BASE_URL + "book/listProjectBySellerId.do";//列出某商家的所有项目
    private static final String SELLER_IMAGES_LIST = BASE_URL + "seller/listPhoto.do";//查看商家的所有图片
    private static final String ScenicSportsDetail_IMAGES_LIST = BASE_URL + "tourproject/findPhotoByProjectId.do";//查看项目的所有图片
    private static final String SEND_SMS = BASE_URL + "Sms/SmsValidate.do";//发送短信(在需要时_验证手机号)
    private static final String SEND_EMAIL = BASE_URL + "email/emailValidate.do";//发送邮件(邮箱)
    private static final String GET_SELLER_BY_ID = BASE_URL + "seller/getSellerById.do";//根据商家id返回商家详细信息
    private static final String SELLER_ADVERTISEMENT_LIST = BASE_URL + "seller/getSellerAdvertisement.do";//返回商家广告列表
    private static final String SELLER_COMMENT_LIST = BASE_URL + "seller/listCommentBySellerId.do";//列出商家的所有评论
    private static final String ADD_SELLER_COMMENT = BASE_URL + "seller/postComment.do";//商家评论
    private static final String SELLER_LIST = BASE_URL + "seller/listByType.do";//查询所有满足条件的商家列表
    private static final String GUIDE_IMAGE_LIST = BASE_URL + "app/welcomeimgs.do";//获取引导页图片


    private static final String SCENIC_SPOTS_ORDER_CREATE = BASE_URL + "order/saveOrder.do";//创建景区订单

    /**
     * Account endpoints. The methods that use them identify the user either as userID or userId
     * from USER_ID, or as loginNum or loginnum from USER_DUO_BAO_ACCOUNT. The key and its
     * capitalisation depend on the endpoint, so renaming a key changes the request the server
     * receives.
     */
    private static final String LOGIN = BASE_URL + "user/login.do";//登录
    private static final String REGISTER = BASE_URL + "user/register.do";//注册
    private static final String USER_INFO = BASE_URL + "user/userInfo.do";//查看用户信息
    private static final String SAVE_SUGESTION = BASE_URL + "app/saveSuggestion.do";//保存建议
    private static final String UPDATE_LOGIN_PASSWORD = BASE_URL + "user/updPassword.do";//修改登陆密码
    private static final String UPDATE_Pay_PASSWORD = BASE_URL + "user/updPaypwd.do";//修改用户支付密码
    private static final String RESET_LOGIN_PASSWORD = BASE_URL + "user/resetPassword.do";//重置密码
    private static final String UPDATE_USER_INFO = BASE_URL + "user/updateInfo.do";//修改用户信息
    private static final String UPDATE_ID_CARD = BASE_URL + "user/updUserIDCardNumber.do";//修改用户身份证号
    private static final String UPLOAD_HEADPORTRAIT = BASE_URL + "user/upLoadHead.do";//上传头像
    private static final String UPDATE_MAX_MONEY = BASE_URL + "user/updMaxNopassMoney.do";//修改免密限额
    private static final String UPDATE_ALI_ACCOUNT = BASE_URL + "user/updUserAliAccount.do";//添加或者修改用户自定义ali支付账号
    private static final String QUERY_RECHARGE_ORDER_LIST = BASE_URL + "order/queryUserRechargeRecord.do";//查询余额充值的订单记录
    private static final String RECHARGE_TO_BALANCE = BASE_URL + "order/payBalanceOrder.do";//余额充值
    private static final String GET_PAYMENT_BALANCE = BASE_URL + "user/getCanDraw.do";//获取用户可使用的支付余额
    private static final String SCENIC_SPOTS_ORDER_LIST = BASE_URL + "order/listByUserId.do";//查询用户所有景区安卓支付订单
    private static final String SCENIC_SPOTS_ORDER_DETAIL = BASE_URL + "order/getOrderDetailByOrderCode.do";//根据景区订单号查询订单详细信息
    private static final String USER_UPDATE_MOBILE = BASE_URL + "user/updMobile.do";//修改用户手机号码
    private static final String USER_UPDATE_EMAIL = BASE_URL + "user/updEmail.do";//修改邮箱
    private static final String USER_ACCOUNT_INFO = BASE_URL + "user/userAccount.do";//用户账户信息
    private static final String FIND_BY_LOGINNUM = BASE_URL + "user/findByloginnum.do";//根据账号查询用户
    private static final String USER_ACCOUNT_DETAIL = BASE_URL + "user/userAccountRecord.do";//用户账户收支明细
    private static final String USER_UPDATE_ADDRESS = BASE_URL + "user/updateAddressByUserId.do";//修改用户地址
    private static final String BACK_ORDER_DETAIL = BASE_URL + "order/getBackOrder.do";//查询返款订单
    private static final String CHECK_MOBILE = BASE_URL + "user/checkMobile.do";//注册时手机号是否可以注册
    private static final String CHECK_EMAIL = BASE_URL + "user/checkEmail.do";//注册时邮箱是否可以注册
    private static final String MESSAGE_UPDATEREAD = BASE_URL + "usermessage/updateRead.do";//标记消息已读
    private static final String MESSAGE_DETAIL = BASE_URL + "usermessage/detail.do";//查看消息详情
    private static final String MESSAGE_LIST = BASE_URL + "usermessage/findList.do";//查看消息列表
    private static final String DELETE_SUGESTION = BASE_URL + "app/delSuggestion.do";//删除建议（根据用户手机号）
    private static final String GET_SUGESTION_LIST = BASE_URL + "app/SuggestionList.do";//获取建议列表（根据用户手机号）
    private static final String GET_AGENCY_ORDER = BASE_URL + "agency/findOrderByOrderType.do";//根据订单类型和订单状态获取订单列表
    private static final String MESSAGE_NEW_COUNT = BASE_URL + "usermessage/unreadCounts.do";//获取消息数量
    private static final String MESSAGE_DELETE = BASE_URL + "usermessage/delById.do";//删除消息
    private static final String GET_UNTREATED_ORDER_COUNT = BASE_URL + "agency/countOrderByLoginNum.do";//获取代办中心未处理订单的数量
    private static final String GET_ALL_CITY = BASE_URL + "area/getAllCity.do";//获取所有地区
    private static final String AGENCY_FIND_BY_ORDERCODE = BASE_URL + "agency/findByOrderCode.do";//根据单号搜索代办订单
    private static final String AGENCY_FUZZY_SEARCH = BASE_URL + "agency/fuzzyQueryByOrderCode.do";//根据单号模糊搜索代办订单
    private static final String AGENCY_AFFIRM_ORDER = BASE_URL + "agency/issue.do";//确认订单
    private static final String BACK_ORDER = BASE_URL + "order/addBackOrder.do";//提交返款申请
    private static final String MEAL_ORDER_CREATE = BASE_URL + "order/saveMealOrder.do";//创建索餐订单
    private static final String MEAL_ORDER_LIST = BASE_URL + "order/listMealOrderByCondition.do";//查询用户所有索餐订单
    private static final String MEAL_ORDER_DETAIL = BASE_URL + "order/getMealOrderDetailByOrderCode.do";//查询索餐订单详情
    private static final String HOTELROOM_ORDER_LIST = BASE_URL + "hotel/getHoteRoomOrderList.do";//查询用户所有订房订单
    private static final String HOTELROOM_ORDER_DETAIL = BASE_URL + "hotel/getHoteRoomOrderInfo.do";//查询订房订单详情

    private static final String SAVE_HOTELROOM_ORDER = BASE_URL + "hotel/saveHoteRoomOrder.do";//保存订房订单
    private static final String HOTELROOM_BOOK_TYPELIST = BASE_URL + "hotel/getHotelRoomBookTypeList.do";//获取房间预定时段列表
    private static final String HOTELROOM_LIST = BASE_URL + "hotel/getHotelRoomList.do";//获取酒店房间列表

    private static final String USE_BALANCE_PAY = BASE_URL + "pay/balancePayment.do";//余额支付
    private static final String WX_PAY_TOUR_ORDER = BASE_URL + "pay/weixinUnifiedOrder.do";//微信统一下单
    private static final String CHECK_VERSION_UPDATE = BASE_URL + "app/checkVersionUpdate.do";//检查版本更新
    private static final String CARD_LOSS = BASE_URL + "card/lossCard.do";//挂失一卡通
    private static final String CARD_QUERY = BASE_URL + "card/consumeDetail.do";//一卡通消费查询
    private static final String CARD_GET_CANDRAW = BASE_URL + "card/getCanDraw.do";//获取一卡通可提现金额
    private static final String CARD_BALANCE = BASE_URL + "card/balance.do";//获取一卡通余额
    private static final String CARD_CREATE_ORDER = BASE_URL + "order/payCardOrder.do";//一卡通充值
    private static final String CARD_USER_PURVIEW = BASE_URL + "card/getUserPurviewInICCard.do";//根据用户账号查询该用户在所有一卡通记录
    private static final String USER_FIND_COMPANY = BASE_URL + "user/findCompany.do";//查询企业客户信息
    private static final String GET_ORDER_FLOW = BASE_URL + "order/getOrderFlow.do";//获取订单流程
    private static final String USER_ACCOUNT_OVERDRAFT = BASE_URL + "useradvance/getMoney.do";//获取用户透支额度和已透支金额
    private static final String RATE_LIST = BASE_URL + "companynum/rateList.do";//获取费率列表
    /**
     * Same path as SAVE_SUGESTION. saveSuggestion and suggestionFeedback both post here but fill
     * userId and sugPhone by different rules.
     */
    private static final String SUGGESTION_FEEDBACK = BASE_URL + "app/saveSuggestion.do";//保存建议
    private static final String GET_SCHOOL_MENU_LIST = BASE_URL + "school/listSchoolMenuBySellerId.do";//查询某商家的所有学校食谱
    /**
     * Unlike the other constants, these three are public, so code outside this class can reference
     * the URLs directly.
     */
    public static final String GET_SCHOOL_RESTAURANS = BASE_URL + "meal/getRestaurant.do";//查询某商家所有餐馆
    public static final String GET_SCHOOL_MEAL_TYPE = BASE_URL + "meal/getCuisineType.do";//根据餐厅的id获取所有菜品类型
    public static final String GET_SCHOOL_MEAL_LIST = BASE_URL + "meal/getCuisine.do";//查询某餐馆下所有订餐
    /**
     * Balance-payment endpoints, one per order type. Each method that uses them sends paypwd as an
     * empty string when no password is given.
     */
    private static final String BALANCE_PAY_TOUR = BASE_URL + "balance/tourBalancePay.do";//景区账目余额支付
    private static final String BALANCE_PAY_MEAL = BASE_URL + "balance/mealBalancePay.do";//索餐账目余额支付
    private static final String BALANCE_PAY_HOTEL = BASE_URL + "balance/hotelBalancePay.do";//订房账目余额支付
    private static final String BALANCE_PAY_CARD = BASE_URL + "balance/cardBalancePay.do";//卡账目余额支付
    private static final String MEMBER_SHIP_CARD_LIST = BASE_URL + "user/memberList.do";//获取会员卡列表
    private static final String MEMBER_SHIP_CARD_ADD = BASE_URL + "user/addMember.do";//添加某商家会员卡
    private static final String MEMBER_SHIP_CARD_DEL = BASE_URL + "user/delMember.do";//删除某商家会员卡
    private static final String MEMBER_SHIP_CARD_STICK = BASE_URL + "user/stickMember.do";//把某商家会员卡置顶
    private static final String MEMBER_SHIP_CARD_CHECK = BASE_URL + "user/checkMember.do";//查看某商家是否已经添加会员卡
    private static final String MEMBER_SHIP_CARD_ADD_AND_STICK = BASE_URL + "user/addAndStickMember.do";//添加某商家到最顶图标
    private static final String HANDLE_TOUR_ORDER = BASE_URL + "agency/handleTourOrder.do";//处理景区订单
    private static final String HOTELROOM_ORDER_SERVICE = BASE_URL + "agency/hotelRoomOrderService.do";//酒店订单支付


    /**
     * 获取最新店铺列表
     */
    public static void getLatestShopList(final HttpResponseHandler responseHandler) {
        // The request is built inside the location callback, so nothing is posted until
        // LocationUtil reports back. The handler is final so the anonymous class can capture it.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

            @Override
            public void OnSuccess(BDLocation location) {
                Map<String, Object> map = new HashMap<String, Object>();
                // Coordinates are sent as strings through String.valueOf, and the city comes from
                // the location result itself. getSellerList instead sends the city the user chose.
                map.put("userLat", String.valueOf(location.getLatitude()));
                map.put("userLng", String.valueOf(location.getLongitude()));
                map.put("userCity", location.getCity());
                // Fixed values, not arguments: this always asks for page 1 with at most one entry,
                // whatever the caller wants.
                map.put("pageIndex", 1);//起始页
                map.put("pageMax", 1);//每页最大条数
                post(LATEST_SHOP_LIST, map, responseHandler);
            }

            @Override
            public void OnFail() {
                // No request was sent, so the failure is reported here with a locally built
                // BaseJsonEntity. Finish is called afterwards so the handler still receives its
                // closing callback, although no request was made.
                responseHandler.onResponeseFail(new BaseJsonEntity("定位失败"));
                responseHandler.onResponesefinish();
            }
        }, false);

    }


    /**
     * 获取推荐店铺列表(包括缓存在本地的会员卡)
     */
    public static void getHomeShopList(HttpResponseHandler responseHandler) {
        // Picks the endpoint by login state, with the flag read using false as the fallback. A
        // logged-in user gets HOME_USER_SHOP_LIST with userID added. Otherwise HOME_SHOP_LIST is
        // posted with an empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        if (UserPF.readBoolean("IS_LOGIN", false)) {
            map.put("userID", UserPF.readString("USER_ID", ""));
            post(HOME_USER_SHOP_LIST, map, responseHandler);
        } else {
            post(HOME_SHOP_LIST, map, responseHandler);
        }
    }


    /**
     * 根据商家id获取项目列表
     */
    public static void getHomeProjectList(Context ctx, int sellerId, int fristPage, HttpResponseHandler hander) {
        // sellerId is the only body field. The Context and fristPage go unchanged to the inherited
        // overload that takes them.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sellerId", sellerId);
        post(ctx, HOME_PROJECT_LIST, HOME_PROJECT_LIST + sellerId + sellerId, map, fristPage, hander);
    }

    /**
     * 获取引导页面图
     */
    public static void getGuideImage(HttpResponseHandler responseHandler) {
        // The endpoint takes no parameters, so an empty map is sent rather than null; getAllCity
        // passes null instead.
        post(GUIDE_IMAGE_LIST, new HashMap<String, Object>(), responseHandler);
    }

    /**
     * 根据商家id获取图片列表
     */
    public static void getSellerImagesList(Context ctx, int sellerId, int fristPage, HttpResponseHandler hander) {
        // The extra string given to post is the URL followed by the seller id. Seller 12, for
        // example, yields SELLER_IMAGES_LIST + "12", while the request itself still goes to
        // SELLER_IMAGES_LIST.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sellerId", sellerId);
        post(ctx, SELLER_IMAGES_LIST, SELLER_IMAGES_LIST + sellerId, map, fristPage, hander);
    }

    /**
     * 获取景区图片列表
     */
    public static void getScenicImagesList(Context ctx, int projectId, int fristPage, HttpResponseHandler hander) {
        // Same pattern as the seller images, keyed by project: project 4 gives
        // ScenicSportsDetail_IMAGES_LIST + "4" as the extra string.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("projectId", projectId);
        post(ctx, ScenicSportsDetail_IMAGES_LIST, ScenicSportsDetail_IMAGES_LIST + projectId, map, fristPage, hander);
    }


    /**
     * 根据商家id获取评论列表
     */
    public static void getSellerCommentList(Context ctx, int sellerId, int pageIndex, int pageMax, int fristPage, HttpResponseHandler hander) {
        // pageIndex and pageMax go in the body, but the extra string holds only the seller id.
        // Pages 1 and 2 of seller 5 therefore both pass SELLER_COMMENT_LIST + "5".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sellerId", sellerId);
        map.put("pageIndex", pageIndex);
        map.put("pageMax", pageMax);
        post(ctx, SELLER_COMMENT_LIST, SELLER_COMMENT_LIST + sellerId, map, fristPage, hander);
    }

    /**
     * 添加商家评论
     */
    public static void addSellerComment(int sellerId, float score, String content, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id is read with an empty-string fallback, so a comment sent while no user is
        // stored carries an empty userId. The float score is sent under the key apprise.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("sellerId", sellerId);
        map.put("apprise", score);
        map.put("content", content);
        post(ADD_SELLER_COMMENT, map, handler);
    }


    /**
     * 获取商家推荐列表列表
     *
     * @param typeName 类别名称
     */
    public static void getRecommedSeller(Context ctx, String typeName, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This call does not wait for a location. Coordinates come from LocationUtil's static
        // getters and the city from USER_CITY, and the request is posted at once.
        map.put("typeName", typeName);
        map.put("userLat", String.valueOf(LocationUtil.getLatitude()));
        map.put("userLng", String.valueOf(LocationUtil.getLongitude()));
        map.put("userCity", UserPF.readString("USER_CITY", ""));
        // The extra string is the URL with typeName appended. A null typeName is appended as the
        // text null by Java string concatenation.
        post(ctx, RECOMMEND_SELLER_LIST, RECOMMEND_SELLER_LIST + typeName, map, fristPage, handler);
    }

    /**
     * 获取商家顶部广告列表
     */
    public static void getSellerAdvertisementList(String typeName, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The caller's typeName is sent under the key advType.
        map.put("advType", typeName);//广告类型type值
        post(SELLER_ADVERTISEMENT_LIST, map, handler);
    }

    /**
     * 获取帅选后店铺列表
     */
    public static void getSellerList(final Context ctx, final String sellType, final int pageIndex, final int pageMax, final int fristPage, final HttpResponseHandler responseHandler) {
        // All parameters are final because the anonymous callback reads them later, after
        // LocationUtil delivers a location.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

            @Override
            public void OnSuccess(BDLocation location) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("sellerType", sellType);
                map.put("userLat", String.valueOf(location.getLatitude()));
                map.put("userLng", String.valueOf(location.getLongitude()));
                // The city is the one the user picked, stored under USER_CHOOSE_CITY_STRING, not
                // the city of the current location.
                map.put("userCity", UserPF.readString("USER_CHOOSE_CITY_STRING", ""));
                map.put("pageIndex", pageIndex);//起始页
                map.put("pageMax", pageMax);//每页最大条数
                // This post overload takes the Context and fristPage but no extra string, unlike
                // the per-id list calls.
                post(ctx, SELLER_LIST, map, fristPage, responseHandler);
            }

            @Override
            public void OnFail() {
                // Same failure pair as getLatestShopList: fail with a locating-failed entity, then
                // finish.
                responseHandler.onResponeseFail(new BaseJsonEntity("定位失败"));
                responseHandler.onResponesefinish();
            }

        }, false);
    }

    /**
     * 根据项目id获取所有可支付的支付类型
     */
    public static void getProjectPayTypeList(int projectId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only projectId is sent, boxed as Integer. No location or user data is added.
        map.put("projectId", projectId);
        post(LIST_PROJECT_PAY_TYPE, map, handler);
    }

    /**
     * 获取商家查询
     */
    public static void getSellerSearch(final Context ctx, final String keyword, final int pageIndex, final int pageMax, final int fristPage,
                                       final HttpResponseHandler responseHandler) {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

            @Override
            public void OnSuccess(BDLocation location) {
                // userId starts empty and is replaced only when IS_LOGIN is true. The key is
                // therefore always present, empty for anonymous users.
                String userId = "";
                if (UserPF.readBoolean("IS_LOGIN", false)) {
                    userId = UserPF.readString("USER_ID", "");
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", userId);
                map.put("sellerKeyword", keyword);
                map.put("userLat", String.valueOf(location.getLatitude()));
                map.put("userLng", String.valueOf(location.getLongitude()));
                map.put("pageIndex", pageIndex);//起始页
                map.put("pageMax", pageMax);//每页最大条数
                // Posted through the Context and fristPage overload, like getSellerList, with the
                // keyword under sellerKeyword.
                post(ctx, LIST_SELLER_BY_KEYWORD, map, fristPage, responseHandler);
            }

            @Override
            public void OnFail() {
                // Location failure is handled as in the other location-based calls: the fail
                // callback, then finish, and no request.
                responseHandler.onResponeseFail(new BaseJsonEntity("定位失败"));
                responseHandler.onResponesefinish();
            }
        }, false);
    }


    /**
     * 根据支付类型id获取所有时间价格表
     */
    public static void getDataAndPriceList(Context ctx, int payTypeId, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The extra string is LIST_DATE_PRICE followed by the pay type id, so id 3 gives
        // LIST_DATE_PRICE + "3".
        map.put("payTypeId", payTypeId);
        post(ctx, LIST_DATE_PRICE, LIST_DATE_PRICE + payTypeId, map, fristPage, handler);
    }

    /**
     * 根据支付类型id和时间获取票列表
     */
    public static void getProjectTourTicketList(Context ctx, int payTypeId, String time, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // payTypeId is sent under typeId. The extra string appends time and then the id, so time
        // "A" with id 3 gives LIST_PROJECT_TOUR_TICKET + "A3".
        map.put("typeId", payTypeId);
        map.put("time", time);
        post(ctx, LIST_PROJECT_TOUR_TICKET, LIST_PROJECT_TOUR_TICKET + time + payTypeId, map, fristPage, handler);
    }

    /**
     * 注册
     */
    public static void register(String mobile, String password, String smsCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        // The password goes through Base64Util.encryptBASE64 before entering the map. The mobile
        // number is sent as given, and the SMS code is sent under the key code.
        map.put("password", Base64Util.encryptBASE64(password));
        map.put("code", smsCode);
        post(REGISTER, map, handler);
    }

    /**
     * 登录
     */
    public static void login(String loginName, String password, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginName", loginName);
        // loginName is sent unchanged. The password takes the same Base64Util step as in register,
        // so the two calls must keep encoding it the same way.
        map.put("password", Base64Util.encryptBASE64(password));
        post(LOGIN, map, handler);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends only userID from USER_ID, with the empty-string fallback when none is stored.
        map.put("userID", UserPF.readString("USER_ID", ""));
        post(USER_INFO, map, handler);
    }

    /**
     * 修改登陆密码
     */
    public static void updateLoginPassowrd(String oldPass, String newPass, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // The old and new passwords are each encoded separately through Base64Util. Neither is
        // checked for emptiness here.
        map.put("oldPassword", Base64Util.encryptBASE64(oldPass));
        map.put("newPassword", Base64Util.encryptBASE64(newPass));
        post(UPDATE_LOGIN_PASSWORD, map, handler);
    }

    /**
     * 修改支付密码
     */
    public static void updatePayPassowrd(String oldPaypwd, String newPaypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Same shape as the login-password change, but under the keys oldPaypwd and newPaypwd, and
        // sent to UPDATE_Pay_PASSWORD.
        map.put("oldPaypwd", Base64Util.encryptBASE64(oldPaypwd));
        map.put("newPaypwd", Base64Util.encryptBASE64(newPaypwd));
        post(UPDATE_Pay_PASSWORD, map, handler);
    }

    /**
     * 忘记登陆密码时重置登陆密码
     */
    public static void resetLoginPassowrd(String mobile, String smsValidate, String newPass, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // No user id is sent. The account is named by the mobile number plus the SMS code, and
        // only the new password is encoded.
        map.put("mobile", mobile);
        map.put("code", smsValidate);
        map.put("newPassword", Base64Util.encryptBASE64(newPass));
        post(RESET_LOGIN_PASSWORD, map, handler);
    }

    /**
     * 修改用户昵称,性别
     */
    public static void updateUserInfo(String nickname, String sex, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Both nickname and sex are always included, even when the caller changes only one of
        // them.
        map.put("nickname", nickname);
        map.put("sex", sex);
        post(UPDATE_USER_INFO, map, handler);
    }

    /**
     * 修改用户身份证号
     */
    public static void updateCardId(String idCardNumber, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Sent under the key IDCardNumber, with that exact capitalisation.
        map.put("IDCardNumber", idCardNumber);
        post(UPDATE_ID_CARD, map, handler);
    }

    /**
     * 查询余额充值的订单记录
     */
    public static void getRechargeOrderList(int pageIndex, int pageMax, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user is identified by loginNum from USER_DUO_BAO_ACCOUNT rather than by USER_ID.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        map.put("pageIndex", pageIndex);//起始页
        map.put("pageMax", pageMax);//每页最大条数
        post(QUERY_RECHARGE_ORDER_LIST, map, handler);
    }

    /**
     * 创建安卓景区订单
     */
    public static void createScenicSpotsOrder(int projectId, int payTypeId, String useDate, String connectPerson, String connectPhone, List<ProjectTourTicket> list, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("projectId", projectId);
        map.put("useDate", useDate);
        // payTypeId travels under typeId, the same key getProjectTourTicketList uses.
        map.put("typeId", payTypeId);
        map.put("connectPerson", connectPerson);
        map.put("connectPhone", connectPhone);
        // fastjson turns the ticket list into one JSON string, so the server receives it as a
        // single field. An empty list becomes [] and a null list becomes the text null.
        map.put("tickList", JSON.toJSONString(list));
        post(SCENIC_SPOTS_ORDER_CREATE, map, handler);
    }

    /**
     * 获取用户景区订单列表
     */
    public static void getScenicSpotsOrderList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Lists orders by userId with a lower-case d, unlike the profile calls, which send userID.
        map.put("userId", UserPF.readString("USER_ID", ""));
        post(SCENIC_SPOTS_ORDER_LIST, map, handler);
    }

    /**
     * 获取用户某景区订单详情
     */
    public static void getScenicSpotsOrderDetail(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Looked up by orderCode alone, with no user identifier attached.
        map.put("orderCode", orderCode);
        post(SCENIC_SPOTS_ORDER_DETAIL, map, handler);
    }

    /**
     * 修改用户手机
     */
    public static void updateMobile(String mobile, String smsCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("mobile", mobile);
        // Changing the mobile number needs the SMS code for the new number and the pay password.
        // The pay password is encoded like the other passwords.
        map.put("code", smsCode);
        map.put("paypwd", Base64Util.encryptBASE64(paypwd));
        post(USER_UPDATE_MOBILE, map, handler);
    }

    /**
     * 发送短信校验（在需要时_验证手机号）
     */
    public static void sendSms(String toMobile, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the target number is sent. This method does not read any login state.
        map.put("toMobile", toMobile);
        post(SEND_SMS, map, handler);
    }

    /**
     * 发送邮件验证（邮箱）
     */
    public static void sendEmail(String tomail, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The address is sent under the key tomail.
        map.put("tomail", tomail);
        post(SEND_EMAIL, map, handler);
    }

    /**
     * 修改邮箱
     */
    public static void updateEmail(String email, String smsCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("email", email);
        // Mirrors updateMobile: the code is sent under code, and the pay password is encoded
        // before sending.
        map.put("code", smsCode);
        map.put("paypwd", Base64Util.encryptBASE64(paypwd));
        post(USER_UPDATE_EMAIL, map, handler);
    }

    /**
     * 获取用户账户信息
     */
    public static void getUserAccountInfo(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends only userID.
        map.put("userID", UserPF.readString("USER_ID", ""));
        post(USER_ACCOUNT_INFO, map, handler);
    }

    /**
     * 获取用户账户透支额度和已透支金额
     */
    public static void getUserOverdraft(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // This overload reads the account from USER_DUO_BAO_ACCOUNT. The two-argument overload
        // below sends an account the caller supplies instead.
        map.put("loginnum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(USER_ACCOUNT_OVERDRAFT, map, handler);
    }

    /**
     * 获取用户账户透支额度和已透支金额
     */
    public static void getUserOverdraft(HttpResponseHandler handler, String loginnum) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same endpoint and key as the one-argument overload, used to query an account other than
        // the stored one.
        map.put("loginnum", loginnum);
        post(USER_ACCOUNT_OVERDRAFT, map, handler);
    }

    /**
     * 获取新消息数量
     */
    public static void getNewMessageCounts(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends both identifiers, userId and loginnum, the same pair getMessageList sends.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("loginnum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(MESSAGE_NEW_COUNT, map, handler);
    }

    /**
     * 删除消息
     */
    public static void DeleteMessage(HttpResponseHandler handler, int id) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The handler comes first in this signature, unlike most methods here. The message id is
        // sent together with the stored userId.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("id", id);
        post(MESSAGE_DELETE, map, handler);
    }


    /**
     * 获取用户账户收支明细
     */
    public static void getUserAccountDetail(int pageIndex, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Only pageIndex is sent, with no page size; getMessageList, by contrast, fixes the page
        // size at 10.
        map.put("pageIndex", pageIndex);
        post(USER_ACCOUNT_DETAIL, map, handler);
    }

    /**
     * 修改或者添加用户支付宝账户
     */
    public static void updateAliAccount(String aliAccount, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Used both to add and to change the account, since only userID and aliAccount are sent
        // either way.
        map.put("aliAccount", aliAccount);
        post(UPDATE_ALI_ACCOUNT, map, handler);
    }

    /**
     * 修改用户地址
     */
    public static void updateAddress(String address, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // The address replaces the stored one for the user named by userID.
        map.put("address", address);
        post(USER_UPDATE_ADDRESS, map, handler);
    }

    /**
     * 余额支付
     */
    public static void useBalancePay(String orderCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        // TextUtils.isEmpty is true for both null and "". A missing pay password is therefore sent
        // as an empty string instead of being encoded, while a non-empty one is encoded. The
        // balance-pay methods below follow the same rule.
        map.put("paypwd", TextUtils.isEmpty(paypwd) ? "" : Base64Util.encryptBASE64(paypwd));
        post(USE_BALANCE_PAY, map, handler);
    }

    /**
     * 上传头像
     */
    public static void uploadHeadportrait(String filePath, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // Uses the post overload that also takes a File. new File throws NullPointerException when
        // filePath is null, before any request is made.
        post(UPLOAD_HEADPORTRAIT, map, new File(filePath), handler);
    }

    /**
     * 检测手机号码是否已注册
     */
    public static void checkPhone(String mobile, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the mobile number is sent, so this can run before any user is stored.
        map.put("mobile", mobile);
        post(CHECK_MOBILE, map, handler);
    }

    /**
     * 检测邮箱是否已注册
     */
    public static void checkEmail(String email, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same as checkPhone, but with the email address.
        map.put("email", email);
        post(CHECK_EMAIL, map, handler);
    }

    /**
     * 获取会员卡列表
     */
    public static void membershipCardList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // isMemberList is always sent as true from this method.
        map.put("isMemberList", true);
        post(MEMBER_SHIP_CARD_LIST, map, handler);
    }

    /**
     * 添加会员卡
     */
    public static void membershipCardAdd(int sellerId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // The seller id is sent under sellID, together with the stored userID.
        map.put("sellID", sellerId);
        post(MEMBER_SHIP_CARD_ADD, map, handler);
    }

    /**
     * 置顶会员卡
     */
    public static void membershipCardStick(int memberId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the membership record id is sent. No user id is added, unlike the add, delete and
        // check calls.
        map.put("memberID", memberId);
        post(MEMBER_SHIP_CARD_STICK, map, handler);
    }

    /**
     * 添加某商家到最顶图标
     */
    public static void membershipCardAddAndStick(int sellerId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same keys as membershipCardAdd; only the endpoint differs.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("sellID", sellerId);
        post(MEMBER_SHIP_CARD_ADD_AND_STICK, map, handler);
    }

    /**
     * 删除会员卡
     */
    public static void membershipCardDel(int sellerId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Deletion is keyed by seller id under sellID plus userID, not by the member id that
        // membershipCardStick uses.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("sellID", sellerId);
        post(MEMBER_SHIP_CARD_DEL, map, handler);
    }

    /**
     * 查看某商家是否已经会员卡
     */
    public static void membershipCardCheck(int sellerId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same userID and sellID pair as add and delete.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("sellID", sellerId);
        post(MEMBER_SHIP_CARD_CHECK, map, handler);
    }

    /**
     * 获取所有地区集合
     */
    public static void getAllCity(Context ctx, int fristPage, HttpResponseHandler handler) {
        // Passes null as the parameter map and gives no extra string. The Context and fristPage
        // still reach the inherited overload.
        post(ctx, GET_ALL_CITY, null, fristPage, handler);
    }

    /**
     * 获取商家详情
     */
    public static void getSellerDetail(final int id, final HttpResponseHandler responseHandler) {
        // The seller details are sent with the user's coordinates, so this request waits for a
        // location and is never sent without one.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(BDLocation location) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userLat", String.valueOf(location.getLatitude()));
                map.put("userLng", String.valueOf(location.getLongitude()));
                // The seller id is added inside the callback, next to the coordinates, using the
                // final parameter id.
                map.put("sellerId", id);
                post(GET_SELLER_BY_ID, map, responseHandler);
            }

            @Override
            public void OnFail() {
                // Same fail-then-finish pair as the other location-based calls.
                responseHandler.onResponeseFail(new BaseJsonEntity("定位失败"));
                responseHandler.onResponesefinish();
            }
        }, false);

    }

    /**
     * 微信支付
     */
    public static void wxPay(String orderCode, String notifyUrl, double price, String body, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderCode", orderCode);
        map.put("notifyUrl", notifyUrl);
        // appType is always the literal ANDROID. price is boxed as Double, and the caller supplies
        // notifyUrl.
        map.put("appType", "ANDROID");
        map.put("price", price);
        map.put("body", body);
        post(WX_PAY_TOUR_ORDER, map, handler);
    }

    /**
     * 获取用户可使用的支付余额
     */
    public static void getPaymentBalance(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads the account from USER_DUO_BAO_ACCOUNT under loginNum.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(GET_PAYMENT_BALANCE, map, handler);
    }

    /**
     * 创建返款订单
     */
    public static void backOrder(String orderCode, double price, String serviceType, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends both userId and loginNum from UserPF, along with the order code, the price and
        // serviceType.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        map.put("serviceType", serviceType);
        map.put("orderCode", orderCode);
        map.put("price", price);
        post(BACK_ORDER, map, handler);
    }

    /**
     * 查询返款订单详情
     */
    public static void getBackOrderDetail(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The order code is sent with the stored userId.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        post(BACK_ORDER_DETAIL, map, handler);
    }

    /**
     * 根据商家id查询所有学校食谱
     */
    public static void getSchoolMenuList(Context ctx, int sellerId, int pageIndex, int pageMax, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Paged like the comment list: the page fields go in the body, and the extra string holds
        // only the seller id.
        map.put("sellerId", sellerId);
        map.put("pageIndex", pageIndex);
        map.put("pageMax", pageMax);
        post(ctx, GET_SCHOOL_MENU_LIST, GET_SCHOOL_MENU_LIST + sellerId, map, fristPage, handler);
    }

    /**
     * 查询某商家所有餐馆
     */
    public static void getSchoolRestauranList(Context ctx, int sellerId, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sellerId", sellerId);
        // The extra string is GET_SCHOOL_RESTAURANS followed by the seller id.
        post(ctx, GET_SCHOOL_RESTAURANS, GET_SCHOOL_RESTAURANS + sellerId, map, fristPage, handler);
    }

    /**
     * 根据餐厅id获取所有菜品类型列表
     */
    public static void getSchoolMealType(int restauranId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The parameter restauranId is sent under the key restaurantId.
        map.put("restaurantId", restauranId);
        post(GET_SCHOOL_MEAL_TYPE, map, handler);
    }

    /**
     * 根据菜品类型Id查询所有菜品
     */
    public static void getSchoolMealDetail(int typeId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // typeId is sent under cuisineTypeId.
        map.put("cuisineTypeId", typeId);
        post(GET_SCHOOL_MEAL_LIST, map, handler);
    }

    /**
     * 创建索餐订单
     */
    public static void createMealOrder(MealOrderParameter mealOrderParameter, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Every field comes from the MealOrderParameter, userId and loginNum included, so this
        // method reads nothing from UserPF and the caller must fill them.
        map.put("orderPrice", mealOrderParameter.getOrderPrice());
        map.put("userId", mealOrderParameter.getUserId());
        map.put("loginNum", mealOrderParameter.getLoginNum());
        map.put("restaurantId", mealOrderParameter.getRestaurantId());
        map.put("sellerId", mealOrderParameter.getSellerId());
        map.put("orderWords", mealOrderParameter.getOrderWords());
        map.put("bookDate", mealOrderParameter.getBookDate());
        map.put("takeDate", mealOrderParameter.getTakeDate());
        map.put("connectPerson", mealOrderParameter.getConnectPerson());
        // The contact address is sent under the shorter key address.
        map.put("address", mealOrderParameter.getConnectAddress());
        map.put("connectPhone", mealOrderParameter.getConnectPhone());
        // detailData is serialised to one JSON string with fastjson, just as the ticket list is in
        // createScenicSpotsOrder.
        map.put("detailData", JSON.toJSONString(mealOrderParameter.getDetailData()));
        post(MEAL_ORDER_CREATE, map, handler);
    }

    /**
     * 查询用户所有索餐订单
     */
    public static void getMealOrderList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Lists meal orders by the stored userId.
        map.put("userId", UserPF.readString("USER_ID", ""));
        post(MEAL_ORDER_LIST, map, handler);
    }

    /**
     * 查询索餐订单详情
     */
    public static void getMealOrderDetail(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Looked up by orderCode alone.
        map.put("orderCode", orderCode);
        post(MEAL_ORDER_DETAIL, map, handler);
    }

    /**
     * 获取酒店房间列表
     */
    public static void getHotelRoomList(Context ctx, int sellerId, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sellerId", sellerId);
        // The extra string is HOTELROOM_LIST followed by the seller id, so seller 9 gives
        // HOTELROOM_LIST + "9".
        post(ctx, HOTELROOM_LIST, HOTELROOM_LIST + sellerId, map, fristPage, handler);
    }

    /**
     * 获取房间预定时段列表
     */
    public static void getHotelRoomTypeList(int roomId, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only roomId is sent.
        map.put("roomId", roomId);
        post(HOTELROOM_BOOK_TYPELIST, map, handler);
    }

    /**
     * 创建订房订单
     */
    public static void createHotelRoomOrder(int sellerId, int typeId, int roomId, int roomCount, String checkinDate, String checkinLasttime, String checkinPreference, String connectPhone, String chonnectPerson, Boolean receiptFlag, Boolean cancelFlag, double orderPrice, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Caller arguments are mixed with userId and loginNum read from UserPF.
        map.put("sellerId", sellerId);
        map.put("typeId", typeId);
        map.put("roomId", roomId);
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        map.put("roomCount", roomCount);
        map.put("checkinDate", checkinDate);
        map.put("checkinLasttime", checkinLasttime);
        map.put("checkinPreference", checkinPreference);
        map.put("connectPhone", connectPhone);
        // The parameter chonnectPerson goes out under a key of the same spelling. The other order
        // calls send connectPerson.
        map.put("chonnectPerson", chonnectPerson);
        // receiptFlag and cancelFlag are boxed Booleans and can be null, which HashMap stores as
        // is. cancelFlag is sent under cancel_flag.
        map.put("receiptFlag", receiptFlag);
        map.put("cancel_flag", cancelFlag);
        // The total is sent as a double. It is not recomputed from roomCount here.
        map.put("orderPrice", orderPrice);
        post(SAVE_HOTELROOM_ORDER, map, handler);
    }

    /**
     * 查询用户所有订房订单
     */
    public static void getHotelRoomOrderList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Lists hotel orders by the stored userId.
        map.put("userId", UserPF.readString("USER_ID", ""));
        post(HOTELROOM_ORDER_LIST, map, handler);
    }

    /**
     * 查询订房订单详情
     */
    public static void getHotelOrderDetail(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Looked up by orderCode alone.
        map.put("orderCode", orderCode);
        post(HOTELROOM_ORDER_DETAIL, map, handler);
    }


    /**
     * 获取建议列表
     */
    public static void getSuggestionList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Keyed by userId only.
        map.put("userId", UserPF.readString("USER_ID", ""));
        post(GET_SUGESTION_LIST, map, handler);
    }


    /**
     * 获取消息列表
     */
    public static void getMessageList(HttpResponseHandler handler, int pageIndex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("loginnum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        map.put("pageIndex", pageIndex);
        // The page size is fixed at 10, so callers choose only the page index.
        map.put("pageMax", 10);
        post(MESSAGE_LIST, map, handler);
    }

    /**
     * 保存意见反馈
     */
    public static void saveSuggestion(String sugComtext, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads userId and phone from UserPF without checking IS_LOGIN. suggestionFeedback posts
        // to the same path but blanks both when the user is logged out.
        map.put("userId", UserPF.readString("USER_ID", ""));
        map.put("sugPhone", UserPF.readString("USER_PHONE", ""));
        map.put("sugComtext", sugComtext);
        post(SAVE_SUGESTION, map, handler);
    }

    /**
     * 代办订单查询
     */
    public static void findAgencyOrder(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The exact search and the fuzzy search below send the same two fields and differ only in
        // endpoint.
        map.put("orderCode", orderCode);
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(AGENCY_FIND_BY_ORDERCODE, map, handler);
    }

    /**
     * 代办订单模糊查询
     */
    public static void agencyFuzzySearch(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same fields as findAgencyOrder, posted to the fuzzy endpoint.
        map.put("orderCode", orderCode);
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(AGENCY_FUZZY_SEARCH, map, handler);
    }

    /**
     * 获取代办中心未处理订单数量
     */
    public static void getUntreatedOrder(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the stored account is sent.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(GET_UNTREATED_ORDER_COUNT, map, handler);
    }

    /**
     * 根据订单类型和订单状态获取订单列表
     *
     * @param status 订单状态  PROTREATED 待处理订单  DONE酒店完成订单
     * @param type   订单类型  HOTEL
     */
    public static void getAgencyOrderList(String status, String type, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The stored account is sent together with the type and status the caller gives, under
        // orderType and status.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        map.put("orderType", type);
        map.put("status", status);
        post(GET_AGENCY_ORDER, map, handler);
    }

    /**
     * 代办-处理景区订单
     */
    public static void agencyHandleTourOrder(String orderCode, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only orderCode is sent.
        map.put("orderCode", orderCode);
        post(HANDLE_TOUR_ORDER, map, handler);
    }

    /**
     * 代办-确认订单
     */
    public static void agencyAffirmOrder(String orderCode, String type, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The caller's type goes under orderType.
        map.put("orderCode", orderCode);
        map.put("orderType", type);
        post(AGENCY_AFFIRM_ORDER, map, handler);
    }

    /**
     * 处理酒店订单状态
     */
    public static void agencyHotelOrderService(String orderCode, String status, String payType, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The order code, the new status and the pay type are all passed through as strings.
        map.put("orderCode", orderCode);
        map.put("status", status);
        map.put("payType", payType);
        post(HOTELROOM_ORDER_SERVICE, map, handler);
    }

    /**
     * 一卡通余额支付
     *
     * @param appType      APPType是安卓ANDROID还是IOS
     * @param appversion   app的版本号
     * @param paytype      支付方式
     * @param type         一卡通注册用户的账号或一卡通的卡号
     * @param orderCode    订单号
     * @param paypwd       支付密码
     */
    public static void useBalancePayCard(String appType, String appversion, String paytype, String type, String orderCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // appType is sent under the lower-case key apptype. The card or account identifier goes
        // under type.
        map.put("apptype", appType);
        map.put("appversion", appversion);
        map.put("paytype", paytype);
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        // The same empty-password rule as useBalancePay applies.
        map.put("paypwd", TextUtils.isEmpty(paypwd) ? "" : Base64Util.encryptBASE64(paypwd));
        map.put("type", type);
        post(BALANCE_PAY_CARD, map, handler);
    }

    /**
     * 景区余额支付
     */
    public static void useBalancePayTour(String orderCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Shape identical to useBalancePay; only the endpoint differs.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        map.put("paypwd", TextUtils.isEmpty(paypwd) ? "" : Base64Util.encryptBASE64(paypwd));
        post(BALANCE_PAY_TOUR, map, handler);
    }

    /**
     * 索餐余额支付
     */
    public static void useBalancePayMeal(String orderCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same fields and password rule, sent to the meal endpoint.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        map.put("paypwd", TextUtils.isEmpty(paypwd) ? "" : Base64Util.encryptBASE64(paypwd));
        post(BALANCE_PAY_MEAL, map, handler);
    }

    /**
     * 余额订房支付
     */
    public static void useBalancePayHotel(String orderCode, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same fields and password rule, sent to the hotel endpoint.
        map.put("userID", UserPF.readString("USER_ID", ""));
        map.put("orderCode", orderCode);
        map.put("paypwd", TextUtils.isEmpty(paypwd) ? "" : Base64Util.encryptBASE64(paypwd));
        post(BALANCE_PAY_HOTEL, map, handler);
    }

    /**
     * 获取订单流程
     */
    public static void getHotelOrderFlow(String orderCode, String orderType, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // orderType comes from the caller, so any order type the server accepts can be sent, not
        // only hotel orders.
        map.put("orderCode", orderCode);
        map.put("orderType", orderType);
        post(GET_ORDER_FLOW, map, handler);
    }

    /**
     * 检查版本更新
     */
    public static void checkForUpDate(String appType, String appVersion, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Here appType and appVersion use camel-case keys, unlike the apptype and appversion keys
        // of the payment calls.
        map.put("appType", appType);
        map.put("appVersion", appVersion);
        post(CHECK_VERSION_UPDATE, map, handler);
    }

    /**
     * 获取费率列表
     */
    public static void getRateList(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends only userID.
        map.put("userID", UserPF.readString("USER_ID", ""));
        post(RATE_LIST, map, handler);
    }

    /**
     * 根据账号查询用户
     */
    public static void findByLoginnum(String loginnum, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The account given by the caller is sent under loginnum.
        map.put("loginnum", loginnum);
        post(FIND_BY_LOGINNUM, map, handler);
    }

    /**
     * 修改最大不输入密码金额
     */
    public static void updateMaxMoney(float maxMoney, String paypwd, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userID", UserPF.readString("USER_ID", ""));
        // The limit is a float sent as maxNopassMoney. The pay password is encoded without the
        // empty check the balance-pay methods use.
        map.put("maxNopassMoney", maxMoney);
        map.put("paypwd", Base64Util.encryptBASE64(paypwd));
        post(UPDATE_MAX_MONEY, map, handler);
    }

    /**
     * 意见反馈
     */
    public static void suggestionFeedback(String sugComtext, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // When the user is logged out, userId and sugPhone are still sent, but as empty strings,
        // so the request always has the same three keys.
        if (UserPF.readBoolean("IS_LOGIN", false)) {
            map.put("userId", UserPF.readString("USER_ID", ""));
            map.put("sugPhone", UserPF.readString("USER_PHONE", ""));
        } else {
            map.put("userId", "");
            map.put("sugPhone", "");
        }

        map.put("sugComtext", sugComtext);
        post(SUGGESTION_FEEDBACK, map, handler);
    }

    /**
     * 余额充值
     */
    public static void rechargeToBalance(String apptype, String appversion, String paytype, String loginnum, String money, Float poundage, HttpResponseHandler handler) {
        // Guarded by IS_LOGIN through the one-argument readBoolean. If that check fails, nothing
        // is posted and the handler gets no callback at all from this call.
        if (UserPF.readBoolean("IS_LOGIN")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("apptype", apptype);
            map.put("appversion", appversion);
            map.put("paytype", paytype);
            map.put("loginnum", loginnum);
            // money is passed as a String, and poundage is a boxed Float that may be null.
            map.put("money", money);
            map.put("poundage", poundage);
            post(RECHARGE_TO_BALANCE, map, handler);
        }
    }

    /**
     * 一卡通_挂失一卡通
     */
    public static void cardLoss(String loginNum, String password, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginNum", loginNum);
        // The password is encoded like the account passwords before sending.
        map.put("password", Base64Util.encryptBASE64(password));
        post(CARD_LOSS, map, handler);
    }

    /**
     * 一卡通_查询一卡通消费
     *
     * @param loginNum   支付宝账号或对方远通账号或多宝账号或银行卡号
     * @param detailType 交易类型：0支出,1收入
     * @param startTime  查询交易的起始时间
     * @param endTime    查询交易的结束时间
     */
    public static void cardQuery(String loginNum, String detailType, String startTime, String endTime, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // All four filters are passed through as strings. No user data from UserPF is added.
        map.put("loginNum", loginNum);
        map.put("detailType", detailType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        post(CARD_QUERY, map, handler);
    }


    /**
     * 一卡通_获取一卡通可提现金额
     */
    public static void cardGetCandraw(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The withdrawable amount is queried for the stored account.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(CARD_GET_CANDRAW, map, handler);
    }

    /**
     * 一卡通_获取一卡通余额
     */
    public static void cardBalance(HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same stored account, sent to the balance endpoint.
        map.put("loginNum", UserPF.readString("USER_DUO_BAO_ACCOUNT", ""));
        post(CARD_BALANCE, map, handler);
    }

    /**
     * 一卡通_一卡通充值
     *
     * @param appType   APPType是安卓ANDROID还是IOS
     * @param payType   支付方式
     * @param loginNum  未报、远通、支付宝账号或一卡通卡号
     * @param appVersion app的版本号
     * @param type      一卡通的消费类型
     * @param money     充值金额，也是订单金额
     * @param poundage  手续费
     */
    public static void cardCreateOrder(String appType, String appVersion, String payType, String loginNum, String loginNum2, String money, Float poundage, String type, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apptype", appType);
        map.put("appversion", appVersion);
        map.put("paytype", payType);
        map.put("loginNum", loginNum);
        // loginNum2 is sent as toLoginnum next to loginNum. money stays a String, while poundage
        // is a boxed Float.
        map.put("toLoginnum", loginNum2);
        map.put("money", money);
        map.put("poundage", poundage);
        map.put("type", type);
        post(CARD_CREATE_ORDER, map, handler);
    }

    /**
     * 根据用户账号查询该用户在所有一卡通记录
     *
     * @param loginNum   对方账号：淘宝、未报、远通、支付宝账号
     */
    public static void CardUserPurview(String loginNum, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the caller's account is sent.
        map.put("loginNum", loginNum);
        post(CARD_USER_PURVIEW, map, handler);
    }

    /**
     * 查询企业客户
     */
    public static void findCompany(Context ctx, String loginNum, int fristPage, HttpResponseHandler handler) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginNum", loginNum);
        // The extra string is USER_FIND_COMPANY followed by loginNum, so loginNum "abc" gives
        // USER_FIND_COMPANY + "abc", and a null account gives USER_FIND_COMPANY + "null".
        post(ctx, USER_FIND_COMPANY, USER_FIND_COMPANY + loginNum, map, fristPage, handler);
    }
}
