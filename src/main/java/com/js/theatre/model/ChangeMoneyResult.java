/*
 * Holds the balance and total points returned after a stored-value top-up or a points exchange, as
 * a serializable pair read and written through plain accessors.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * 储值、兑换返回 实体
 */

public class ChangeMoneyResult implements Serializable {

    /**
     * Boxed Double, so it stays null until set, while totalPoint starts at 0.
     */
    private Double balance;//余额
    private int totalPoint;//总积分

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {

        this.totalPoint = totalPoint;
    }
}
