/*
 * Copies the entry that has the focus in the owner's list into the owner's text field, then fires
 * an action event from the owner, so a choice in the list shows in the field and reaches the
 * owner's action listeners.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionChangeListener
        implements ItemListener {
    final ControlHost owner;

    SelectionChangeListener(ControlHost owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // The focused item is cast to String and read with Vector.elementAt, so a non-String item
        // or a focus index of -1 throws here.
        owner.textField.getLabel().setTitle(
                (String) owner.list.getModel().getItems()
                        .elementAt(owner.list.getModel().getFocusIndex()));
        owner.fireActionEvent(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, ""));
    }
}
