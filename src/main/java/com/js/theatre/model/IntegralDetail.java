/*
 * Holds one points record for a member as a serializable bean: its amount, its source, its status,
 * the member's details, an order code and audit fields for add, update and delete. Times are kept
 * as plain Strings and are never parsed here. Operator ids are boxed Longs that may be null, while
 * the counts and ids are primitive ints that default to 0. toString prints every field in one line
 * for logging.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * 积分详情表
 */

public class IntegralDetail implements Serializable {

    private int id;
    private String addName;
    /**
     * addOper, delOper and updOper are boxed Long, so each stays null until set and unboxing a
     * null value into a long would throw a NullPointerException.
     */
    private Long addOper;
    private String addTime;
    /**
     * Primitive int amount, 0 when unset.
     */
    private int amount;
    /**
     * An int here, while CouponTicket keeps its dataFlag as a String, so the two flags cannot be
     * compared directly.
     */
    private int dataFlag;
    private Long delOper;
    private String delTime;
    /**
     * Stored as text as received; no format is enforced, so comparing two such times as Strings
     * only orders them correctly when both share one fixed-width format.
     */
    private String expirationTime;
    private String getPointTime;
    private int memberId;
    private String memberName;
    /**
     * Typed Object, so any value can be stored and callers must cast it; it is null until set.
     */
    private Object memberNo;
    private String memberTel;
    /**
     * pointForm is an int while pointName is a String, and each is set on its own with no check
     * that they agree.
     */
    private int pointForm;//来源表单
    private String pointName;//积分来源表
    /**
     * Typed Object like memberNo, so a numeric or text shop id is stored unchanged.
     */
    private Object shopId;
    /**
     * A String, so the states in the note must be checked as the text "0" or "1"; the field is
     * null until set.
     */
    private String status;//状态（0：正常，1：冻结）
    private Long updOper;
    private String updTime;
    private String orderCode;//订单号

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public Long getAddOper() {
        return addOper;
    }

    public void setAddOper(Long addOper) {
        this.addOper = addOper;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public Long getDelOper() {
        return delOper;
    }

    public void setDelOper(Long delOper) {
        this.delOper = delOper;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getGetPointTime() {
        return getPointTime;
    }

    public void setGetPointTime(String getPointTime) {
        this.getPointTime = getPointTime;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Object getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(Object memberNo) {
        this.memberNo = memberNo;
    }

    public String getMemberTel() {
        return memberTel;
    }

    public void setMemberTel(String memberTel) {
        this.memberTel = memberTel;
    }

    public int getPointForm() {
        return pointForm;
    }

    public void setPointForm(int pointForm) {
        this.pointForm = pointForm;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public Object getShopId() {
        return shopId;
    }

    public void setShopId(Object shopId) {
        this.shopId = shopId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getUpdOper() {
        return updOper;
    }

    public void setUpdOper(Long updOper) {
        this.updOper = updOper;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset, while the
        // Long and Object fields print a bare null.
        return "IntegralDetail{" +
                "id=" + id +
                ", addName='" + addName + '\'' +
                ", addOper=" + addOper +
                ", addTime='" + addTime + '\'' +
                ", amount=" + amount +
                ", dataFlag=" + dataFlag +
                ", delOper=" + delOper +
                ", delTime='" + delTime + '\'' +
                ", expirationTime='" + expirationTime + '\'' +
                ", getPointTime='" + getPointTime + '\'' +
                ", memberId=" + memberId +
                ", memberName='" + memberName + '\'' +
                ", memberNo=" + memberNo +
                ", memberTel='" + memberTel + '\'' +
                ", pointForm=" + pointForm +
                ", pointName='" + pointName + '\'' +
                ", shopId=" + shopId +
                ", status='" + status + '\'' +
                ", updOper=" + updOper +
                ", updTime='" + updTime + '\'' +
                ", orderCode='" + orderCode + '\'' +
                '}';
    }
}
