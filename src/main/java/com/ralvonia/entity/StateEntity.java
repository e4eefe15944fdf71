/*
 * Wraps one boolean Value, false until setValue stores another.
 */
package com.ralvonia.entity;

public class StateEntity {

    private boolean Value;

    public boolean isValue() {
        return Value;
    }

    public void setValue(boolean Value) {
        this.Value = Value;
    }
}
