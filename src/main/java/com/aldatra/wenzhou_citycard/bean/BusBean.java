/*
 * Holds one bus departure as public fields with no logic. Identifiers, names, dates and times are
 * Strings, so dates and times like those in the sample stay as digit strings. BusKind, Mileage,
 * the seat counts, IsCard, HalfPrice and FullPrice are ints. Fields from CheckGateName onward go
 * beyond the sample.
 */
package com.aldatra.wenzhou_citycard.bean;

public class BusBean {
    /**
     * BusDate : 20121017
     * BusId : H8581
     * BusKind : 0
     * BusStartTime : 084500
     * BusTypeName : 空调大巴
     * Mileage : 4
     * SaleSeatQuantity : 0
     * SellCheckGateId : B
     * SellStationId : 12154
     * SellStationName : 浙南汽车站
     * StationId : 12154
     * StationName : 浙江汽车站
     */

    public String BusDate;
    public String BusId;
    public int BusKind;
    public String BusStartTime;
    public String BusTypeName;
    public int Mileage;
    public int SaleSeatQuantity;
    public String SellCheckGateId;
    public String SellStationId;
    public String SellStationName;
    public String StationId;
    public String StationName;
    public String CheckGateName;
    public String RouteEndStationName;
    public String VehicleTypeName;
    public String RouteName;
    public int TotalSeat;
    public int IsCard;
    public String StationInputCode;
    public int HalfPrice;
    public String RouteId;
    public String LicenseTagNo;
    public String RouteAnnotation;
    public int FullPrice;
}
