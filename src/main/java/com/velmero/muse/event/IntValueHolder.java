/*
 * A mutable holder for a single int value, with a getter and a setter.
 */
package com.velmero.muse.event;

public class IntValueHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public IntValueHolder(int value){
        this.value = value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
