/*
 * Holds two string fields, aaa and sign, as a plain mutable bean with an empty constructor and a
 * two-argument one; toString prints both values under the label SignLoginRequest.
 */
package com.alritix.reader.model;

public class CommonRequest {

    private String aaa;
    private String sign;

    public CommonRequest() {
    }

    public CommonRequest(String aaa, String sign) {
        this.aaa = aaa;
        this.sign = sign;
    }

    public String getAaa() {
        return aaa;
    }

    public void setAaa(String aaa) {
        this.aaa = aaa;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "SignLoginRequest{" +
                "aaa='" + aaa + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
