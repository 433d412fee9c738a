package com.aldatra.wenzhou_citycard.bean;

/**
 * Station record. StationInputCode is a short letter code such as BNBZ. The IDs are strings.
 */
public class StationBean {
    /**
     * AreaName : 鹿城区
     * CityName : 温州市
     * ProvinceName : 浙江省
     * StationId : 12154
     * StationInputCode : BNBZ
     * StationName : 浙江汽车站
     */

    public String AreaName;
    public String CityName;
    public String ProvinceName;
    public String StationId;
    public String StationInputCode;
    public String StationName;
}
