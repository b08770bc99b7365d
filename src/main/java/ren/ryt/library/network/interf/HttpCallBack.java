/*
 * Callback base that empties the inherited onError and onResponse. Subclasses handle a typed
 * payload in onSucceeded and a RespModel carrying the non-zero status and message in onFailed.
 */
package ren.ryt.library.network.interf;

import com.squareup.okhttp.Request;

import ren.ryt.library.network.model.RespModel;

/**
 * 服务器返回结果回调类,用于获取标准报文,status=0 时，返回标准的数据模型；
 * 当status!=0时，返回数据为 空
 *
 */
public abstract class HttpCallBack<S> extends ResultCallback {

    @Override
    public void onError(Request request, Exception e) {

    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * 调用接口成功
     * @param data 正确的data数据模型
     */
    public abstract void onSucceeded(S data);

    /**
     * 调用接口失败，对应status!=0，返回数据不为空。
     * @param data
     */
    public abstract void onFailed(RespModel data);


}
