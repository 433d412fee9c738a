/*
 * Holds a SellStationId and SellStationName pair, both as Strings.
 */
package com.aldatra.wenzhou_citycard.bean;

public class SellStationBean {

    /**
     * SellStationId : 42420
     * SellStationName : 萍水街
     */

    public String SellStationId;
    public String SellStationName;
}
