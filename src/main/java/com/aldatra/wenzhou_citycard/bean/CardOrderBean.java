/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.aldatra.wenzhou_citycard.bean;

public class CardOrderBean {
}
