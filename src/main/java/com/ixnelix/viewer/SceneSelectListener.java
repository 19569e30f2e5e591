/*
 * Switches the viewer to the scene picked in a list: the source of each item event is read as an
 * ItemSelectionModel, and its selected index is passed to switchToScene on the viewer of the
 * builder given at construction.
 */
package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.ixnelix.tw.ItemSelectionModel;
import com.ixnelix.tw.ViewerComponentBuilder;

public final class SceneSelectListener
    implements ItemListener
{

    public SceneSelectListener(ViewerComponentBuilder owner)
    {
        builder = owner;
    }

    public void itemStateChanged(ItemEvent event)
    {
        ViewerComponentBuilder.getViewer(builder).switchToScene(((ItemSelectionModel)event.getSource()).getSelectedIndex());
    }

    final ViewerComponentBuilder builder;
}
