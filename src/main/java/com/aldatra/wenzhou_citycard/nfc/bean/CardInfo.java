/*
 * Holds one card's data as plain strings: identity and status values, values captured for a
 * recharge step, and an ordered map of records. Each field is set and read through plain accessors
 * with no checking, parsing or conversion, so a getter returns exactly what was last set, or null
 * if nothing was. The records map is the only exception, because its getter never returns null.
 */
package com.aldatra.wenzhou_citycard.nfc.bean;

import java.util.LinkedHashMap;

public class CardInfo {

    /**
     * Every field starts as null, and no value here is validated, so a balance or a date is
     * whatever string the caller supplied.
     */
    private String cardNo;
    private String cardCity;
    private String cardHyNo;
    private String cardDeposit;
    private String cardBal;
    private String cardState;
    private String cardSaleDate;
    private String cardExpDate;
    private String cardType;
    private String cardHairpin;
    private String cardVer;
    private String cardInterFlag;
    private String cardAts;

    /**
     * These recharge values sit beside the card fields but are set independently; nothing here
     * ties them to the card values or to each other.
     */
    private String rechargeTAC;
    private String rechargeMac1;//充值MAC1
    private String rechargeTime;
    private String rechargeBefBal;
    private String rechargeCardCnt;
    private String rechargeCardRand;

    /**
     * A LinkedHashMap keeps insertion order, so iterating it yields entries in the order they were
     * put in. It stays null until setRecordsMap is called.
     */
    private LinkedHashMap<String, String> recordsMap;

    public String getCardAts() {
        return cardAts;
    }

    public void setCardAts(String cardAts) {
        this.cardAts = cardAts;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardCity() {
        return cardCity;
    }

    public void setCardCity(String cardCity) {
        this.cardCity = cardCity;
    }

    public String getCardHyNo() {
        return cardHyNo;
    }

    public void setCardHyNo(String cardHyNo) {
        this.cardHyNo = cardHyNo;
    }

    public String getCardDeposit() {
        return cardDeposit;
    }

    public void setCardDeposit(String cardDeposit) {
        this.cardDeposit = cardDeposit;
    }

    public String getCardBal() {
        return cardBal;
    }

    public void setCardBal(String cardBal) {
        this.cardBal = cardBal;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public String getCardSaleDate() {
        return cardSaleDate;
    }

    public void setCardSaleDate(String cardSaleDate) {
        this.cardSaleDate = cardSaleDate;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardHairpin() {
        return cardHairpin;
    }

    public void setCardHairpin(String cardHairpin) {
        this.cardHairpin = cardHairpin;
    }

    public String getCardVer() {
        return cardVer;
    }

    public void setCardVer(String cardVer) {
        this.cardVer = cardVer;
    }

    public String getCardInterFlag() {
        return cardInterFlag;
    }

    public void setCardInterFlag(String cardInterFlag) {
        this.cardInterFlag = cardInterFlag;
    }

    public String getRechargeBefBal() {
        return rechargeBefBal;
    }

    public void setRechargeBefBal(String rechargeBefBal) {
        this.rechargeBefBal = rechargeBefBal;
    }

    public String getRechargeCardCnt() {
        return rechargeCardCnt;
    }

    public void setRechargeCardCnt(String rechargeCardCnt) {
        this.rechargeCardCnt = rechargeCardCnt;
    }

    public String getRechargeCardRand() {
        return rechargeCardRand;
    }

    public void setRechargeCardRand(String rechargeCardRand) {
        this.rechargeCardRand = rechargeCardRand;
    }

    public String getRechargeMac1() {
        return rechargeMac1;
    }

    public void setRechargeMac1(String rechargeMac1) {
        this.rechargeMac1 = rechargeMac1;
    }

    public String getRechargeTAC() {
        return rechargeTAC;
    }

    public void setRechargeTAC(String rechargeTAC) {
        this.rechargeTAC = rechargeTAC;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    /**
     * When no map has been set, this returns a new empty map that is not stored. Entries added to
     * that returned map are lost, so a caller that wants to fill records must pass a map to
     * setRecordsMap first.
     */
    public LinkedHashMap<String, String> getRecordsMap() {
        return recordsMap == null ? new LinkedHashMap<String, String>() : recordsMap;
    }

    /**
     * Stores the given reference as is, so later changes the caller makes to that map show up
     * through the getter. Passing null makes the getter return fresh empty maps again.
     */
    public void setRecordsMap(LinkedHashMap<String, String> recordsMap) {
        this.recordsMap = recordsMap;
    }

}
