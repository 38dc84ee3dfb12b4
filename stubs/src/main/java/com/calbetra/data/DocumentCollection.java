/* Stand-in for the maker's document collection (com.calbetra.data.DocumentCollection): a case's values by scope and path. */
package com.calbetra.data;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class DocumentCollection {

    private final Map<Scope, Map<String, Object>> values = new EnumMap<Scope, Map<String, Object>>(Scope.class);

    public Object getValue(Scope scope, String path) {
        return values.getOrDefault(scope, Map.of()).get(path);
    }

    public void setValue(Scope scope, String path, Object value) {
        values.computeIfAbsent(scope, s -> new HashMap<String, Object>()).put(path, value);
    }
}
