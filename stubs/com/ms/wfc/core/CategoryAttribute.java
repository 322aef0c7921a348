/*
 * Stand-in for WFC's designer attribute naming a property's category.
 */
package com.ms.wfc.core;

public class CategoryAttribute {
    public static final CategoryAttribute Appearance = new CategoryAttribute("Appearance");

    private final String category;

    public CategoryAttribute(String category) {
        this.category = category;
    }
}
