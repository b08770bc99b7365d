package com.js.theatre.model;

/**
 * A WeChat Pay order, its fields matching WeChat's PayReq; "package" is a Java keyword, so the
 * server sends it as defpackage.
 */
public class PayReqItem {
    /**
     * There are no setters or constructor here, so the fields keep the values the item was built
     * with.
     */
    private String appid;//公众账号ID
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话ID
    private String noncestr;//随机字符串
    /**
     * Kept as text, as the server sends it, and not parsed here.
     */
    private String timestamp;//时间戳
    private String defpackage;//扩展字段
    private String sign;//签名

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDefpackage() {
        return defpackage;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // The text lists every field except sign, so the signature never appears in it.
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
