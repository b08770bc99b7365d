/*
 * Holds one red-packet activity record: key, name, usage scene, start and end times, content,
 * coupon ids, status, audit fields and a subtitle, all as Strings. Only name, activityContent and
 * subTitle have accessors, so the other fields are set and read only through other means, such as
 * reflection-based mapping, and are visible in toString.
 */
package com.js.theatre.model;

public class RedPacketItem {
    private String id;//	主键
    private String name;//	活动名称
    private String useScene;//	使用场景
    /**
     * startTime and endTime are kept as text, and no ordering or range check is done here.
     */
    private String startTime;//	开始时间
    private String endTime;   //结束时间
    private String activityContent;//活动内容
    /**
     * All coupon ids are held in one String. Any splitting into separate ids happens in callers.
     */
    private String couponids; //优惠券Id
    private String status;  //状态
    private String dataFlag;  //数据来源
    private String addOper;  //创建人
    private String addTime;  //创建时间
    private String updOper; //最后编辑人
    private String updTime;  //最后编辑时间
    private String delOper;  //删除人
    private String delTime; //删除时间
    /**
     * subTitle is one of the three fields with public accessors.
     */
    private String subTitle; //红包副标题

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        // Prints all 16 fields in declaration order, each single-quoted, so a null shows as
        // 'null'.
        return "RedPacketItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", useScene='" + useScene + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", activityContent='" + activityContent + '\'' +
                ", couponids='" + couponids + '\'' +
                ", status='" + status + '\'' +
                ", dataFlag='" + dataFlag + '\'' +
                ", addOper='" + addOper + '\'' +
                ", addTime='" + addTime + '\'' +
                ", updOper='" + updOper + '\'' +
                ", updTime='" + updTime + '\'' +
                ", delOper='" + delOper + '\'' +
                ", delTime='" + delTime + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }
}
