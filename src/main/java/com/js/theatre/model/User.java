/*
 * Holds the signed-in user's account data, device identifiers and three counters. getMemberInfo
 * never returns null: when no MemberInfo is set, it hands back a new empty one that is not stored.
 * So changes made to that object are lost unless it is passed to setMemberInfo. The counters are
 * plain ints set from outside, and setOrderAddOne bumps only the order count.
 */
package com.js.theatre.model;

/**
 * 用户信息
 * 
 */
public class User {

    /**
     * The three counters start at 0 and are never checked for negative values.
     */
    private int couponCount;//优惠卷条数
    private int collectArticleCount;//收藏信息条数
    private int orderCount;

    /**
     * Returns a fresh MemberInfo on every call while the field is null, so two calls give two
     * different objects and neither is kept.
     */
    public MemberInfo getMemberInfo() {
        return memberInfo == null ? new MemberInfo() : memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * May be null; only the getter hides that, since toString reads the field directly and prints
     * "null".
     */
    private MemberInfo memberInfo;/**会员信息，昵称、头像等信息*/
    private long id;
    private String loginName;
    private String name;
    private String password;
    private String roles;
    private String registerDate;
    private String token;

    private String mobiletype;//登录设备类型
    private String pushid;//设备id

    public void setId(long id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }


    public void setCollectArticleCount(int collectArticleCount) {
        this.collectArticleCount = collectArticleCount;
    }


    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Adds one to orderCount in place, for example 4 becomes 5. It is not synchronized, so
     * concurrent calls can lose an increment.
     */
    public void setOrderAddOne(){
        this.orderCount++;
    }

    public long getId() {
        return id;
    }


    public String getLoginName() {
        return loginName;
    }


    public String getName() {
        return name;
    }


    public String getPassword() {
        return password;
    }


    public String getRoles() {
        return roles;
    }


    public String getRegisterDate() {
        return registerDate;
    }


    public String getToken() {
        return token;
    }



    public int getCouponCount() {
        return couponCount;
    }


    public int getCollectArticleCount() {
        return collectArticleCount;
    }


    public int getOrderCount() {
        return orderCount;
    }

    public String getMobiletype() {
        return mobiletype;
    }

    public void setMobiletype(String mobiletype) {
        this.mobiletype = mobiletype;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    @Override
    public String toString() {
        // Leaves out mobiletype and pushid, so two users who differ only in device data print the
        // same.
        return "User{" +
                "memberInfo=" + memberInfo +
                ", id=" + id +
                ", loginName='" + loginName + '\'' +
                ", name='" + name + '\'' +
                ", password='" + password + '\'' +
                ", roles='" + roles + '\'' +
                ", registerDate='" + registerDate + '\'' +
                ", token='" + token + '\'' +
                ", couponCount=" + couponCount +
                ", collectArticleCount=" + collectArticleCount +
                ", orderCount=" + orderCount +
                '}';
    }
}
