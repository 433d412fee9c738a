package com.aldatra.wenzhou_citycard.bean;

/**
 * One oil of a "0003" product, read by Gson. Prices are per litre in fen.
 */
public class oilslist {
    public String par_oilsdesc ;
    public String par_oil_orgamt ;
    public String par_oil_txnamt ;
}
