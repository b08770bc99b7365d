/*
 * Serializable data holder for one recharge-ticket use record: ticket id and amount, a use flag,
 * channel and time of the charge, member id, a charge-type code, the coupon fee and an order id.
 * It has only accessors and a toString that prints every field, with no validation.
 */
package com.js.theatre.entities;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel through Java serialization, for example as an
 * Intent extra or a Bundle value.
 */
public class SmallMoneyUseEntity implements Serializable{

    private int cId;//充值券id
    private double amount;//充值券金额
    private int chargeFlag;//是否过期(0:未使用1:已使用)
    private String channelName;//渠道名称
    private String chargeTime;//充值时间
    private int memberId;//会员id

    /**
     * These chargeType, couponFee and orderId accessors use a lowercase letter after get/set,
     * unlike the others, so callers and any name-based lookup must use these exact names.
     */
    public String getchargeType() {return chargeType;}

    public void setchargeType(String chargeType) {this.chargeType = chargeType;}

    /**
     * The code is held as a String even though its listed values are numeric, so comparisons must
     * be string comparisons such as "100".equals(...).
     */
    private String chargeType;//充值类型，0-充值卷    1-粉丝折	10-购火赚免费赠送	12-爱心捐款	14-车位充值    100-支付充值   101-支付代金券

    private double couponFee;//	支付代金券
    private String orderId;

    public double getcouponFee() {return couponFee;}

    public void setcouponFee(double couponFee) {this.couponFee = couponFee;}

    public String getorderId(){return orderId;}

    public void setorderId(String orderId){this.orderId = orderId;}


    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getChargeFlag() {
        return chargeFlag;
    }

    public void setChargeFlag(int chargeFlag) {
        this.chargeFlag = chargeFlag;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }


    /**
     * The output lists all nine fields in declaration order, with strings quoted, so it suits log
     * output.
     */
    @Override
    public String toString() {
        return "SmallMoneyUseEntity{" +
                "cId=" + cId +
                ", amount=" + amount +
                ", chargeFlag=" + chargeFlag +
                ", channelName='" + channelName + '\'' +
                ", chargeTime='" + chargeTime + '\'' +
                ", memberId=" + memberId +
                ", chargeType='" + chargeType + '\'' +
                ", couponFee=" + couponFee +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
