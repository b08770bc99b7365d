/*
 * Holds one parsed API reply: a code, a message and content. parseError builds a reply locally for
 * client-side failures.
 */
package ren.ryt.library.network.model;

/**
 * 接口返回报文：{"code":0,"message":"...","content":"..."}
 */
public class ResultModel {

    private int code;
    private String message;
    /**
     * 解析后的内容：未指定类型时为解码后的字符串
     */
    public Object content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 解析错误，用于 app 本身的网络请求错误
     */
    public static ResultModel parseError(String msg, int code) {
        // Built without content, so content stays null for these locally created errors.
        ResultModel model = new ResultModel();
        model.message = msg;
        model.code = code;
        return model;
    }
}
