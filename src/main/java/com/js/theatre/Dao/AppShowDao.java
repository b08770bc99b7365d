/*
 * Sends the show requests: the filtered, paged show list, the list of show types and the
 * recommended search words. A single instance is created lazily and reused, as in the other Dao
 * classes. Each method builds a one-off anonymous HttpAuthHelper with the request parameters, the
 * server path, the session token and the caller's callback. It then sends the helper with the
 * given Context. The type and recommendation calls carry no parameters, and each returns one
 * comma-separated string to its callback.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.ShowDev;
import com.js.theatre.session.Session;

import java.util.List;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

/**
 * Builds and sends the show requests, one request helper per call.
 */
public class AppShowDao {
    /**
     * Set by the first getInstance call and then returned on every later call.
     */
    private static AppShowDao instance;

    private AppShowDao() {
    }

    public static AppShowDao getInstance() {
        if (instance == null) {
            instance = new AppShowDao();
        }
        return instance;
    }

    /**
     * 获取演出列表（分页）。筛选项为空串时不按该项筛选。
     *
     * @param dateType 时间筛选：today, tomorr, tswk, weekend, thisMonth, nextMonth 或 ""
     * @param showType 演出类型名称（getShowType 返回的一项）或 ""
     * @param keyword  搜索关键字或 ""
     */
    public void getShowList(final Context context, final String dateType, final String showType, final String keyword,
                            final int pageNum, final int perCount, final HttpAuthCallBack<List<ShowDev>> callBack) {

        // The anonymous helper captures the final filter and paging arguments, so concurrent calls
        // do not share parameter state.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Empty strings are put into the map as they are rather than left out, so the
                // request always carries all five keys.
                params.put("dateType", dateType);
                params.put("showType", showType);
                params.put("keyword", keyword);
                // Paging numbers become strings, e.g. pageNum 2 and perCount 20 are sent as "2"
                // and "20".
                params.put("pageNum", pageNum + "");
                params.put("perCount", perCount + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appshow/getShowList";
            }

            @Override
            public String getToken() {
                // The token is read from Session when the helper asks for it, so a token refreshed
                // after the call started is the one used.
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
     * 获取演出类型，结果为逗号分隔的类型名称
     */
    public void getShowType(final Context context, final HttpAuthCallBack<String> callBack) {

        // The same helper shape as getShowList, but with nothing to filter on.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {

            }

            @Override
            public String getRequesetURL() {
                return "/appshow/getShowType";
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
     * 获取推荐搜索词，结果为逗号分隔的关键字
     */
    public void dogetRecommendSearch(final Context context, final HttpAuthCallBack<String> callBack) {

        // Built the same way as getShowType; only the path differs.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {

            }

            @Override
            public String getRequesetURL() {
                return "/appshow/getRecommendSearch";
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
