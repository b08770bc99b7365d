/*
 * Callback base that empties the onError and onResponse it inherits from ResultCallback.
 * Subclasses implement onSucceeded with a typed result and onFailed, which receives a ResultModel
 * where HttpCallBack receives a RespModel.
 */
package ren.ryt.library.network.interf;

import com.squareup.okhttp.Request;

import ren.ryt.library.network.model.ResultModel;

/**
 * 服务器返回结果回调类,用于获取不是以标准报文格式{"status": 0, "message": "ok","datas":{"msg":"true"}}
 *
 *
 */
public abstract class HttpAuthCallBack<S> extends ResultCallback {

    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * 调用接口成功
     * @param data
     */
    public abstract void onSucceeded(S data);

    /**
     * 调用接口失败
     * @param data
     */
    public abstract void onFailed(ResultModel data);


}
