/*
 * Holds one card's fields as public Strings, like CardBean but with username and without groupid.
 */
package com.aldatra.wenzhou_citycard.bean;

public class SubcardBean {

    public String username ;
    public String cardno ;
    public String cardtype ;
    public String cardtypedesc ;
    public String status ;
    public String statusdesc ;
    public String crdbalance ;
    public String accbal ;
}
