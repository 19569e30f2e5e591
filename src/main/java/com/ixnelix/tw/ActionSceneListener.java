/*
 * Switches the owner's viewer to the scene at the focus index of the combo belonging to the
 * ControlHost that fired the action.
 */
package com.ixnelix.tw;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ActionSceneListener
    implements ActionListener
{
    final ViewerComponentBuilder owner;
    
    public ActionSceneListener(ViewerComponentBuilder builder)
    {
        owner = builder;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The event source must be a ControlHost, or the cast throws.
        ViewerComponentBuilder.getViewer(owner).switchToScene(((ControlHost)event.getSource()).getCombo().getModel().getFocusIndex());
    }
}
