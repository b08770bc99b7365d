package com.js.theatre.model;

import java.io.Serializable;

/**
 * Parking fee order: the fee the server works out from a plate or a no-plate record. couponId is
 * set on the client when the user picks a voucher (0 = none).
 */
public class ParkFeeItem implements Serializable {
    private String orderNo;//订单号
    private String numPlate;//车牌号
    private String carPos;//车位
    private String enterTime;//入场时间
    private String endTime;//计费截止时间
    /**
     * The duration is the server's text and is not computed here from enterTime and endTime.
     */
    private String time;//停车时长
    /**
     * A double in yuan, so sums can carry rounding error, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004. Format to two decimals for display.
     */
    private double price;//费用（元）
    private int couponId;//使用的优惠券id

    public String getOrderNo() {
        return orderNo;
    }

    public String getNumPlate() {
        return numPlate;
    }

    public String getCarPos() {
        return carPos;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTime() {
        return time;
    }

    public double getPrice() {
        return price;
    }

    public int getCouponId() {
        return couponId;
    }

    /**
     * Pass 0 to clear the choice. Any other value is taken as a voucher id.
     */
    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    @Override
    public String toString() {
        return "ParkFeeItem{" +
                "orderNo='" + orderNo + '\'' +
                ", numPlate='" + numPlate + '\'' +
                ", carPos='" + carPos + '\'' +
                ", enterTime='" + enterTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", time='" + time + '\'' +
                ", price=" + price +
                ", couponId=" + couponId +
                '}';
    }
}
