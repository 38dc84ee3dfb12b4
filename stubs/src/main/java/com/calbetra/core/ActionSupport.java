/* Stand-in for the maker's action support (com.calbetra.core.ActionSupport): action parameters. */
package com.calbetra.core;

import java.util.HashMap;

public class ActionSupport {

    /** Parameters of an action or command, by name. */
    public static class Parameters extends HashMap<String, Object> {
        private static final long serialVersionUID = 1L;
    }
}
