/*
 * Stand-in for the maker's build information (com.calbetra.build.M_BUILD), which cannot be had.
 * Reads the application's settings file config/application.properties from the class path; a
 * system property of the same name overrides a setting.
 */
package com.calbetra.build;

import com.calbetra.build.jaxb.svn.SvnModule;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public final class M_BUILD {

    private static final Properties SETTINGS = new Properties();
    static {
        try (InputStream in = M_BUILD.class.getResourceAsStream("/config/application.properties")) {
            SETTINGS.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Settings file config/application.properties not readable", e);
        }
    }

    private M_BUILD() {
    }

    public static String getProperty(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    public static String getVersion() {
        return getProperty("version");
    }

    public static String getBuildNumber() {
        return getProperty("build.number");
    }

    public static String getBuildTime() {
        return getProperty("build.time");
    }

    public static SvnInfo getSvnInfo() {
        return new SvnInfo();
    }

    /** Resource groups are the settings "fingerprint.GROUP=resource path". */
    public static Set<String> getResourceGroups() {
        Set<String> groups = new LinkedHashSet<String>();
        for (String key : SETTINGS.stringPropertyNames()) {
            if (key.startsWith("fingerprint.")) {
                groups.add(key.substring("fingerprint.".length()));
            }
        }
        return groups;
    }

    /** SHA-256 of the group's resource, or "missing" when it is not on the class path. */
    public static String getFingerprint(String group) {
        try (InputStream in = M_BUILD.class.getResourceAsStream(getProperty("fingerprint." + group))) {
            if (in == null) {
                return "missing";
            }
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(in.readAllBytes())));
        } catch (Exception e) {
            return "unreadable: " + e;
        }
    }

    /** The modules of the build, from the settings "module.NAME=revision". */
    public static class SvnInfo {
        public List<SvnModule> getModules() {
            List<SvnModule> modules = new ArrayList<SvnModule>();
            for (String key : new TreeSet<String>(SETTINGS.stringPropertyNames())) {
                if (key.startsWith("module.")) {
                    modules.add(new SvnModule(key.substring("module.".length()), SETTINGS.getProperty(key)));
                }
            }
            return modules;
        }
    }
}
