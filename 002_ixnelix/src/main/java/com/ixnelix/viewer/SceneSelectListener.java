package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SceneSelectListener
    implements ItemListener
{

    SceneSelectListener(PageBuilder PageBuilder)
    {
        builder = PageBuilder;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        PageBuilder.getViewer(builder).switchToScene(((ItemSelector)itemevent.getSource()).getSelectedIndex());
    }

    final PageBuilder builder;
}
