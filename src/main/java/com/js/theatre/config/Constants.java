/*
 * Holds shared constant values: string keys for Hawk storage (cached banner and show list, login
 * fields, unread-message counts, config versions), the push-message type labels with matching
 * order keys, and payment tags and recharge-ticket types encoded as numeric strings. It also has
 * two labels for the kinds of coupon, one protocol number, and ImageUrl, the article image base
 * address built from the Server singleton. The class has no behaviour; other classes read these
 * values directly.
 */
package com.js.theatre.config;

public class Constants {

    //Hawk缓存键
    public static final String HAWK_BANNER_BUY = "banner_buy";
    public static final String HAWK_IMAGE_HOME = "imageText";
    public static final String HAWK_BANNER_HOME = "banner";
    /**
     * BuyFragment stores the latest first page of shows under this key and the banner list under
     * HAWK_BANNER_BUY, and reads both back to fill the screen before the network replies arrive.
     */
    public static final String HAWK_LIST_BUY = "performance_buy";
    public static final String HAWK_ADVER = "adver";
    public static final String HAWK_USERNAME = "userName";
    public static final String HAWK_PASSWORD = "password";
    public static final String HAWK_PWD = "pwd";
    public static final String HAWK_ISLOGIN = "isLogin";


    /**
     * This is evaluated once, when Constants is first loaded, from whatever Server.getInstance()
     * returns at that moment. It is not final, so it changes only if some code reassigns it.
     */
    public static String ImageUrl = Server.getInstance().getHttpServer()+"/article/";

    //推送消息类型
    public final static String ACTION_MSG_TYPE = "action_msg_type";
    //推送类型
    public final static String THEATRE = "剧院消息" ;//剧院
    public final static String ACTIVITY="活动消息" ;//活动消息
    public final static String OPERA="剧幕预告";//剧幕预告
    public final static String MOVIE="观影提醒" ;//观影提醒
    public final static String COUPONS="优惠券" ;//优惠券
    public final static String CAR="车辆失位" ;//车辆失位
    public final static String CHILDREN="儿童防走失" ;//儿童防走失

    /**
     * These order keys are plain identifiers, separate from the Chinese display labels above, so a
     * label can change without changing the key.
     */
    public final static String ACTIVITY_ORDER="activity_order";
    public final static String OPERA_ORDER="opera_order";
    public final static String MOVIE_ORDER="movie_order";
    public final static String COUPONS_ORDER = "coupons_order";   //优惠券
    public final static String CAR_ORDER = "car_order";   //车辆失位
    public final static String CHILDREN_ORDER = "children_order";   //儿童防走失


    //配置版本
    public static final String IBEACON_INFO_VERSION = "ibeacon_info_version";//ibeacon信息版本
    public static final String IBEACON_INFO_CONTENT = "ibeacon_info_content";//ibeacon信息内容

    //jpush标签
    public static final String STOP_JPUSH = "stop_jpush";

    //支付标签
    public static final String PAY_TAG_WALLETS_RECHARGE = "0";//钱包充值/积分
    /**
     * The tags are compared as strings, so callers must pass "0", "1" or "2" rather than ints.
     */
    public static final String PAY_TAG_BUG_TICKET = "1";//购票
    public static final String PAY_TAG_PAY_PARKING = "2";//停车支付

    //充值券类型
    public static final String RECHARGE_ALL = "0";   //充值购票 都可用
    /**
     * "0" is the only recharge type whose own comment marks it as usable for both recharge and
     * ticket purchase.
     */
    public static final String RECHARGE_BUG_TICKET = "1";   //充值购票
    public static final String RECHARGE_MALL = "2";//充值积分
    public static final String RECHARGE_PARKING = "3";//充值停车
    public static final String RECHARGE_RECHARGE = "4";//钱包充值

    //未读消息
    public static final String HAWK_ACTIVITY_UNREAD = "message_activity_unread";
    public static final String HAWK_SHOW_UNREAD = "message_unread";
    public static final String HAWK_OPERA_UNREAD = "message_opera_unread";
    public static final String HAWK_MOVIE_UNREAD = "message_movie_unread";
    public static final String HAWK_COUPONS_UNREAD = "message_coupons_unread";
    public static final String HAWK_THEATRE_UNREAD = "message_theatre_unread"; //剧院消息
    public static final String HAWK_CAR_UNREAD = "message_car_unread"; //车辆失位
    public static final String HAWK_CHILDREN_UNREAD = "message_children_unread"; //儿童防走失

    //大小券 区别
    public static final String allowance = "代金券"; //代金券
    public static final String recharge = "充值券"; //充值券

    //协议常量
    public static final int PROTOCOL_BUY_TICKET = 1000;

}
