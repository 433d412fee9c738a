/*
 * Holds one ranking entry as public Strings; order and transintegral are text too, so numeric
 * ordering needs parsing.
 */
package com.aldatra.wenzhou_citycard.bean;

public class RankingBean {
    /**
     * username :
     * cardno :
     * last_txn_time :
     * transintegral :
     * order :
     */

    public String username;
    public String cardno;
    public String last_txn_time;
    public String transintegral;
    public String order;
}
