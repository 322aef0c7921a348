/*
 * Stand-in for WFC's resource manager. ResourceManager(owner, "Name") reads the text file
 * Name.resources beside the owner's class: each line "key = Type file" names an image file in the
 * same place and the type to make of it (Icon, Bitmap or ImageListStreamer).
 */
package com.ms.wfc.core;

import com.ms.wfc.ui.Bitmap;
import com.ms.wfc.ui.Icon;
import com.ms.wfc.ui.ImageListStreamer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class ResourceManager implements IResourceManager {
    private final Class owner;
    private final Properties entries = new Properties();

    public ResourceManager(Object owner, String baseName) {
        this.owner = owner.getClass();
        try (InputStream in = open(baseName + ".resources")) {
            entries.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object getObject(String key) {
        String entry = entries.getProperty(key);
        if (entry == null)
            throw new IllegalArgumentException("No resource " + key);
        String[] typeAndFile = entry.trim().split("\\s+", 2);
        try (InputStream in = open(typeAndFile[1])) {
            switch (typeAndFile[0]) {
                case "Icon": return new Icon(in);
                case "Bitmap": return new Bitmap(in);
                case "ImageListStreamer": return new ImageListStreamer(in);
                default: throw new IllegalArgumentException("Unknown resource type " + typeAndFile[0]);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream open(String name) throws IOException {
        InputStream in = owner.getResourceAsStream(name);
        if (in == null)
            throw new IOException("Resource not found: " + name);
        return in;
    }
}
