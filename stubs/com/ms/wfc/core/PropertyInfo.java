/*
 * Stand-in for WFC's designer description of a property: owner class, name, type and attributes.
 */
package com.ms.wfc.core;

public class PropertyInfo {
    private final Class owner;
    private final String name;
    private final Class type;
    private final Object[] attributes;

    public PropertyInfo(Class owner, String name, Class type, Object... attributes) {
        this.owner = owner;
        this.name = name;
        this.type = type;
        this.attributes = attributes;
    }
}
