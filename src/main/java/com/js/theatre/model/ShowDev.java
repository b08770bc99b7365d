/*
 * Serializable listing entry for one show: price range, platform and product ids, favourite count,
 * status, background image, venue id and name, start and end dates, a two-level category as id and
 * name pairs, the main performers, and attentions. Every field is a String with a plain setter and
 * getter, and there is no validation, parsing or derived value.
 */
package com.js.theatre.model;

import java.io.Serializable;

public class ShowDev implements Serializable{
    /**
     * minprice and maxprice are text, so comparing them directly is lexicographic. For example,
     * "100".compareTo("20") is negative, so parse them before ranking or range checks, which
     * throws NumberFormatException on an empty or non-numeric value.
     */
    private String minprice;//	价格区间-最低价格
    private String maxprice;//	价格区间-最高价格
    private String tppproductid;//	票务平台产品编号
    /**
     * favnum is also text and must be parsed before any counting.
     */
    private String favnum;//	收藏量
    private String productid;//	产品(节目)id
    private String name;//	演出名称
    private String status;//	状态
    private String psmillimg;//	背景图片
    private String venuesid;//	场馆id
    private String vname;//	场馆名称
    /**
     * The begin and end dates are plain strings. Nothing here checks that begindate comes before
     * enddate.
     */
    private String begindate;//	开始日期
    private String enddate;//	结束日期
    /**
     * The level-one and level-two category ids and names are separate fields, so keeping each pair
     * in step is up to the code that sets them.
     */
    private String producttypeaid;//	一级产品种类编号如：电影、话剧
    private String producttypeaname;//	一级产品种类名称
    private String producttypebid;//	二级产品种类编号如:打斗、喜剧
    private String producttypebname;//	二级产品种类名称
    private String performer;//	主要演员
    private String attentions;

    /**
     * Setters store the argument unchanged, including null or empty strings.
     */
    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public void setTppproductid(String tppproductid) {
        this.tppproductid = tppproductid;
    }

    public void setFavnum(String favnum) {
        this.favnum = favnum;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPsmillimg(String psmillimg) {
        this.psmillimg = psmillimg;
    }

    public void setVenuesid(String venuesid) {
        this.venuesid = venuesid;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setProducttypeaid(String producttypeaid) {
        this.producttypeaid = producttypeaid;
    }

    public void setProducttypeaname(String producttypeaname) {
        this.producttypeaname = producttypeaname;
    }

    public void setProducttypebid(String producttypebid) {
        this.producttypebid = producttypebid;
    }

    public void setProducttypebname(String producttypebname) {
        this.producttypebname = producttypebname;
    }

    /**
     * performer is a single string, however many names it holds.
     */
    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    /**
     * The getters return the stored references directly and give null for any field that was never
     * set.
     */
    public String getMinprice() {
        return minprice;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public String getTppproductid() {
        return tppproductid;
    }

    public String getFavnum() {
        return favnum;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getPsmillimg() {
        return psmillimg;
    }

    public String getVenuesid() {
        return venuesid;
    }

    public String getVname() {
        return vname;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getProducttypeaid() {
        return producttypeaid;
    }

    public String getProducttypeaname() {
        return producttypeaname;
    }

    public String getProducttypebid() {
        return producttypebid;
    }

    public String getProducttypebname() {
        return producttypebname;
    }

    public String getPerformer() {
        return performer;
    }

    /**
     * Returns the attentions value exactly as it was stored.
     */
    public String getAttentions() {
        return attentions;
    }
}
