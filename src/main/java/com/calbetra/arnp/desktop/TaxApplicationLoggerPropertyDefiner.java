/*
 * Gives Logback a log file path. getPropertyValue takes the preferences folder, or the local
 * folder when that is null, and passes its absolute path to LogPaths.getLogPath. The remaining
 * methods do nothing, and getContext returns null.
 */
package com.calbetra.arnp.desktop;

import ch.qos.logback.core.Context;
import ch.qos.logback.core.spi.PropertyDefiner;
import ch.qos.logback.core.status.Status;

import com.calbetra.util.Folders;
import com.calbetra.util.LogPaths;
import com.calbetra.launch.CommandLine;

import java.io.File;

/**
 * PropertyDefiner that provides the log location, based on the preferences folder
 * or, if there is none, the local folder.
 */
public class TaxApplicationLoggerPropertyDefiner implements PropertyDefiner {

    @Override
    public String getPropertyValue() {
        // Logback can ask for this value before main runs CommandLine.parse, for example when
        // TaxApplication's static logger is created at class load. Parsing is therefore forced
        // here before the folders are resolved.
        CommandLine.ensureParsed();
        String logPrefix = "";
        File file = Folders.getPreferencesFolder();
        if (file != null) {
            logPrefix = file.getAbsolutePath();
        } else {
            logPrefix = Folders.getLocalFolder().getAbsolutePath();
        }
        return LogPaths.getLogPath(logPrefix);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void addStatus(Status status) {
    }

    @Override
    public void addInfo(String msg) {
    }

    @Override
    public void addInfo(String msg, Throwable ex) {
    }

    @Override
    public void addWarn(String msg) {
    }

    @Override
    public void addWarn(String msg, Throwable ex) {
    }

    @Override
    public void addError(String msg) {
    }

    @Override
    public void addError(String msg, Throwable ex) {
    }

    @Override
    public void setContext(Context context) {
    }
}
