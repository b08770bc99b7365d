/*
 * Serializable holder for one recharge order: order id, recharge amount, bonus amount, plan type
 * and cash-coupon id, with a plain getter and setter for each.
 */
package com.js.theatre.model;

import java.io.Serializable;

public class Order implements Serializable{
    private String oderId; // 订单ID
    /**
     * The recharge amount is a boxed Double and stays null until set, whereas addAmount is a
     * primitive and defaults to 0.0. Unboxing a null amount throws NullPointerException.
     */
    private Double RechangeAmount; //充值金额
    private double addAmount; //赠送金额
    private int type;//充值计划类型
    /**
     * couponId is a primitive int, so "no coupon" and a coupon id of 0 look the same.
     */
    private int couponId; //现金卷ID

    public String getOderId() {
        return oderId;
    }

    public void setOderId(String oderId) {
        this.oderId = oderId;
    }

    public Double getRechangeAmount() {
        return RechangeAmount;
    }

    public void setRechangeAmount(Double rechangeAmount) {
        // The field name starts with a capital letter, so it differs from the parameter and needs
        // no this prefix.
        RechangeAmount = rechangeAmount;
    }

    public double getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(double addAmount) {
        this.addAmount = addAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
}
