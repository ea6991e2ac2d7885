/*
 * Mutable pair of a string key and a typed value.
 */
package com.talvavia.ad.entity;

public class KeyValueParam<T> {
    public String key;
    public T value;

    public KeyValueParam(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
