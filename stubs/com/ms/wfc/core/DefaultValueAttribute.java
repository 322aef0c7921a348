/*
 * Stand-in for WFC's designer attribute holding a property's default value.
 */
package com.ms.wfc.core;

public class DefaultValueAttribute {
    private final Object value;

    public DefaultValueAttribute(Object value) {
        this.value = value;
    }
}
