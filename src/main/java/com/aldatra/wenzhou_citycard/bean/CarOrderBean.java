/*
 * Holds one order tied to a bus departure (BusId, BusStartTime, station names); all fields are
 * Strings except the int PayCount.
 */
package com.aldatra.wenzhou_citycard.bean;

public class CarOrderBean {
    public String Pass ;
    public String OrderId ;
    public String SellStationName ;
    public String BusId ;
    public String StationName ;
    public String BusStartTime ;
    public int PayCount ;
    public String Status ;
    public String ordtxndate ;
    public String ordtxntime ;


}
