package com.ixnelix.tw;

import java.awt.Color;

public interface TextRenderer {

	public void setText(String s);

	public void setTextWithColor(String s, Color c);

	public void setTextWithColors(String s, Color c1, Color c2);

	public void setStyle(Control s);

	public void setLayout2(ComponentWatcher h);

	public void destroyResource();

}
