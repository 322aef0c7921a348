/*
 * Stand-in for WFC's designer editor of image-index properties; FlatBase's ClassInfo names it.
 */
package com.ms.wfc.ui;

public class ImageIndexEditor {
}
