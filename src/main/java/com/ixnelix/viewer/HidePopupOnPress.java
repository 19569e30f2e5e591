/*
 * Hides the owning popup panel on any mouse press over the listened component, calling showAt with
 * false, zero coordinates and null.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.PopupHostPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class HidePopupOnPress extends MouseAdapter {
	final PopupHostPanel owner;
	
    public HidePopupOnPress(PopupHostPanel popup)
    {
        owner = popup;
    }

    public void mousePressed(MouseEvent event)
    {
        owner.showAt(false, 0, 0, null);
    }
}
