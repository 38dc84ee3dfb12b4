/* Stand-in for the maker's preferences (com.calbetra.preferences.Preferences): a properties file, written on each put. */
package com.calbetra.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Preferences {

    private final File file;
    private final Properties values = new Properties();

    public Preferences(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Preferences not readable: " + file, e);
            }
        }
    }

    public String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** Stores the value; null removes the key. */
    public void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException("Preferences not writable: " + file, e);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }
}
