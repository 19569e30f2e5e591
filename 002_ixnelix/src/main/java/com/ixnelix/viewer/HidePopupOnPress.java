package com.ixnelix.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HidePopupOnPress extends MouseAdapter {
	final PopupPanel owner;
	
    HidePopupOnPress(PopupPanel ownerParam)
    {
        owner = ownerParam;
    }

    public void mousePressed(MouseEvent evt)
    {
        owner.showAt(false, 0, 0, null);
    }
}
