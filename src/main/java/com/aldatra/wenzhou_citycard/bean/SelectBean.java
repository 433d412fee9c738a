/*
 * Pairs an int index with a label; toString returns only describe, so anything that renders items
 * through toString shows the label.
 */
package com.aldatra.wenzhou_citycard.bean;

public class SelectBean {
    public int indexes ;
    public String describe ;

    public SelectBean(int indexes, String describe) {
        this.indexes = indexes;
        this.describe = describe;
    }

    @Override
    public String toString() {
        return this.describe;
    }
}
