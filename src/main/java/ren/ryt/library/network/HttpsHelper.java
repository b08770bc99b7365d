/*
 * Sends a form request to the HTTPS server from the application config and hands the parsed JSON
 * reply to a callback supplied by the subclass. sendRequest applies the subclass timeouts and
 * collects parameters through setRequestParams. It then builds either a POST with a form-encoded
 * body or a GET with a URL-encoded query string, chosen by getRequestMethod. deliveryResult sends
 * the request asynchronously and maps the reply's code, message and content onto onFailed or
 * onSucceeded. The HTTP status is not checked up front: a 401 is recognised only when its body
 * fails to parse as JSON.
 */
package ren.ryt.library.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.Method;
import ren.ryt.library.network.model.ResponseCode;
import ren.ryt.library.network.model.ResultModel;

/**
 * HTTPS 请求
 */
public abstract class HttpsHelper extends HttpUtils {

    public static final String TAG = HttpsHelper.class.getSimpleName();

    public static final String ACTION_UNAUTHORIZED = "theatre.http.unauthorized";

    private Context mContext;

    /**
     * @param context 上下文对象
     */
    public void sendRequest(Context context) {
        mContext = context;
        mOkHttpClient.setConnectTimeout(getRequestTimeOut(), TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(getResponseTimeOut(),TimeUnit.MILLISECONDS);

        // HashMap keeps no insertion order, so parameters appear in the body or query in hash
        // order.
        final Map<String, String> params = new HashMap<String, String>();
        // 获取请求的参数
        setRequestParams(params);
        // Only the HTTPS server is used here; there is no HTTP switch like the one in the upload
        // helper.
        String url = RYTApplication.mServerConfig.getHttpsServer();
        Request request = null;
        switch (getRequestMethod()) {
            case POST: {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                for (String key : params.keySet()) {
                    // Any exception while adding a pair is swallowed, so that pair is dropped and
                    // the rest are still sent.
                    try {
                        builder.add(key, params.get(key));
                    } catch (Exception e) {
                    }
                }
                RequestBody requestBody = builder.build();
                url += getRequesetURL();
                request = new Request.Builder().url(url).post(requestBody)
                        .build();
                break;
            }
            case GET: {
                StringBuffer paramStr = new StringBuffer();
                // A '?' is added only when there are parameters; each pair ends with '&', so the
                // query keeps a trailing one. Example: {a: "x y"} gives "?a=x+y&".
                if(params.size() > 0) {
                    paramStr.append("?");
                }
                for (String key : params.keySet()) {
                    try {
                        // Only values are URL-encoded, and keys go in as given; a pair whose
                        // encoding throws is skipped.
                        paramStr.append(key + "=" + URLEncoder.encode(params.get(key), "UTF-8") + "&");
                    } catch (Exception e) {

                    }
                }
                url += getRequesetURL() + paramStr.toString();
                request = new Request.Builder().url(url).build();
                break;
            }

            // Any other method returns without sending anything or calling the callback.
            default:
                return;
        }

        if (request != null) {
            // For GET, the logged URL includes the full query string.
            Log.i(TAG, " HTTPS: "+url);
            deliveryResult(request);
        }
    }

    /**
     * 设置请求的参数
     * @param params
     */
    public abstract void setRequestParams(Map<String, String> params);

    /**
     * 返回请求的URL
     * @return
     */
    public abstract String getRequesetURL();


    /**
     * 返回请求的处理情况
     * @return
     */
    public abstract HttpAuthCallBack getResultCallback();

    /**
     * 设置请求的方式 默认是使用POST
     * @return
     */
    public Method getRequestMethod() {
        // Subclasses override this to switch to GET.
        return Method.POST;
    }

    /**
     * 设置请求的超时时间 不设置则默认为10秒
     * @return  默认10000毫秒
     */
    public int getRequestTimeOut() {
        return 10000;
    }


    /**
     * 设置响应的超时时间 不设置则默认为10秒
     * @return  默认10000毫秒
     */
    public int getResponseTimeOut() {
        return 10000;
    }

    /**
     * 用于HTTPS证书设置
     * @param cert      证书文件
     * @param hostIP    主机IP
     */
    public static void setHttpsCert(String cert, String[] hostIP) {
        // A null argument keeps the current value; the fields are static, so every helper class
        // shares the change.
        if (cert != null) CER = cert;
        if (hostIP != null) whiteListIP = hostIP;
    }

    /**
     * 处理返回结果
     * @param request
     */
    protected void deliveryResult(Request request) {
        // The request is sent in the background; the callbacks run on an OkHttp worker thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (getResultCallback() != null) {
                    getResultCallback().onFailed(
                            ResultModel.parseError("\u53d1\u9001\u8bf7\u6c42\u5931\u8d25", ResponseCode.FAILED.getStatus()));
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                HttpAuthCallBack callback = getResultCallback();
                if(callback != null) {
                    response.code();
                    // The body is read no matter what the HTTP status is, so an error status with
                    // a JSON body is handled like any other reply.
                    String respData = response.body().string();
                    try {
                        JSONObject jobj = new JSONObject(respData);
                        ResultModel resp = new ResultModel();
                        resp.setCode(jobj.getInt("code"));
                        resp.setMessage(URLDecoder.decode(jobj.getString("message"), "UTF-8"));
                        // version is optional and is only logged.
                        if (jobj.has("version")){
                            Log.i(TAG, " version: " + jobj.getString("version"));
                        }
                        String data = "";
                        if (jobj.has("content")) {
                            data = URLDecoder.decode(jobj.getString("content"), "UTF-8");
                        }
                        // Same dispatch as the upload helper: a non-success code goes to onFailed
                        // with the model, ResultModel gets the whole model, String gets the
                        // decoded content, and other types are parsed by Gson into mType.
                        if (resp.getCode() != ResponseCode.SUCCESS.getStatus()) {
                            resp.content = data;
                            getResultCallback().onFailed(resp);
                        } else if (callback.mType == ResultModel.class) {
                            resp.content = data;
                            getResultCallback().onSucceeded(resp);
                        } else {
                            if (callback.mType == String.class) {
                                resp.content = data;
                            } else {
                                resp.content = new Gson().fromJson(data, callback.mType);
                            }

                            Log.i(TAG, " message: " + resp.getMessage());
                            Log.i(TAG, " data: " + resp.content);
                            getResultCallback().onSucceeded(resp.content);
                        }

                    } catch (JsonParseException e) {
                        // Raised when Gson cannot map content into mType.
                        getResultCallback().onFailed(
                                ResultModel.parseError("\u6570\u636e\u89e3\u6790\u9519\u8bef", ResponseCode.FAILED.getStatus()));
                    } catch (JSONException e) {
                        // Raised when the body is not JSON or lacks a code or message field.
                        e.printStackTrace();
                        Log.e(TAG, "  JSONException -- e =" + e.getMessage());
                        // A 401 whose body is not JSON is still reported as unauthorized.
                        getResultCallback().onFailed(response.code() == ResponseCode.UNAUTHORIZED.getStatus()
                                ? ResultModel.parseError("\u767b\u5f55\u5931\u6548\uff0c\u6216\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55", ResponseCode.UNAUTHORIZED.getStatus())
                                : ResultModel.parseError("\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38", ResponseCode.FAILED.getStatus()));
                    }
                }
            }

        });
    }
}
