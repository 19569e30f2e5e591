package com.ixnelix.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item listener that switches the viewer to the scene of the changed item.
 */
final class SceneSelectListener implements ItemListener {

    final ViewerLayoutBuilder owner;

    SceneSelectListener(final ViewerLayoutBuilder owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent ie) {

        ViewerLayoutBuilder.getViewer(owner).switchToScene(((SceneItem) ie.getSource()).getSceneName());
    }

}
