/*
 * Pairs an RSA signature with the data string it was computed over, filled through the
 * two-argument constructor or the setters. No signing or verification happens here.
 */
package com.js.theatre.model;

public class OrderSignItem {
    private String rsa_sign;//签名
    private String data;//计算签名的安全连接字符串

    public OrderSignItem() {
    }

    /**
     * The signature comes first and the data second. Both are Strings, so passing them in swapped
     * order still compiles.
     */
    public OrderSignItem(String rsa_sign, String data) {
        this.rsa_sign = rsa_sign;
        this.data = data;
    }

    public String getRsa_sign() {
        return rsa_sign;
    }

    public void setRsa_sign(String rsa_sign) {
        this.rsa_sign = rsa_sign;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints both the signature and the signed data in full, each single-quoted.
        return "OrderSignItem{" +
                "rsa_sign='" + rsa_sign + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
