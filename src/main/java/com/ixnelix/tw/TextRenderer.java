/*
 * Contract for a renderer that takes text with optional text and background colors, a tip control
 * and a watcher, and frees its resources in destroyResource.
 */
package com.ixnelix.tw;

import java.awt.Color;

public interface TextRenderer {

	public void setText(String text);

	public void setTextWithColor(String text, Color color);

	public void setTextWithColors(String text, Color textColor, Color backgroundColor);

	public void setTip(Control tip);

	public void setWatcher(ComponentWatcher watcher);

	public void destroyResource();

}
