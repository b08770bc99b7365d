package com.js.theatre.model;

/**
 * 微信支付下单结果，字段与微信 PayReq 对应；"package" is a Java keyword, so the server sends it
 * as defpackage.
 */
public class PayReqItem {
    private String appid;//公众账号ID
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话ID
    private String noncestr;//随机字符串
    private String timestamp;//时间戳
    private String defpackage;//扩展字段
    private String sign;//签名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDefpackage() {
        return defpackage;
    }

    public void setDefpackage(String defpackage) {
        this.defpackage = defpackage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "PayReqItem{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", defpackage='" + defpackage + '\'' +
                '}';
    }
}
