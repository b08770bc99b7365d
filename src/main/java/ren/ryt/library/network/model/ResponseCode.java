/*
 * Fixed status codes 0, 1 and 401, each paired with a message text. RespModel uses SUCCESS's code
 * as its default status.
 */
package ren.ryt.library.network.model;

/**
 * 通讯返回状态码定义
 */
public enum ResponseCode {

    SUCCESS(0, "请求成功"),

    FAILED(1, "请求失败"),

    UNAUTHORIZED(401, "未授权的用户");

    private int status;

    private String message;

    public int getStatus(){
        return this.status;
    }

    public String getMessage(){
        return this.message;
    }

    ResponseCode(int status, String message){
        this.status = status;
        this.message = message;
    }
}
