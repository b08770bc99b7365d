/*
 * Holds a member's points summary as a serializable bean: used, frozen, normal, expired and total
 * counts, a balance, and a points-to-cash rate. Each value is set and read on its own, so
 * sumAmount is not computed from the other four.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * 积分Bean（已用，冻结，正常，过期，总积分）
 */

public class Integral implements Serializable {

    private int usedAmount;
    private int freezeAmount;
    private int normalAmount;
    private int expiredAmount;
    private int sumAmount;
    /**
     * Kept as a String, unlike the int amounts, so callers must parse it before doing arithmetic
     * and handle null when unset.
     */
    private String balance;
    /**
     * Defaults to 0.0, so any conversion of points to cash gives 0 until a rate is set.
     */
    private double exchangeRate;//积分换算成现金比例


    public void setUsedAmount(int usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setFreezeAmount(int freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setNormalAmount(int normalAmount) {
        this.normalAmount = normalAmount;
    }

    public void setExpiredAmount(int expiredAmount) {
        this.expiredAmount = expiredAmount;
    }

    public void setSumAmount(int sumAmount) {
        this.sumAmount = sumAmount;
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public int getFreezeAmount() {
        return freezeAmount;
    }

    public int getNormalAmount() {
        return normalAmount;
    }

    public int getExpiredAmount() {
        return expiredAmount;
    }

    public int getSumAmount() {
        return sumAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
