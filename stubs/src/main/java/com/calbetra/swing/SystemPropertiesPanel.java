/* Stand-in for the maker's system properties panel (com.calbetra.swing.SystemPropertiesPanel). */
package com.calbetra.swing;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A table of the AboutInfo properties, then the system properties, each sorted by name. */
public class SystemPropertiesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public SystemPropertiesPanel() {
        super(new BorderLayout());
        DefaultTableModel model = new DefaultTableModel(new Object[] { "Eigenschaft", "Wert" }, 0);
        for (Properties properties : new Properties[] { AboutInfo.getProperties(), System.getProperties() }) {
            for (String name : new TreeSet<String>(properties.stringPropertyNames())) {
                model.addRow(new Object[] { name, properties.getProperty(name) });
            }
        }
        JTable table = new JTable(model);
        table.setEnabled(false);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }
}
