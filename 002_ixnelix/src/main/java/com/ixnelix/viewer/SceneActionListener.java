package com.ixnelix.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ixnelix.tw.ControlHost;

final class SceneActionListener
    implements ActionListener
{

    SceneActionListener(PageBuilder PageBuilder)
    {
        builder = PageBuilder;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        PageBuilder.getViewer(builder).switchToScene(((ControlHost)actionevent.getSource()).getCombo().getModel().getFocusIndex());
    }

    final PageBuilder builder;
}
