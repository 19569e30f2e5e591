/*
 * A plain mutable record of a spot's location, index, image, brightness, heading and color; clear
 * drops the image and the color.
 */
package com.ixnelix.viewer;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

public class ImageSpot {
	public Point location;

	public int index;

	public Image image = null;

	public int brightness;

	public int heading;

	public Color color = Color.blue;

	public void clear() {
		image = null;
		color = null;
	}
}
