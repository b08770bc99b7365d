/*
 * Sends the requests behind the home screen and the iBeacon setup. Each public method builds an
 * anonymous HttpAuthHelper whose overrides supply the request parameters, the path, a token and a
 * callback, then calls sendRequest with the given Context. Banner, article and shop lookups send
 * an empty token, while the collection, rule and iBeacon requests send the token held by Session.
 * The two iBeacon methods use their own callbacks instead of one from the caller: each compares
 * the server's reply with what DBControl has stored and rebuilds the stored table when they
 * differ, and the UUID method also stops BleService before the rebuild and starts it again
 * afterwards.
 */
package com.js.theatre.Dao;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.js.theatre.ble.model.BleUUID;
import com.js.theatre.ble.service.BleService;
import com.js.theatre.config.Constants;
import com.js.theatre.model.BannerItem;
import com.js.theatre.model.IbeaconInfo;
import com.js.theatre.model.IbeaconList;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.model.TheatreShopItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.DateUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class HomeDao {
    /**
     * Single shared instance, created on the first getInstance call; HomeDao keeps no other state,
     * so each method works only from its arguments and Session.
     */
    private static HomeDao instance;

    private HomeDao() {
    }

    public static HomeDao getInstance() {
        if (instance == null) {
            instance = new HomeDao();
        }
        return instance;
    }

    /**
     * Same text as the ruletype parameter key that GetRule sends.
     */
    public static final String TYPE = "ruletype";

    /**
     * The type string goes out unchanged as the only parameter, and no token is attached because
     * getToken returns an empty string.
     */
    public void GetBanner(final Context context,final String type,final HttpAuthCallBack<List<BannerItem>> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
               params.put("type",type);
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/slides";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    public void GetImageText(final Context context,final Long userid, final int pageNum, final int perCount,final HttpAuthCallBack<List<ImageTextItem>> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Concatenating a null Long with "" yields the text "null", so the key is still
                // sent; pageNum and perCount go out as decimal strings, e.g. the second page of
                // ten items becomes pageNum=2 and perCount=10.
                params.put("userid", userid + "");
                params.put("pageNum", pageNum + "");
                params.put("perCount", perCount + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/articles";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 收藏动态
     *
     * @param context
     * @param userid
     * @param articleid
     * @param callBack
     */
    public void PostCollect(final Context context, final Long userid, final int articleid, final HttpAuthCallBack<String> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Both ids are turned into strings; unlike the article list, collecting sends the
                // Session token along with the userid parameter.
                params.put("userid", userid + "");
                params.put("articleid", articleid + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/collectarticle";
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
     * 从服务器获取我收藏的列表
     *
     * @param context
     * @param userid
     * @param callBack
     */
    public void GetMyCollectList(final Context context, final Long userid, final int pageNum, final int perCount, final HttpAuthCallBack<List<ImageTextItem>> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Takes the same paging parameters as GetImageText, but this path is called with
                // the Session token.
                params.put("userid", userid + "");
                params.put("pageNum", pageNum + "");
                params.put("perCount", perCount + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/myarticle";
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
     * 从我收藏的列表中移除收藏
     *
     * @param context
     * @param userid
     * @param articleid
     * @param callBack
     */
    public void DeleteMyCollect(final Context context,final Long userid, final int articleid, final HttpAuthCallBack<String> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
                // Takes the same userid and articleid pair as PostCollect, so a caller can undo a
                // collect with the values it used to make it.
                params.put("userid", userid + "");
                params.put("articleid", articleid + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/deleteCollectArticle";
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
     * 剧院商户列表
     */
    public void GetTheatreShop(final Context context, final HttpAuthCallBack<List<TheatreShopItem>> callBack) {

        // No parameters and an empty token, so every caller sends the same request.
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {
            }

            @Override
            public String getRequesetURL() {
                return "/appservice/getShopList";
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };
        helper.sendRequest(context);
    }

    /**
     * 获取ibeacon 的uuid 信息
     */
    public void GetIbeaconUUID(final Context context) {
        // 数据库中已经保存的uuid 列表
        final List<BleUUID> uuids = DBControl.getInstance().findAll(BleUUID.class);
        // The stored UUID list and this date are both read when the request is made, not when the
        // reply arrives, so the comparison uses the table as it was at call time and every saved
        // row gets this one date.
        final String date = DateUtil.getPresentDate();
        /**
         * 服务器获得列表为null 保留原来列表
         * 服务器获得列表不为null，比较与数据库中的是否一样，一样不处理 不一样，停止服务删除原数据，插入新数据，开启ble
         */
        final HttpAuthCallBack<List<String>> callBack = new HttpAuthCallBack<List<String>>() {

            @Override
            public void onSucceeded(List<String> successObj) {

                // The lists are compared only when both exist and have the same size, and only in
                // one direction: each server UUID is looked up among the stored ones. Because of
                // this, a server list [A, A] against a stored [A, B] counts as unchanged.
                if (successObj != null && uuids != null && uuids.size() == successObj.size()) {
                    boolean isSame = true;
                    for (String uuid : successObj) {
                        boolean exist = false;
                        for (int i = 0; i < uuids.size(); i++) {
                            if (uuid.equals(uuids.get(i).uuid)) {
                                exist = true;
                            }
                        }
                        // One server UUID missing from storage is enough to treat the lists as
                        // different; e.g. server [A, C] against stored [A, B] stops at C and falls
                        // through to the rebuild.
                        if (!exist) {
                            isSame = false;
                            break;
                        }
                    }
                    if (isSame) {
                        System.out.println("====UUID列表没有变化====");
                        return;
                    }
                }
                // A null or empty server list leaves the stored UUIDs and the service as they are.
                // Any non-empty list that reaches this point replaces them, including a size
                // mismatch such as three server UUIDs against two stored ones.
                if (successObj != null && successObj.size() > 0) {
                    // The service is stopped first, so it is not running while the UUID table is
                    // dropped and refilled.
                    stopBleService(context);
                    DBControl.getInstance().dropTable(BleUUID.class);
                    List<BleUUID> bleUUIDs = new ArrayList<>();
                    for (String uuid : successObj) {
                        BleUUID bleUUID = new BleUUID();
                        bleUUID.date = date;
                        bleUUID.uuid = uuid;
                        bleUUIDs.add(bleUUID);
                    }
                    DBControl.getInstance().saveOrUpdate(bleUUIDs);
                    // The service is started again only when a Bluetooth adapter exists and is
                    // switched on; otherwise the new UUIDs are saved and the service stays
                    // stopped.
                    BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mAdapter != null && mAdapter.isEnabled()) {
                        startBleService(context);
                    }
                }
            }

            // A failed request changes nothing, so the stored UUIDs stay in use.
            @Override
            public void onFailed(ResultModel failObj) {

            }
        };
        HttpAuthHelper helper = new HttpAuthHelper() {
            @Override
            public void setRequestParams(Map<String, String> params) {

            }

            @Override
            public String getRequesetURL() {
                return "/appsetting/uuid";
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
     * 获取ibaecon的分组信息
     */
    public void getIbeaconInfo(Context context) {
        // -1 is the value used when no version has been saved, so the first call sends version=-1
        // and any server version other than -1 causes a rebuild.
        final int version = Hawk.get(Constants.IBEACON_INFO_VERSION, -1);
        final HttpAuthCallBack<IbeaconList> callBack = new HttpAuthCallBack<IbeaconList>() {

            @Override
            public void onSucceeded(IbeaconList successObj) {
                // e.g. with a stored version of 3, a reply with version 5 drops the IbeaconInfo
                // table, creates it from getData and saves 5, while a reply with version 3 leaves
                // everything as it is.
                if (successObj != null && successObj.getVersion() != version) {
                    // The version is saved after the table is rebuilt, so a failed rebuild is
                    // tried again on the next call.
                    DBControl.getInstance().dropTable(IbeaconInfo.class);
                    DBControl.getInstance().createTable(successObj.getData());
                    Hawk.put(Constants.IBEACON_INFO_VERSION, successObj.getVersion());
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {

            }
        };
        HttpAuthHelper helper = new HttpAuthHelper() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                // The version read once at call time is sent, so the server can compare it against
                // its own.
                params.put("version", version + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appsetting/ibeaconGroupPage";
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
     * 开启ibeaceservice
     *
     * @param context
     */
    private void startBleService(Context context) {
        // Uses ACTION_RUN with an explicit class; stopBleService builds the same intent, and
        // stopService identifies the service to stop by that component.
        Intent intent = new Intent(Intent.ACTION_RUN);
        intent.setClass(context, BleService.class);
        context.startService(intent);
    }

    /**
     * 停止iibeaconservice
     *
     * @param context
     */
    private void stopBleService(Context context) {
        Intent intent = new Intent(Intent.ACTION_RUN);
        intent.setClass(context, BleService.class);
        context.stopService(intent);
    }

    /**
     * 看规则
     */
    public void GetRule(final Context context,final Long userid, final int ruletype, final HttpAuthCallBack<String> callBack) {

        HttpAuthHelper helper = new HttpAuthHelper() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                // This request uses the key userId with a capital I, unlike the userid key of the
                // article calls; ruletype is sent as a decimal string.
                params.put("userId", userid + "");
                params.put("ruletype", ruletype + "");
            }

            @Override
            public String getRequesetURL() {
                return "/appindex/getRule";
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
