/*
 * Queries red packet data for a user and a scene. Both methods send the same two fields, userId
 * and sceneType, with the Session token through a one-off anonymous HttpAuthHelper. They differ
 * only in the path under /appperson and in the result type the callback receives.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.RedPacketDetailItem;
import com.js.theatre.model.RedPacketItem;
import com.js.theatre.session.Session;

import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

public class RedPacketDao {

    /**
     * Filled by getInstance on its first call and returned on every later call.
     */
    private static RedPacketDao instance;

    public static RedPacketDao getInstance() {
        if (instance == null) {
            instance = new RedPacketDao();
        }

        return instance;
    }

    /**
     * Posts to /appperson/getRedPackage and yields a single RedPacketItem. Here userId is already
     * a String, unlike in PayDao, where it is converted from a long.
     */
    public void isHaveRedPacket(Context context, final String userId,final String sceneType,
                                HttpAuthCallBack<RedPacketItem> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<RedPacketItem>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("userId", userId );
                params.put("sceneType", sceneType );

            }

            @Override
            public String getRequesetURL() {
                return "/appperson/getRedPackage";
            }

            @Override
            public String getToken() {
                // Read from Session each time the helper calls getToken.
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };

        httpAuthHelper.sendRequest(context);

    }


    /**
     * Sends the same two fields as isHaveRedPacket, but to /appperson/getRedPackageList. The
     * callback receives one RedPacketDetailItem object.
     */
    public void getRedPacketDetail(Context context, final String userId,final String sceneType,
                                HttpAuthCallBack<RedPacketDetailItem> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<RedPacketDetailItem>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("userId", userId );
                params.put("sceneType", sceneType );

            }

            @Override
            public String getRequesetURL() {
                return "/appperson/getRedPackageList";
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

        // The method returns nothing; the result reaches the caller only through callBack.
        httpAuthHelper.sendRequest(context);

    }



}
