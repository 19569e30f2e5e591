package com.ixnelix.viewer;

import com.ixnelix.tw.ComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener that switches the viewer to the scene of the changed item.
 */
final class SceneComboListener implements ItemListener {
    final ViewerLayoutBuilder owner;

    SceneComboListener(final ViewerLayoutBuilder owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent ie) {

        ViewerLayoutBuilder.getViewer(owner).switchToScene(((ComboBox) ie.getSource()).getModel().getFocusIndex());
    }

}
