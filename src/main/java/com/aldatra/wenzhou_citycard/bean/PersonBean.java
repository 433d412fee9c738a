/*
 * The constructor sets name and idno; type stays null until it is assigned directly.
 */
package com.aldatra.wenzhou_citycard.bean;

public class PersonBean {
    public String name ;
    public String idno ;
    public String type ;
    public PersonBean(String name, String idno) {
        this.name = name;
        this.idno = idno;
    }
}
