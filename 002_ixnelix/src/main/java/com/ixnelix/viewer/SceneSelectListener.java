package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.ixnelix.tw.ItemSelectionModel;
import com.ixnelix.tw.ViewerComponentBuilder;

public final class SceneSelectListener
    implements ItemListener
{

    public SceneSelectListener(ViewerComponentBuilder PageBuilder)
    {
        builder = PageBuilder;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        ViewerComponentBuilder.getViewer(builder).switchToScene(((ItemSelectionModel)itemevent.getSource()).getSelectedIndex());
    }

    final ViewerComponentBuilder builder;
}
