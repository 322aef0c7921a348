/*
 * Stand-in for WFC's icon, an AWT image used as a window icon.
 */
package com.ms.wfc.ui;

import java.io.IOException;
import java.io.InputStream;

public class Icon extends Image {
    public Icon(InputStream in) throws IOException {
        super(read(in));
    }
}
