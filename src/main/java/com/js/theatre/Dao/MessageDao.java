/*
 * Sends the request that fetches a user's new messages, grouped by category, to the caller's
 * callback. A single lazily created instance builds one anonymous HttpAuthHelper per call. That
 * helper carries the user id, the path, the session token read at request time, and the callback.
 */
package com.js.theatre.Dao;

import android.content.Context;

import com.js.theatre.model.MessageItem;
import com.js.theatre.session.Session;

import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

/**
 * Builds and sends the message requests.
 */
public class MessageDao {
    /**
     * Null until getInstance first runs, then reused for every later call.
     */
    private static MessageDao instance;

    private MessageDao() {
    }

    public static MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    /**
     * 获取用户的新消息，按分类分组；各页面把消息存到本地，并把这些分类标为未读。
     *
     * @param userId 用户id
     */
    public void getMessageList(final Context context, final String userId, final HttpAuthCallBack<MessageItem> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // The id is sent exactly as the caller formatted it; callers pass the numeric user
                // id already turned into a string.
                params.put("userId", userId);
            }

            @Override
            public String getRequesetURL() {
                return "/appmessage/getMessageList";
            }

            @Override
            public String getToken() {
                // Read from Session when the helper asks for it, not when getMessageList was
                // called.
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
