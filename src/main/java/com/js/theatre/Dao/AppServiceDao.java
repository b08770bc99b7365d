/*
 * Sends the service-page requests for paged electronic coupons and for child wristband positions.
 * A single instance is created on the first getInstance call and kept in a static field. Each
 * public method builds a throwaway anonymous HttpAuthHelper that supplies the request parameters,
 * the server path, the current session token and the caller's callback. It then hands the helper
 * the Context through sendRequest. The two child-position methods share one private builder and
 * differ only in path and result type.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.ChildrenLostInfo;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.session.Session;

import java.util.List;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

/**
 * Builds and sends the service page requests (electronic coupons, child tracking), one request
 * helper per call.
 */
public class AppServiceDao {
    /**
     * Null until the first getInstance call; after that it holds the one instance for the life of
     * the process.
     */
    private static AppServiceDao instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private AppServiceDao() {
    }

    public static AppServiceDao getInstance() {
        if (instance == null) {
            instance = new AppServiceDao();
        }
        return instance;
    }

    /**
     * 获取电子券列表（分页）
     *
     * @param type     券的类型
     * @param pageNum  页码，从1开始
     * @param perCount 每页条数
     */
    public void getAllCouponList(final Context context, final int type, final int pageNum, final int perCount,
                                 final HttpAuthCallBack<List<CouponTicket>> callBack) {

        // The anonymous helper captures the final arguments, so every call gets its own parameter
        // values and callback.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Integers go over the wire as strings, so type 2, pageNum 1 and perCount 10 are
                // sent as "2", "1" and "10".
                params.put("type", type + "");
                params.put("pageNum", pageNum + "");
                params.put("perCount", perCount + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appservice/getAllCouponList";
            }

            @Override
            public String getToken() {
                // The token is read from Session when the helper asks for it, not when
                // getAllCouponList was called, so it is the session's token at that moment.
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
     * 查询多个儿童手环的位置，结果为 GeoJSON FeatureCollection
     *
     * @param mac 手环 MAC，多个时由 StringUtil.getStringFromList 拼成一串
     */
    public void getChildLostInfo(final Context context, final String mac,
                                 final HttpAuthCallBack<ChildrenLostInfo> callBack) {
        sendChildLostRequest(context, "/appservice/getChildLostInfo", mac, callBack);
    }

    /**
     * 查询一个儿童手环的位置，结果为单个 GeoJSON Feature
     *
     * @param mac 手环 MAC
     */
    public void getSingleChildLostInfo(final Context context, final String mac,
                                       final HttpAuthCallBack<ChildrenLostInfo.Features> callBack) {
        sendChildLostRequest(context, "/appservice/getSingleChildLostInfo", mac, callBack);
    }

    /**
     * Shared builder: the only inputs that change are the path and the callback's result type, and
     * the MAC string is the single parameter.
     */
    private void sendChildLostRequest(final Context context, final String url, final String mac,
                                      final HttpAuthCallBack<?> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // The mac string is sent unchanged, whether it holds one MAC or several joined
                // ones.
                params.put("mac", mac);
            }

            @Override
            public String getRequesetURL() {
                return url;
            }

            @Override
            public String getToken() {
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                // Returned as a raw HttpAuthCallBack, which matches the helper's declared return
                // type whatever the wildcard was bound to.
                return callBack;
            }
        };
        helper.sendRequest(context);
    }
}
