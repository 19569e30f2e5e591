package com.ixnelix.viewer;

import com.ixnelix.tw.ControlHost;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that switches the viewer to the scene of the source panel.
 */
final class SceneButtonListener implements ActionListener {
    final ViewerLayoutBuilder owner;

    SceneButtonListener(final ViewerLayoutBuilder owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        ViewerLayoutBuilder.getViewer(owner).switchToScene(((ControlHost) e.getSource()).getCombo().getModel().getFocusIndex());
    }

}
