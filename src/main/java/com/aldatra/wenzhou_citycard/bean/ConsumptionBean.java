/*
 * Holds one card transaction record as public Strings; txnamt and afteramt are text too, so any
 * arithmetic on them needs parsing first.
 */
package com.aldatra.wenzhou_citycard.bean;

public class ConsumptionBean {
    public String upbusid ;
    public String ordid ;
    public String uplineid ;
    public String cardno ;
    public String txnmchntname ;
    public String groupid ;
    public String txnmchntcd ;
    public String txncode ;
    public String txntime ;
    public String txndate ;
    public String txndesc ;
    public String txnamt ;
    public String afteramt ;
}
