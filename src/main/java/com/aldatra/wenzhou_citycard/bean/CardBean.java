package com.aldatra.wenzhou_citycard.bean;

/**
 * Card summary. The balance fields are strings, so parse them before doing arithmetic.
 */
public class      CardBean {
    public String cardno;   //卡号
    public String cardtype;   //卡类型
    public String cardtypedesc;   //卡类型名称
    public String status;   //状态
    public String statusdesc;   //状态名称
    public String crdbalance;   //卡余额
    public String accbal;   //累计
    public String groupid ;
}
