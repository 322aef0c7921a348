/*
 * Stand-in for WFC's designer attribute holding a property's description.
 */
package com.ms.wfc.core;

public class DescriptionAttribute {
    private final String description;

    public DescriptionAttribute(String description) {
        this.description = description;
    }
}
