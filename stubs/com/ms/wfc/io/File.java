/*
 * Stand-in for WFC's file stream; File.open opens an existing file for reading.
 */
package com.ms.wfc.io;

import java.io.FileInputStream;
import java.io.InputStream;

public class File {
    final InputStream stream;

    private File(InputStream stream) {
        this.stream = stream;
    }

    public static File open(String path) {
        try {
            return new File(new FileInputStream(path));
        } catch (java.io.IOException e) {
            throw new IOException("Cannot open " + path, e);
        }
    }
}
