/*
 * Stand-in for WFC's text reader over a File; readLine returns null at the end of the file, and
 * close closes the file.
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

    public void close() {
        try {
            reader.close();
        } catch (java.io.IOException e) {
            throw new IOException("Close failed", e);
        }
    }
}
