/*
 * Adjusts the empty-form view for two forms. Once the view is attached below a FormComponent, it
 * records that form's id. For F10a or F10b it turns the create button into an OPEN_DIALOG command
 * and removes the import, copy and paste buttons. handleAction then adds a dialogId parameter to
 * that command before passing it to the base handler.
 */
package com.calbetra.arnp.desktop;

import com.calbetra.util.ComponentUtil;
import com.calbetra.core.ActionSupport;
import com.calbetra.forms.action.ActionHandler;
import com.calbetra.forms.swing.EmptyFormView;
import com.calbetra.forms.swing.FormComponent;

import java.awt.Component;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class EmptyFormViewAR extends EmptyFormView implements ActionHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Null until ancestorAdded finds an enclosing FormComponent, so before then handleAction
     * treats every command as ordinary.
     */
    private String formId;
    
    @Override
    protected void layoutButtons() {
        // The button changes wait for ancestorAdded because the enclosing form, and so its id, is
        // only known once this view sits in a hierarchy. Container.remove ignores buttons that are
        // already gone, so a repeated event does no harm.
        addAncestorListener(new AncestorListener(){

            @Override
            public void ancestorAdded(AncestorEvent event) {
                FormComponent form = ComponentUtil.getAncestor(FormComponent.class, EmptyFormViewAR.this);
                if(form != null){
                    formId=form.getId();
                    // the F10a/F10b forms only offer opening the dialog
                    if("F10a".equals(formId) || "F10b".equals(formId)){
                        getCreateButton().setActionCommand("OPEN_DIALOG");
                        remove(getImportButton());
                        remove(getCopyButton());
                        remove(getPasteButton());
                        repaint();
                    }
                }
                
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {}

            @Override
            public void ancestorRemoved(AncestorEvent event) {}
            
        });
        super.layoutButtons();
    }
    
    @Override
    public void handleAction(Component source, String actionCommand, ActionSupport.Parameters parameters) {
        if("OPEN_DIALOG".equals(actionCommand) && ("F10a".equals(formId) || "F10b".equals(formId))){
            // Null parameters are replaced so the dialog id can be attached.
            if(parameters == null){
                parameters = new ActionSupport.Parameters();
            }
            // Add the dialogId so the dialog with this id is shown.
            parameters.put("dialogId", "personalDataChildren");
        }
        super.handleAction(source, actionCommand, parameters);
    }
    
}
