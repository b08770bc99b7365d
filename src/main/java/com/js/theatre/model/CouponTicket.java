/*
 * Holds one coupon or card entry as a serializable bean: its identity, owning site and shop,
 * display texts and colors, value and threshold, usage counters, and audit fields for add, update
 * and delete. The class only stores and returns what callers set; it checks no ranges and links no
 * fields to each other. Most String fields start as the empty string, so their getters return ""
 * rather than null unless a caller sets null. toString lists every field, with couponcardtype and
 * id moved to the end.
 */
package com.js.theatre.model;

import java.io.Serializable;

public class CouponTicket implements Serializable {

    /**
     * The only String field without an empty-string default, so it reads as null until set and
     * toString then prints it as 'null'.
     */
    private String couponcardtype;
    private int couponId;//卡券表ID
    private int siteId;//商号Id
    /**
     * Defaults to "", like the String fields that follow, so an unset value prints as '' in
     * toString.
     */
    private String shopId = "";//辖区中商铺Id
    private String passId = "";//卡包PassId（用于微信会员卡）
    private String couponName = "";//卡券名称
    private String startTime = "";//部分卡券生效时间
    private String endTime = "";//卡券时效结束时间(停车券以这个为准)
    private String shopName = "";//卡券所属商铺名称
    private String subtitle = "";//副标题
    /**
     * Primitive int with no range check, so an unset coupon reads as 0, the first kind in the list
     * above, and any number outside 0 to 10 is stored unchanged.
     */
    private int ticketFlag;//卡券属性 0小票 1储值 2优惠券 3提货券 4商家券 5团购券 6会员卡 7折扣券 8礼品券 9代金快金券 10兑换券
    /**
     * A whole-number int, while money is a double; the class only stores the threshold and
     * compares it with no payment itself.
     */
    private int moneyConditon;//门槛，满多少钱才能用（付款大于此值）
    /**
     * Double, so amounts such as 9.9 are kept, with the usual binary floating-point rounding; the
     * default is 0.0.
     */
    private double money;//卡券的面值（折扣券则为实际付款）
    private String actRule = "";//活动规则，或者兑换说明
    private String telephone = "";//联系电话
    private String shopPosition = "";//辖区中商铺位置
    /**
     * circulation, exchangeNum, downNum and readNum are independent ints defaulting to 0; nothing
     * here keeps exchangeNum at or below circulation.
     */
    private int circulation;//发行量
    private int exchangeNum;//兑换量
    private int downNum;//下载数
    private int readNum;//读取数
    /**
     * Points cost as a whole number, 0 when unset.
     */
    private int point;//积分
    private String icon = "";
    private String coverPic = "";
    private String lableColor = "";
    private String backgroundColor = "";
    private String orderTime = "";
    /**
     * Stored as a String, so the flag values have to be compared as the text "0", "1" or "2"; the
     * default "" matches none of them.
     */
    private String dataFlag = "";//dataFlag: [0可以用，1 冻结全部（标星），2禁用本次]
    private String addOper = "";
    private String addTime = "";//添加时间
    private String updOper = "";
    private String updTime = "";
    private String delOper = "";
    private String delTime = "";
    /**
     * Unlike dataFlag this is an int, so an unset coupon reads as 0, which the note above lists as
     * the expired state.
     */
    private int status;//状态(status): [0 失效，1 生效中]
    private String sn = "";
    /**
     * Separate from couponId; the two are set independently and either may be 0 when unset.
     */
    private int id;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouponcardtype() {
        return couponcardtype;
    }

    public void setCouponcardtype(String couponcardtype) {
        this.couponcardtype = couponcardtype;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * Accepts null, which replaces the empty-string default, so later callers can no longer rely
     * on getShopId returning non-null.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getTicketFlag() {
        return ticketFlag;
    }

    public void setTicketFlag(int ticketFlag) {
        this.ticketFlag = ticketFlag;
    }

    public int getMoneyConditon() {
        return moneyConditon;
    }

    public void setMoneyConditon(int moneyConditon) {
        this.moneyConditon = moneyConditon;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getActRule() {
        return actRule;
    }

    public void setActRule(String actRule) {
        this.actRule = actRule;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getShopPosition() {
        return shopPosition;
    }

    public void setShopPosition(String shopPosition) {
        this.shopPosition = shopPosition;
    }

    public int getCirculation() {
        return circulation;
    }

    public void setCirculation(int circulation) {
        this.circulation = circulation;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getLableColor() {
        return lableColor;
    }

    public void setLableColor(String lableColor) {
        this.lableColor = lableColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
    }

    public String getAddOper() {
        return addOper;
    }

    public void setAddOper(String addOper) {
        this.addOper = addOper;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdOper() {
        return updOper;
    }

    public void setUpdOper(String updOper) {
        this.updOper = updOper;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getDelOper() {
        return delOper;
    }

    public void setDelOper(String delOper) {
        this.delOper = delOper;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // The order differs from the declaration order: id and couponcardtype are appended last,
        // after sn.
        return "CouponTicket{" +
                "couponId=" + couponId +
                ", siteId=" + siteId +
                ", shopId='" + shopId + '\'' +
                ", passId='" + passId + '\'' +
                ", couponName='" + couponName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", shopName='" + shopName + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", ticketFlag=" + ticketFlag +
                ", moneyConditon=" + moneyConditon +
                ", money=" + money +
                ", actRule='" + actRule + '\'' +
                ", telephone='" + telephone + '\'' +
                ", shopPosition='" + shopPosition + '\'' +
                ", circulation=" + circulation +
                ", exchangeNum=" + exchangeNum +
                ", downNum=" + downNum +
                ", readNum=" + readNum +
                ", point=" + point +
                ", icon='" + icon + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", lableColor='" + lableColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", dataFlag='" + dataFlag + '\'' +
                ", addOper='" + addOper + '\'' +
                ", addTime='" + addTime + '\'' +
                ", updOper='" + updOper + '\'' +
                ", updTime='" + updTime + '\'' +
                ", delOper='" + delOper + '\'' +
                ", delTime='" + delTime + '\'' +
                ", status=" + status +
                ", sn='" + sn + '\'' +
                ", id=" + id +
                ", couponcardtype='" + couponcardtype + '\'' +
                '}';
    }
}
