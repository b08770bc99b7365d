/*
 * Uploads files as a multipart form and reports the outcome to a callback supplied by the
 * subclass. uploadFile applies the subclass timeouts to the inherited client and builds the URL
 * from the HTTPS or HTTP server in the application config plus the subclass path. It then passes
 * the request from buildMultipartFormRequest to deliveryResult. deliveryResult sends it
 * asynchronously and turns a 401, a JSON reply or a parse failure into an onFailed or onSucceeded
 * call.
 */
package ren.ryt.library.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResponseCode;
import ren.ryt.library.network.model.ResultModel;

/**
 * 上传文件的网络请求类
 */
public abstract class FileHelper extends HttpUtils {
    public static final String TAG = FileHelper.class.getSimpleName();

    /**
     * Static, so switching it changes the server used by every later upload from any subclass; it
     * is read when uploadFile runs.
     */
    public static boolean IS_HTTPS = true;


    /**
     * 上传文件
     */
    public void uploadFile() {
        // Timeouts are set again on every upload from the overridable getters, which default to
        // 15000 ms each.
        mOkHttpClient.setConnectTimeout(getRequestTimeOut(), TimeUnit.MILLISECONDS);
        mOkHttpClient.setReadTimeout(getResponseTimeOut(), TimeUnit.MILLISECONDS);

        String url;
        if (IS_HTTPS) {
            url = RYTApplication.mServerConfig.getHttpsServer();
        } else {
            url = RYTApplication.mServerConfig.getHttpServer();
        }

        // The subclass path is appended exactly as given, with no separator added.
        url += getRequesetURL();
        File[] files = getUploadFiles();
        String[] fileKeys = getFileKeys();
        // Both arrays must be non-null and non-empty; their lengths are not compared with each
        // other here.
        if (files != null && files.length > 0 &&
                fileKeys != null && fileKeys.length > 0) {
            Request request = buildMultipartFormRequest(url, files, fileKeys, null);
            deliveryResult(request);
        } else {
            // With files or keys missing, no request is sent; the callback, if present, gets a
            // failure with FAILED status.
            if (getResultCallback() != null) {
                getResultCallback().onFailed(
                        ResultModel.parseError("\u6587\u4ef6\u53c2\u6570\u4e0d\u5b8c\u6574", ResponseCode.FAILED.getStatus()));
            }
        }
    }


    /**
     * 用于HTTPS证书设置
     *
     * @param cert   证书文件
     * @param hostIP 主机IP
     */
    public static void setHttpsCert(String cert, String[] hostIP) {
        // A null argument leaves the current value unchanged; both fields are static, so the new
        // values apply to every helper class that reads them.
        if (cert != null) CER = cert;
        if (hostIP != null) whiteListIP = hostIP;
    }


    /**
     * 返回上传文件
     *
     * @return
     */
    public abstract File[] getUploadFiles();

    /**
     * 返回文件关键字
     *
     * @return
     */
    public abstract String[] getFileKeys();


    /**
     * 返回请求的URL
     *
     * @return
     */
    public abstract String getRequesetURL();

    /**
     * 返回请求的处理情况
     *
     * @return
     */
    public abstract HttpAuthCallBack getResultCallback();

    /**
     * 设置请求的超时时间 不设置则默认为15秒
     *
     * @return 默认15000毫秒
     */
    public int getRequestTimeOut() {
        return 15000;
    }


    /**
     * 设置响应的超时时间 不设置则默认为15秒
     *
     * @return 默认15000毫秒
     */
    public int getResponseTimeOut() {
        return 15000;
    }

    /**
     * 处理返回结果
     *
     * @param request
     */
    protected void deliveryResult(Request request) {
        // enqueue sends the request in the background, so both callbacks below run on an OkHttp
        // worker thread, not the UI thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // The IOException itself is dropped; the callback gets only a generic failure with
                // FAILED status.
                if (getResultCallback() != null) {
                    getResultCallback().onFailed(
                            ResultModel.parseError("\u53d1\u9001\u8bf7\u6c42\u5931\u8d25", ResponseCode.FAILED.getStatus()));
                }
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                HttpAuthCallBack callback = getResultCallback();
                if (callback != null) {
                    // 判断状态
                    if (response.code() == ResponseCode.UNAUTHORIZED.getStatus()) {
                        getResultCallback().onFailed(
                                ResultModel.parseError("\u767b\u5f55\u5931\u6548\uff0c\u6216\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55", ResponseCode.UNAUTHORIZED.getStatus()));
                    } else {
                        String respData = response.body().string();
                        try {
                            JSONObject jobj = new JSONObject(respData);
                            ResultModel resp = new ResultModel();
                            // code and message are required, and a reply missing either one ends
                            // in the JSONException branch; content is optional and defaults to an
                            // empty string.
                            resp.setCode(jobj.getInt("code"));
                            resp.setMessage(URLDecoder.decode(jobj.getString("message"), "UTF-8"));
                            String data = "";
                            if (jobj.has("content")) {
                                data = URLDecoder.decode(jobj.getString("content"), "UTF-8");
                            }
                            // Dispatch: a non-success code sends the whole model to onFailed;
                            // mType ResultModel sends the whole model to onSucceeded; String sends
                            // the decoded content; any other type is parsed by Gson into mType.
                            // Example: success with content "a%20b" and mType String gives
                            // onSucceeded("a b").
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
                                // Only the content is passed here, not the surrounding model.
                                getResultCallback().onSucceeded(resp.content);
                            }

                        } catch (JsonParseException e) {
                            // JsonParseException comes from the Gson mapping, while JSONException
                            // below comes from reading the reply with org.json.
                            getResultCallback().onFailed(
                                    ResultModel.parseError("\u6570\u636e\u89e3\u6790\u9519\u8bef", ResponseCode.FAILED.getStatus()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "  JSONException -- e =" + e.getMessage());
                            getResultCallback().onFailed(
                                    ResultModel.parseError("\u670d\u52a1\u5668\u8fde\u63a5\u5f02\u5e38", ResponseCode.FAILED.getStatus()));
                        }

                    }
                }
            }
        });
    }
}
