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

    public void actionPerformed(ActionEvent actionevent)
    {
        ViewerComponentBuilder.getViewer(owner).switchToScene(((ControlHost)actionevent.getSource()).getCombo().getModel().getFocusIndex());
    }
}
