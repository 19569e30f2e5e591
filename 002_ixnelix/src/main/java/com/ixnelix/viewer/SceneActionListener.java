package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SceneActionListener
    implements ActionListener
{

    SceneActionListener(PageBuilder PageBuilder)
    {
        builder = PageBuilder;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PageBuilder.getViewer(builder).switchToScene(((SliderField)actionevent.getSource()).getSelector().getSelectedItem().getSceneIndex());
    }

    final PageBuilder builder;
}
