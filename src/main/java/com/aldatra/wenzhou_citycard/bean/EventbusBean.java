/*
 * Carries an event as three public Strings set by the constructor; they stay writable afterwards,
 * and null is accepted.
 */
package com.aldatra.wenzhou_citycard.bean;

/**
 * eventbus 事件分发
 */

public class EventbusBean {

    public String classname;
    public String action;
    public String data;

    public EventbusBean(String classname, String action, String data) {
        this.classname = classname;
        this.action = action;
        this.data = data;
    }
}
