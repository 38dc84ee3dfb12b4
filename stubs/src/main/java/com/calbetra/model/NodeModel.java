/* Stand-in for the maker's node model (com.calbetra.model.NodeModel): the value nodes of a case, by path. */
package com.calbetra.model;

import java.util.HashMap;
import java.util.Map;

public class NodeModel {

    private final Map<String, ValueNode> nodes = new HashMap<String, ValueNode>();

    /** The node at the path; a value node is made on first use. */
    public ValueNode getNode(String path) {
        return nodes.computeIfAbsent(path, ValueNode::new);
    }
}
