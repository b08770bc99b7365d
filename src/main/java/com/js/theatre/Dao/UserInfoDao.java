/*
 * Wraps the app's account, coupon, points, balance, push and feedback server calls behind one
 * shared instance, plus static helpers that convert gender between display labels, code strings
 * and indexes. Every request method follows the same path: it builds an anonymous HttpAuthHelper
 * whose overrides supply the form parameters, a relative endpoint path, the current Session token
 * and the caller's callback, then calls sendRequest with the given Context. Results reach the
 * caller only through that callback, since the methods return nothing. The instance holds no
 * fields of its own, so calls can be made in any order.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.entities.SmallMoneyUseEntity;
import com.js.theatre.model.ChangeMoneyResult;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.model.Integral;
import com.js.theatre.model.IntegralDetail;
import com.js.theatre.model.OwnOrder;
import com.js.theatre.session.Session;

import java.util.List;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class UserInfoDao {

    /**
     * Gender codes as strings. getSexIndex produces them from display labels, and getSexIndexFrom
     * turns them into the indexes 0 to 2 that getSexName accepts.
     */
    public static final String SEX_SECREAT = "0";
    public static final String SEX_MEN = "1";
    public static final String SEX_WOMEN = "2";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserInfoDao() {

    }

    private static UserInfoDao instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserInfoDao getInstance() {
        if(instance == null) {
            instance = new UserInfoDao();
        }
        return instance;
    }


    /**
     * Maps the Chinese display labels for undisclosed, male and female to the codes "0", "1" and
     * "2", so "男" gives SEX_MEN, "1". For null or any other string, index stays null and null is
     * returned, so callers must handle that case.
     */
    public static String getSexIndex(String sex) {
        String index = null;
        if (sex != null) {
            if(sex.equals("保密"))
                index = SEX_SECREAT;
            else if(sex.equals("男"))
                index = SEX_MEN;
            else if(sex.equals("女"))
                index = SEX_WOMEN;
        }
        return index;
    }

    /**
     * Compares against the SEX_ constants with equals, so "2" gives 2. Null, " 1" or any other
     * text gives -1. The returned numbers line up with the cases in getSexName.
     */
    public static int getSexIndexFrom(String sex){
        if(sex!=null){
            if (sex.equals(SEX_SECREAT)){
                return 0;
            }else if (sex.equals(SEX_MEN)){
                return 1;
            }else if (sex.equals(SEX_WOMEN)){
                return 2;
            }else {
                return -1;
            }
        }else {
            return -1;
        }
    }

    /**
     * Turns an index from 0 to 2 back into its display label. A -1 from getSexIndexFrom, or any
     * other number, falls out of the switch and yields the empty string. Chaining the three
     * helpers round-trips, for example "女" to "2" to 2 to "女".
     */
    public static String getSexName(int sex) {
        switch (sex){
            case 0:
                return "保密";
            case 1:
                return "男";
            case 2:
                return "女";

        }
        return "";
    }

    /**
     * Sends one field change to /applogin/updateuser, passing type and content unchanged as form
     * values. The numeric id becomes text through string concatenation, so userid 42 is sent as
     * "42". Here the id is a long and the key is lowercase "userid".
     */
    public void doUpdateUserInfo(final Context context, final long userid, final String type, final String content, final HttpAuthCallBack<ResultModel> callBack) {
        HttpAuthHelper helper = new HttpAuthHelper() {

            // Called by the helper to fill the form map. The values come from the final parameters
            // captured by this anonymous class.
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid", "" + userid);
                map.put("content", content);
                map.put("type", type);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/updateuser";
            }

            // Reads Session whenever the helper invokes this. The token sent is the one held at
            // that moment, not at the time doUpdateUserInfo was called.
            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * Sends the whole profile as a single content value, with no type key. The format of content
     * is left entirely to the caller.
     */
    public void doUpdateUserAllInfo(final Context context, final long userid, final String content, final HttpAuthCallBack<ResultModel> callBack){
        HttpAuthHelper helper = new HttpAuthHelper() {

            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid", "" + userid);
                map.put("content", content);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/updateUserAllInfo";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //获取兴趣爱好
    public void doGetInterest(final Context context,final HttpAuthCallBack<String> callBack){
        // Requests the hobby list with no form parameters, because setRequestParams is left empty
        // and only the token accompanies the call. The reply is typed as a raw String for the
        // caller to parse.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {

            }

            @Override
            public String getRequesetURL() {
                return "/applogin/gethobby";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * Sends a path already held by the caller under the key "avatarPath". Only the two strings
     * pass through this method, never image bytes.
     */
    public void upLoaderIcon(final Context context, final String userid, final String urlpath, final HttpAuthCallBack<ResultModel> callBack) {
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid", userid);
                map.put("avatarPath", urlpath);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/uploadAvatar";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 修改登录密码
     * @param context
     * @param userid
     * @param oldPassword
     * @param newPassword
     * @param callBack
     */
    public void updateLoginPwd(final Context context, final String userid, final String oldPassword, final String newPassword, final HttpAuthCallBack<ResultModel> callBack){
        // Sends the old and new login passwords together in one request. No comparison or format
        // check happens here, so any verification of the old password is the server's outcome,
        // reported through the callback.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid", userid);
                map.put("oldPassword", oldPassword);
                map.put("newPassword", newPassword);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/updatePassword";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //我的优惠券
    public void getMyTicket(final Context context, final String userid, final String couponType, final int couponcardtype, final int pageNo, final int perCount, final HttpAuthCallBack<List<CouponTicket>> callBack){
        // Builds a paged coupon query. pageNo is sent under the key "pageNum", and the three ints
        // become decimal text: pageNo 1, perCount 10 and couponcardtype 0 are sent as "1", "10"
        // and "0". couponType stays a string and is passed as given.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid",userid);
                map.put("pageNum",""+pageNo);
                map.put("perCount",""+perCount);
                map.put("couponType",couponType);
                map.put("couponcardtype",""+couponcardtype);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/myCoupons";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //查看已使用兑劵
    public void HistoryTicket(final Context context,final String userid,final HttpAuthCallBack<List<CouponTicket>> callBack){
        // Lists used coupons for one user. The key is "userId" with a capital I, while getMyTicket
        // uses lowercase "userid", and the endpoint receives exactly the spelling written here.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userid);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/historyCoupons";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //领取优惠卷
    /**
     *
     * @param context
     * @param userid
     * @param couponId 优惠券id
     * @param callBack
     */
    public void  ReceiveCoupons(final Context context,final String userid,final String couponId,final HttpAuthCallBack<ChangeMoneyResult> callBack){
        // Claims coupon couponId for the user. The reply is typed as ChangeMoneyResult, the same
        // type changeMoneyByPoint uses, rather than CouponTicket.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userid);
                map.put("couponId",couponId);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/receiveCoupons";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //获取用户积分
    public void  GetMyPoint(final Context context,final String userId,final HttpAuthCallBack<Integral> callBack){
        // Fetches the user's points as an Integral, sending only the user id.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/getPoints";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 设置支付密码
     * @param context
     * @param userId
     * @param newPwd
     * @param callBack
     */
    public void SetPayPwd(final Context context,final String userId,final String newPwd,final HttpAuthCallBack<ResultModel> callBack){
        // Sets the payment password in one step with only the new value. CheckPayPwd is a separate
        // call that submits the current one, and nothing in this method requires calling it first.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("newPwd",newPwd);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/updatePwd";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //验证支付密码
    public void CheckPayPwd(final Context context,final String userId,final String oldPwd,final HttpAuthCallBack<ResultModel> callBack){
        // Sends the entered payment password under "oldPwd" to /applogin/confirmPwd. Whether it
        // matched arrives only in the ResultModel callback.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("oldPwd",oldPwd);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/confirmPwd";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 获取优惠卷详情
     * @param context
     * @param couponId 优惠卷单号
     * @param userId  用户id
     */
    public void getCouponsDetail(final Context context,final String couponId,final String userId,final HttpAuthCallBack<CouponTicket> callBack){
        // The parameter order is couponId before userId, the reverse of ReceiveCoupons. Both are
        // String, so swapped arguments at a call site would still compile.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("couponId",couponId);
                map.put("userId",userId);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/couponsDetail";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);

    }

    //获取积分变更详情
    public void GetPointUseDetail(final Context context,final String userId,final String pageNum,final String perCount,final HttpAuthCallBack<List<IntegralDetail>> callBack){
        // Paging values arrive as strings and go into the map unchanged, unlike getMyTicket, which
        // converts ints. Callers pass text such as "1" and "20".
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("pageNum",pageNum);
                map.put("perCount",perCount);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/pointDetail";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 获取订单列表
     * @param context
     * @param userId
     * @param pageNum
     * @param perCount
     * @param callBack
     */
    public void GetTicketOrderList(final Context context,final String userId,final String pageNum,final String perCount,final HttpAuthCallBack<List<OwnOrder>> callBack){
        // Uses the same userId, pageNum and perCount shape as GetPointUseDetail, but against
        // /appperson/getMyOrder, with results typed as a list of OwnOrder.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("pageNum",pageNum);
                map.put("perCount",perCount);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/getMyOrder";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 清空ID信息
     * @param context
     * @param userId
     * @param callBack
     */
    public void emptyPushId(final Context context,final String userId,final HttpAuthCallBack<ResultModel> callBack){
        // Asks /applogin/emptyPushId to clear the push id for the user, using the lowercase
        // "userid" key. resumePush is the counterpart that sends an id again.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid",userId);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/emptyPushId";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 恢复推送
     * @param context
     * @param userId
     * @param RegistrationID
     * @param mobiletype
     * @param callBack
     */
    public void resumePush(final Context context,final String userId,final String RegistrationID,final String mobiletype,final HttpAuthCallBack<ResultModel> callBack){
        // RegistrationID is sent under the key "pushid" and mobiletype under "mobiletype". The
        // endpoint sees these key names, not the Java parameter names.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userid",userId);
                map.put("mobiletype",mobiletype);
                map.put("pushid",RegistrationID);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/recoverPushId";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 获取绑定的账户信息
     * @param context
     * @param userId
     * @param callBack
     */
    public void getBindThridAccount(final Context context,final String userId,final HttpAuthCallBack<String> callBack){
        // Delivers the bound platforms as a raw String through the callback, leaving any parsing
        // to the caller.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/getBoundPlatform";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 绑定新的手机号码
     * @param context
     * @param userId
     * @param phone 需要绑定的手机号
     * @param smsCode 验证码
     * @param type
     * @param callBack
     */
    public void bindNewPhone(final Context context,final String userId,final String phone,final String smsCode,final String type,final HttpAuthCallBack<String> callBack){
        // Maps Java names to different form keys: phone becomes "tel" and smsCode becomes
        // "verificationCode". type is forwarded unchanged.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("tel",phone);
                map.put("verificationCode",smsCode);
                map.put("type",type);
            }

            @Override
            public String getRequesetURL() {
                return "/applogin/boundNewTel";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 积分兑换金额
     * @param context
     * @param userId
     * @param point 需要兑换的积分
     * @param callBack
     */
    public void changeMoneyByPoint(final Context context,final String userId,final String point,final HttpAuthCallBack<ChangeMoneyResult> callBack){
        // The point amount is a string passed as given. No numeric or range check is applied here
        // before sending, so input validation rests with the caller and the server's reply.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("point",point);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/changeMoneyByPoint";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 零钱变更明细
     * @param context
     * @param userId
     * @param pageNum
     * @param perCount
     * @param callBack
     */
    public void getBalanceDetail(final Context context,final String userId,final String pageNum,final String perCount,final HttpAuthCallBack<List<SmallMoneyUseEntity>> callBack){
        // Returns a paged history of balance changes, using the same string paging convention as
        // GetPointUseDetail, with items typed as SmallMoneyUseEntity.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("pageNum",pageNum);
                map.put("perCount",perCount);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/getBalanceDetail";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    //清除历史劵
    public void ClearHistoryTicket(final Context context,final String userid,final HttpAuthCallBack<ResultModel> callBack){
        // Posts to /appperson/emptyHistoryCoupons with the same "userId" key that HistoryTicket
        // uses for /appperson/historyCoupons.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userid);
            }

            @Override
            public String getRequesetURL() {
                return "/appperson/emptyHistoryCoupons";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 信息反馈
     * @param context
     * @param userId
     * @param content
     * @param mobiletype
     * @param callBack
     */
    public void postAdvice(final Context context,final String userId,final String content,final String mobiletype,final HttpAuthCallBack<ResultModel> callBack){
        // Sends feedback text with the device type. This is the only endpoint in this class under
        // the appsetting path rather than applogin or appperson.
        HttpAuthHelper helper=new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> map) {
                map.put("userId",userId);
                map.put("content",content);
                map.put("mobiletype",mobiletype);
            }

            @Override
            public String getRequesetURL() {
                return "/appsetting/feedBack";
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }
}
