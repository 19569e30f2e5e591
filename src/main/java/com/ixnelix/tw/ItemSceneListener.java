/*
 * Switches the owner's viewer to the scene at the focus index of the ComboBox that raised the item
 * event.
 */
package com.ixnelix.tw;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class ItemSceneListener
    implements ItemListener
{
    final ViewerComponentBuilder owner;
    
    public ItemSceneListener(ViewerComponentBuilder builder)
    {
        owner = builder;
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Runs on every item event without checking its state change, so the switch may happen
        // more than once for one selection.
        ViewerComponentBuilder.getViewer(owner).switchToScene(((ComboBox)event.getSource()).getModel().getFocusIndex());
    }
}
