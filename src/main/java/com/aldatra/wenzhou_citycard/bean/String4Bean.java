package com.aldatra.wenzhou_citycard.bean;

/**
 * Four display strings of one service point: name, address line, phone line, opening hours line.
 */
public class String4Bean {
    private String str1;
    private String str2;
    private String str3;
    private String str4;

    public String4Bean(String str1, String str2, String str3, String str4) {
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.str4 = str4;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getStr3() {
        return str3;
    }

    public String getStr4() {
        return str4;
    }
}
