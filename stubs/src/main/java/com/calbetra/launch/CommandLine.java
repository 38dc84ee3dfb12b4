/*
 * Stand-in for the maker's command line (com.calbetra.launch.CommandLine). Knows the option
 * "-prefs DIR" (the preferences folder).
 */
package com.calbetra.launch;

import java.util.HashMap;
import java.util.Map;

public final class CommandLine {

    private static Map<String, String> options;

    private CommandLine() {
    }

    public static void parse(String[] args) {
        options = new HashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].startsWith("-") && !args[i + 1].startsWith("-")) {
                options.put(args[i].substring(1), args[++i]);
            }
        }
    }

    /** Parses this process's own command line when parse has not run yet. */
    public static void ensureParsed() {
        if (options == null) {
            parse(ProcessHandle.current().info().arguments().orElse(new String[0]));
        }
    }

    public static String getOption(String name) {
        ensureParsed();
        return options.get(name);
    }
}
