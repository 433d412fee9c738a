/*
 * Holds one message record in public Strings; even msgreadflag is a String rather than a boolean.
 */
package com.aldatra.wenzhou_citycard.bean;

public class MesageBean {
    public String msgkey ;
    public String msgtitle ;
    public String reccrttime ;
    public String msgalert ;
    public String msgcallback ;
    public String msgextras ;
    public String msgreadflag ;
}
