/*
 * Generic reply envelope holding a function id, message, status and typed payload. parseError
 * builds one with a null payload for errors raised locally.
 */
package ren.ryt.library.network.model;

/**
 * 用于接口返回的基础报文实体
 */

public class RespModel<T> {
    public int functionId;
    public String message;
    /**
     * Defaults to SUCCESS's 0, so a model whose status is never set reads as success.
     */
    public int status = ResponseCode.SUCCESS.getStatus();
    public T data;

    /**
     * 解析错误，可以用于app本身的网络请求错误
     * @param functionId
     * @param msg
     * @param status
     * @return
     */
    public static RespModel parseError(int functionId,String msg,int status){
        RespModel respModel = new RespModel();
        respModel.functionId = functionId;
        respModel.message = msg;
        respModel.status = status;
        return  respModel;
    }
}
