/*
 * Holds a key and a value, both public and set together.
 */
package com.ZalroDor.cmh.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
