/*
 * Holds one order record in public String fields; type, pay type and state each come with a
 * matching description field.
 */
package com.aldatra.wenzhou_citycard.bean;

public class AllOrderBean {
    public String ordid ;
    public String cardno ;
    public String ordtype ;
    public String ordtypedesc ;
    public String paytype ;
    public String paytypedesc ;
    public String ordamt ;
    public String ordstate ;
    public String ordstatedesc ;
    public String ordtxndate ;
    public String ordtxntime ;
}
