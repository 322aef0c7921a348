/*
 * Stand-in for WFC's I/O exception, unchecked like the other WFC exceptions.
 */
package com.ms.wfc.io;

public class IOException extends RuntimeException {
    public IOException() {
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
