/*
 * Switches the viewer, reached through a PageBuilder, to the scene focused in the ComboBox that
 * fired the item change.
 */
package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.ixnelix.tw.ComboBox;

final class SceneItemListener
    implements ItemListener
{

    SceneItemListener(PageBuilder owner)
    {
        builder = owner;
    }

    public void itemStateChanged(ItemEvent event)
    {
        // The event source must be a ComboBox, and the scene index is read from its model's focus.
        PageBuilder.getViewer(builder).switchToScene(((ComboBox)event.getSource()).getModel().getFocusIndex());
    }

    final PageBuilder builder;
}
