/*
 * A red packet's detail kept for display. Only getters exist, so the fields stay null until
 * something outside this class fills them.
 */
package com.js.theatre.model;

import java.util.List;

/**
 * 红包详情：红包金额文字、说明和其中的优惠券。
 */
public class RedPacketDetailItem {
    private String total;//红包总额（显示用文字）
    private String content;//红包说明
    private List<CouponTicket> coupons;//红包中的优惠券

    public String getTotal() {
        return total;
    }

    public String getContent() {
        return content;
    }

    public List<CouponTicket> getCoupons() {
        return coupons;
    }
}
