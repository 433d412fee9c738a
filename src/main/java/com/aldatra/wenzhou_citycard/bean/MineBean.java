/*
 * Holds user profile fields, such as nickname and idno, as public Strings with no logic.
 */
package com.aldatra.wenzhou_citycard.bean;

public class MineBean {
    public String memopenid ;
    public String mobile ;
    public String logintype ;
    public String nickname ;
    public String headportpicurl ;
    public String mobilephone ;
    public String idno ;
}
