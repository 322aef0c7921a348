/*
 * Stand-in for WFC's designer attribute naming the editor class of a property.
 */
package com.ms.wfc.core;

public class ValueEditorAttribute {
    private final Class editor;

    public ValueEditorAttribute(Class editor) {
        this.editor = editor;
    }
}
