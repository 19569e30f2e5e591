/*
 * Passes the coordinates of each mouse press to gotoClickedPoint on the viewer's mapPainter.
 */
package com.ixnelix.tw;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickForwarder extends MouseAdapter {

	final PanoViewer viewer;

	ClickForwarder(PanoViewer viewer) {
		this.viewer = viewer;
	}

	public void mousePressed(MouseEvent event) {
      viewer.mapPainter.gotoClickedPoint(event.getX(), event.getY());
   }
}
