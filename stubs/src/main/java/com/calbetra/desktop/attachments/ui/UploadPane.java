/* Stand-in for the maker's upload pane (com.calbetra.desktop.attachments.ui.UploadPane): attaches files to a case. */
package com.calbetra.desktop.attachments.ui;

import com.calbetra.i18n.Messages;
import com.calbetra.util.Dialogs;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileFilter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UploadPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final FileFilter filter;
    private final DefaultListModel<File> attachments = new DefaultListModel<File>();

    public UploadPane(FileFilter filter) {
        super(new BorderLayout());
        this.filter = filter;
        setBorder(BorderFactory.createTitledBorder(Messages.getString("upload.title")));
        JButton add = new JButton(Messages.getString("upload.add"));
        add.addActionListener(e -> chooseFile());
        add(new JScrollPane(new JList<File>(attachments)), BorderLayout.CENTER);
        add(add, BorderLayout.EAST);
    }

    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            @Override
            public boolean accept(File f) {
                return filter.accept(f);
            }

            @Override
            public String getDescription() {
                return Messages.getString("upload.types");
            }
        });
        chooser.setAcceptAllFileFilterUsed(true);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            attach(chooser.getSelectedFile());
        }
    }

    /** Lists the file as attached when the filter accepts it; otherwise says it is refused. */
    public void attach(File file) {
        if (file.isFile() && filter.accept(file)) {
            attachments.addElement(file);
        } else {
            Dialogs.showMessage(this, Messages.getString("upload.refused", file.getName()));
        }
    }
}
