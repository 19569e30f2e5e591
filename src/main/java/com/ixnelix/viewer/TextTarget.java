/*
 * Contract for a component that shows a label, optionally with text and background colors, holds a
 * ComponentBase and a ComponentWatcher handler, and releases its resources.
 */
package com.ixnelix.viewer;

import java.awt.Color;

public abstract interface TextTarget {
	public abstract void setText(String label);

	public abstract void setTextAndColor(String label, Color textColor);

	public abstract void setTextColors(String label, Color textColor,
			Color bgColor);

	public abstract void setContent(ComponentBase comp);

	public abstract void setHandler(ComponentWatcher handler);

	public abstract void destroyResource();
}
