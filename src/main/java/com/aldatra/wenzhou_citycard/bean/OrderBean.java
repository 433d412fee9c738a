/*
 * Holds one order with order-side fields (ordamt, ordtxndate, ordtxntime) and transaction-side
 * fields (txnamt, txndate, txntime), all as public Strings.
 */
package com.aldatra.wenzhou_citycard.bean;

public class OrderBean {

    public String cardno ;
    public String ordid ;
    public String ordstate ;
    public String ordtxndate ;
    public String ordamt ;
    public String txnamt ;
    public String txndate ;
    public String instid ;
    public String mchntid ;
    public String transtype ;
    public String keytimes ;
    public String ordtxntime ;
    public String txntime ;

}
