/*
 * A mutable record of one product. Its fields are public, and each setter stores its value
 * unchanged.
 */
package com.aldatra.wenzhou_citycard.bean;

/**
 * One discount product. product_type "0003" carries its oils as the raw JSON array text in oilslist.
 */
public class GoodslistBean {
    public String acctypelist ;
    public String product_name ;
    public String product_desc ;
    /**
     * Stays as text; a reader must parse it into oilslist beans before use.
     */
    public String oilslist ;
    public String product_type ;

    public void setAcctypelist(String acctypelist) {
        this.acctypelist = acctypelist;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setOilslist(String oilslist) {
        this.oilslist = oilslist;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
