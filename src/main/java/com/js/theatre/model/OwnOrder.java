/*
 * Serializable record of one order in a user's order list. It holds the order, customer, product
 * and venue ids, the show name, date and image, the seat, the price fields, status text, and two
 * levels of product category, each kept as an id and name pair. Except for yckprice, every field
 * is a String with a plain getter and setter and no validation. There is no toString override, so
 * printing an instance gives Object's default class name and hash.
 */
package com.js.theatre.model;

import java.io.Serializable;

public class OwnOrder implements Serializable {
    private String createtime;
    /**
     * yckprice is typed as Object, so it holds whatever value the setter was given. Callers must
     * check its runtime type before casting, or risk ClassCastException.
     */
    private Object yckprice;
    private String ordersid;
    private String pbigimg;
    private String showdate;
    private String ordersource;
    private String name;
    /**
     * zprice and nzprice are text. Doing arithmetic on them requires parsing, and
     * Double.parseDouble throws NumberFormatException on an empty or non-numeric value.
     */
    private String zprice;
    private String jfnumber;
    /**
     * starus and paystatus are separate fields, and nothing here derives one from the other.
     */
    private String starus;
    private String paystatus;
    private String productid;
    private String nzprice;
    private String vname;
    private String customersid;
    private String venuesid;
    /**
     * seat is a single String, and no structure is imposed on it here.
     */
    private String seat;

    /**
     * Two category levels, a and b, each stored as an id and name pair. No code links an id to its
     * name, so updating one without the other leaves them mismatched.
     */
    private String producttypeaname;
    private String producttypebname;
    private String producttypebid;
    private String producttypeaid;

    /**
     * All setters store the argument unchanged, including null.
     */
    public void setOrdersid(String ordersid) {
        this.ordersid = ordersid;
    }

    public void setCustomersid(String customersid) {
        this.customersid = customersid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setOrdersource(String ordersource) {
        this.ordersource = ordersource;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setStarus(String starus) {
        this.starus = starus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPbigimg(String pbigimg) {
        this.pbigimg = pbigimg;
    }

    public void setVenuesid(String venuesid) {
        this.venuesid = venuesid;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public void setShowdate(String showdate) {
        this.showdate = showdate;
    }

    public void setZprice(String zprice) {
        this.zprice = zprice;
    }

    public void setNzprice(String nzprice) {
        this.nzprice = nzprice;
    }

    /**
     * Accepts any object, including boxed numbers or Strings, and stores the reference as is.
     */
    public void setYckprice(Object yckprice) {
        this.yckprice = yckprice;
    }

    public void setJfnumber(String jfnumber) {
        this.jfnumber = jfnumber;
    }

    public String getOrdersid() {
        return ordersid;
    }

    public String getCustomersid() {
        return customersid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getOrdersource() {
        return ordersource;
    }

    public String getSeat() {
        return seat;
    }

    public String getStarus() {
        return starus;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getProductid() {
        return productid;
    }

    public String getName() {
        return name;
    }

    public String getPbigimg() {
        return pbigimg;
    }

    public String getVenuesid() {
        return venuesid;
    }

    public String getVname() {
        return vname;
    }

    public String getShowdate() {
        return showdate;
    }

    public String getZprice() {
        return zprice;
    }

    public String getNzprice() {
        return nzprice;
    }

    /**
     * Returns the stored Object without conversion.
     */
    public Object getYckprice() {
        return yckprice;
    }

    public String getJfnumber() {
        return jfnumber;
    }



    /**
     * The category setters are independent, so setting an id does not clear or update the matching
     * name.
     */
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
     * Returns null if the setter was never called.
     */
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
}
