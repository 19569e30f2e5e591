/*
 * Switches the viewer, reached through a PageBuilder, to the scene focused in the combo box of the
 * ControlHost that fired the action.
 */
package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.ControlHost;

final class SceneActionListener
    implements ActionListener
{

    SceneActionListener(PageBuilder owner)
    {
        builder = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The event source must be a ControlHost, or the cast throws ClassCastException.
        PageBuilder.getViewer(builder).switchToScene(((ControlHost)event.getSource()).getCombo().getModel().getFocusIndex());
    }

    final PageBuilder builder;
}
