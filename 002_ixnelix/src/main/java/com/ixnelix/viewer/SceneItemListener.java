package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.ixnelix.tw.ComboBox;

final class SceneItemListener
    implements ItemListener
{

    SceneItemListener(PageBuilder PageBuilder)
    {
        builder = PageBuilder;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        PageBuilder.getViewer(builder).switchToScene(((ComboBox)itemevent.getSource()).getModel().getFocusIndex());
    }

    final PageBuilder builder;
}
