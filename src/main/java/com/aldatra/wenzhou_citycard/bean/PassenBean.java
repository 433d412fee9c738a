/*
 * Pairs passengername with passengeridcard; the two-argument constructor is the only one, so no
 * no-arg instance can be made.
 */
package com.aldatra.wenzhou_citycard.bean;

public class PassenBean  {
    public String passengername ;
    public String passengeridcard ;
    public PassenBean(String passengername, String passengeridcard) {
        this.passengername = passengername;
        this.passengeridcard = passengeridcard;
    }
}
