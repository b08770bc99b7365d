/*
 * Wraps the parking-related server calls. Each request method builds a one-off anonymous
 * HttpAuthHelper subclass and passes the Context to its sendRequest. The subclass's overrides
 * supply the form parameters, a relative path under /appparking, a token and the caller's
 * callback. The typed result reaches the caller only through the HttpAuthCallBack passed in, since
 * every method returns void. The methods keep no state of their own and read only the Session
 * singleton for the token, so they can be called in any order on the one ParkDao from getInstance.
 */
package com.js.theatre.Dao;

import android.content.Context;
import android.util.Log;

import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.model.ParkFeeItem;
import com.js.theatre.model.ParkingInfo;
import com.js.theatre.session.Session;

import java.util.List;
import java.util.Map;

import ren.ryt.library.network.HttpAuthHelper;
import ren.ryt.library.network.interf.HttpAuthCallBack;

public class ParkDao {
    /**
     * Set by getInstance on its first call; every later call returns this same object.
     */
    public static ParkDao instance;

    public static ParkDao getInstance() {
        if (instance == null) {
            instance = new ParkDao();
        }

        return instance;
    }

    /**
     * Sends plateNumber and status to /appparking/plateNumber. The status string is forwarded
     * unchanged and not checked here, so the caller decides what it holds.
     */
    public void bindOrUnBindCar(Context context,final String plateNumber,final String status,
                                HttpAuthCallBack<String> callBack) {
        // The arguments are declared final so the anonymous subclass can capture them and read
        // them later, when the helper calls setRequestParams.
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<String>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("plateNumber", plateNumber);
                params.put("status", status);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/plateNumber";
            }

            @Override
            public String getToken() {
                // Read from Session each time the helper calls getToken, not when bindOrUnBindCar
                // is entered.
                return Session.getInstance().getToken();
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };

        // Nothing is returned here; success or failure is reported only through callBack.
        httpAuthHelper.sendRequest(context);

    }



    /**
     * Sends one time parameter to /appparking/findNoNumPlateCar and expects a list of
     * CarNoNumItem. The time string is forwarded as given, with no format applied in this method.
     */
    public void searchCarNumInfo(Context context,final String time,
                                HttpAuthCallBack<List<CarNoNumItem>> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<List<CarNoNumItem>>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("time", time);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/findNoNumPlateCar";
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

        httpAuthHelper.sendRequest(context);

    }


    /**
     * 获取停车场列表
     * @param context
     * @param callBack
     */
    public void getAllParking(Context context,
                                 HttpAuthCallBack<List<ParkingInfo>> callBack) {
        // The response is typed as a list of ParkingInfo.
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<List<ParkingInfo>>() {

            // Adds no parameters and leaves the map as the helper provides it.
            @Override
            public void setRequestParams(Map<String, String> params) {

            }

            @Override
            public String getRequesetURL() {
                return "/appparking/allParkingIsBusy";
            }

            @Override
            public String getToken() {
                // Returns a fixed empty string instead of Session's token; this is the only
                // request in the class that does not read Session.
                return "";
            }

            @Override
            public HttpAuthCallBack getResultCallback() {
                return callBack;
            }
        };

        httpAuthHelper.sendRequest(context);

    }

    /**
     * Sends plateNumber to /appparking/isLostPos. Like searchCarNumInfo, it expects a list of
     * CarNoNumItem, so both callers can handle the same item type.
     */
    public void getLostCar(Context context,final String plateNumber
                                 ,HttpAuthCallBack<List<CarNoNumItem>> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<List<CarNoNumItem>>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("plateNumber",plateNumber);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/isLostPos";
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

        httpAuthHelper.sendRequest(context);

    }

    /**
     * Expects a list of CarParkItem for the one plate string given.
     */
    public void findCar(Context context,final String numPlate
            ,HttpAuthCallBack<List<CarParkItem>> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<List<CarParkItem>>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                // The key is the plural numPlates, sent exactly as written, even though only the
                // single string numPlate is supplied.
                params.put("numPlates",numPlate);
                // Logs the plate under the tag ParkDao each time the helper builds the parameters.
                Log.i("ParkDao","findCar numPlate:"+numPlate);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/findCar";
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

        httpAuthHelper.sendRequest(context);

    }

    /**
     * Sends the id and plate under the keys id and numPlate to /appparking/payParkingFees. The
     * result is a single ParkFeeItem rather than a list.
     */
    public void parkOnlinePay(Context context,final String id,final String numPlate,
                              HttpAuthCallBack<ParkFeeItem> callBack) {
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<ParkFeeItem>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("id",id);
                params.put("numPlate",numPlate);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/payParkingFees";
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

        httpAuthHelper.sendRequest(context);
    }

    /**
     * 获取无牌车辆的停车位置
     * @param id
     * @param callBack
     */
    public void findCarNoNumLocation(Context context,final String id
            ,HttpAuthCallBack<CarParkItem> callBack) {
        // Takes an id rather than a plate and yields a single CarParkItem, whereas findCar yields
        // a list of them.
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<CarParkItem>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                params.put("id",id);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/findNoNumPlateCarPos";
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

        httpAuthHelper.sendRequest(context);

    }

    /**
     * 获取用户小孩绑定的设备MAC列表
     * @param context
     * @param id
     * @param callBack
     */
    public void findChildBindMac(Context context,final String id
            ,HttpAuthCallBack<List<String>> callBack) {
        // The result is a plain list of strings, each handed to the callback as sent.
        HttpAuthHelper httpAuthHelper = new HttpAuthHelper<List<String>>() {

            @Override
            public void setRequestParams(Map<String, String> params) {
                // The id argument goes out under the key userId, not id.
                params.put("userId",id);
            }

            @Override
            public String getRequesetURL() {
                return "/appparking/findLostChildMac";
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

        // As with the other methods here, the caller learns the outcome only through callBack.
        httpAuthHelper.sendRequest(context);

    }
}
