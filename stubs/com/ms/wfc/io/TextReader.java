/*
 * Stand-in for WFC's text reader over a File; readLine returns null at the end of the file.
 */
package com.ms.wfc.io;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TextReader {
    private final BufferedReader reader;

    public TextReader(File file) {
        reader = new BufferedReader(new InputStreamReader(file.stream));
    }

    public String readLine() {
        try {
            return reader.readLine();
        } catch (java.io.IOException e) {
            throw new IOException("Read failed", e);
        }
    }
}
