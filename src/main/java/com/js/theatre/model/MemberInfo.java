/*
 * Mutable, serializable bean for one member's record: profile details, card number, balance,
 * points, total spend, and the user and time stamps of creation, last edit and deletion. Each
 * field is read and written through its own getter and setter, with no checks or conversion, so
 * any value the caller passes is stored as is. toString prints all 38 fields in declaration order.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to deserialize
 * with InvalidClassException.
 */
public class MemberInfo implements Serializable{
    private String barCodePath;//条形码地址
    /**
     * sex, delOper and addOper are boxed Integers, so they stay null until set, while the int
     * fields default to 0. Unboxing a null one into an int throws NullPointerException.
     */
    private Integer sex;//	性别
    private String birth;//	生日
    /**
     * totalPoint, balance and totalConsume are binary doubles. Sums built from them can drift, for
     * example 0.1 + 0.2 gives 0.30000000000000004, so exact money checks should compare with a
     * tolerance or convert first.
     */
    private double totalPoint;//总积分
    /**
     * levelId (int) and lev (String) are independent fields. No setter updates one when the other
     * changes, so callers must keep them consistent.
     */
    private int levelId;//会员等级
    private String no;//	会员卡号
    private String tel;//	联系电话
    private Integer delOper;//	删除人
    private String memberType;//	会员类型
    private String mac;//	可用电脑设备的MAC地址(主要用于内部会员设备)
    private Integer addOper;//	创建人
    private int sysuserId;//	最后编辑人
    /**
     * The member id is a primitive int, so an unset record reads as 0 rather than null.
     */
    private int id;//	会员id
    private double balance;//	余额
    private String numberPlate;//	车牌号
    private String nickName;//	会员昵称
    private String name;//	会员姓名
    private String qq;//	qq
    private String lev;//	会员等级
    private int status;//	状态
    private String postCode;//	邮政编码
    private String hobby;//	兴趣爱好
    private String strtiveId;//	场所id
    private String avatarPath;//	个人头像
    /**
     * delTime, updTime, registerdate, addTime and birth are plain Strings. No date parsing or
     * format check happens here.
     */
    private String delTime; //	删除时间
    private double totalConsume; //	总消费
    private int dataFlag; //	数据来源
    private String updateNameTime;//	修改会员名次数
    /**
     * Despite its name, updateNameTime is declared as a String. Anything that counts with it has
     * to parse it first, and an empty or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String updTime; //	最后编辑时间
    private String pwd; //	密码
    private String registerdate; //	注册时间
    private int siteId; //	区域ID
    private String address; //	地址
    private String email; //	邮箱
    private String identification; //	身份证号
    private int dataStatus; //	数据状态
    /**
     * updOper is a primitive int, unlike addOper and delOper, which are nullable Integers, so an
     * unset editor reads as 0.
     */
    private int updOper;
    private String addTime; //	 创建时间

    public String getBarCodePath() {
        return barCodePath;
    }

    public void setBarCodePath(String barCodePath) {
        this.barCodePath = barCodePath;
    }

    /**
     * Returns the boxed value directly and may be null. Assigning it to an int without a null
     * check throws.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getDelOper() {
        return delOper;
    }

    public void setDelOper(Integer delOper) {
        this.delOper = delOper;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getAddOper() {
        return addOper;
    }

    public void setAddOper(Integer addOper) {
        this.addOper = addOper;
    }

    /**
     * sysuserId is a primitive int, so "no last editor" cannot be told apart from an editor id of
     * 0.
     */
    public int getSysuserId() {
        return sysuserId;
    }

    public void setSysuserId(int sysuserId) {
        this.sysuserId = sysuserId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Stores the value as given. Nothing here rejects negative or NaN balances.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getStrtiveId() {
        return strtiveId;
    }

    public void setStrtiveId(String strtiveId) {
        this.strtiveId = strtiveId;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public double getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(double totalConsume) {
        this.totalConsume = totalConsume;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public String getUpdateNameTime() {
        return updateNameTime;
    }

    public void setUpdateNameTime(String updateNameTime) {
        this.updateNameTime = updateNameTime;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public int getUpdOper() {
        return updOper;
    }

    public void setUpdOper(int updOper) {
        this.updOper = updOper;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    @Override
    public String toString() {
        // Most String fields are wrapped in single quotes, so a null name prints as name='null'.
        // delTime and updateNameTime are left unquoted, so a null there prints as delTime=null.
        // Boxed nulls such as sex print as sex=null.
        return "MemberInfo{" +
                "barCodePath='" + barCodePath + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                ", totalPoint=" + totalPoint +
                ", levelId=" + levelId +
                ", no='" + no + '\'' +
                ", tel='" + tel + '\'' +
                ", delOper=" + delOper +
                ", memberType='" + memberType + '\'' +
                ", mac='" + mac + '\'' +
                ", addOper=" + addOper +
                ", sysuserId=" + sysuserId +
                ", id=" + id +
                ", balance=" + balance +
                ", numberPlate='" + numberPlate + '\'' +
                ", nickName='" + nickName + '\'' +
                ", name='" + name + '\'' +
                ", qq='" + qq + '\'' +
                ", lev='" + lev + '\'' +
                ", status=" + status +
                ", postCode='" + postCode + '\'' +
                ", hobby='" + hobby + '\'' +
                ", strtiveId='" + strtiveId + '\'' +
                ", avatarPath='" + avatarPath + '\'' +
                ", delTime=" + delTime +
                ", totalConsume=" + totalConsume +
                ", dataFlag=" + dataFlag +
                ", updateNameTime=" + updateNameTime +
                ", updTime='" + updTime + '\'' +
                ", pwd='" + pwd + '\'' +
                ", registerdate='" + registerdate + '\'' +
                ", siteId=" + siteId +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                ", identification='" + identification + '\'' +
                ", dataStatus=" + dataStatus +
                ", updOper=" + updOper +
                ", addTime='" + addTime + '\'' +
                '}';
    }
}
