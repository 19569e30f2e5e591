package com.ixnelix.tw;

import com.ixnelix.viewer.ScrollBarMouseHandler;

import java.awt.Point;
import java.awt.Rectangle;

public class ButtonState {
	private String title = "";

	private String subtitle = "";

	private boolean selected = false;

	private boolean highlighted = false;

	private boolean pressed = false;

	private boolean active = true;

	ViewHost host = null;

	public ButtonState(ViewHost c) {
		host = c;
		host.addMouseListener(new ScrollBarMouseHandler(this));
	}

	private void updateHover(Point p) {
		Rectangle bounds = host.getBounds();
		int O = Globals.counter;
		if (O == 0) {
			if (p.x <= 0) {
				return;
			}
			if (p.x >= bounds.width) {
				return;
			}
			if (p.y <= 0) {
				return;
			}
			if (p.y >= bounds.height) {
				return;
			}

			setSelected(true);

		}
	}

	public void setTitle(String str) {
		if (title.equals(str))
			return;
		title = str;
		host.updateChild();
	}

	public void setSubtitle(String str) {
		if (subtitle.equals(str))
			return;
		subtitle = str;
		host.updateChild();
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isEnabled() {
		return host.isEnabled();
	}

	public void setSelected(boolean b) {
		if (selected == b)
			return;
		selected = b;
		host.propertyListeners.firePropertyChange(
				decodeString(""), host, new Boolean(selected));
		host.updateChild();
	}

	public void setSelectedSilently(boolean b) {
		if (selected == b)
			return;
		selected = b;
		host.updateChild();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setHighlighted(boolean b) {
		if (highlighted == b)
			return;
		highlighted = b;
		host.updateChild();
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setPressed(boolean b) {
		if (pressed == b)
			return;
		pressed = b;
		host.updateChild();
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setActive(boolean f) {
		active = f;
	}

	public boolean isActive() {
		return active;
	}

	public static boolean readActive(ButtonState target) {
		return target.active;
	}

	public static void forwardHover(ButtonState target, Point p) {
		target.updateHover(p);
	}

	private static String decodeString(String t) {
		char K[] = null;
		char Kp[] = t.toCharArray();
		int O = 0;
		int val_i = 0;
		int val_total = Kp.length;

		if (O == 0) {
			if (!(val_total == 1)) {
				O++;
			}
		}
		while (true) {
			if (O == 0) {
				K = Kp;
				int key;
				while (true) {
					switch (val_i % 5) {
					case 0:
                    	key = 0x69;
						break;
					case 1:
                    	key = 0x11;
						break;
					case 2:
                    	key = 0x41;
						break;
					case 3:
                    	key = 0x15;
						break;
					default:
                    	key = 0x35;
						break;
					}

					Kp[val_i] = (char) (K[val_i] ^ key);
					val_i++;

					if (!(val_total != 0)) {
						continue;
					} else {
						break;
					}
				}
			} else {
				if (val_i >= val_total) {
					return new String(Kp);
				} else {
					O = 0;
				}
			}
		}
	}
}
