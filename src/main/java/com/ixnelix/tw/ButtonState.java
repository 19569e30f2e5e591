/*
 * Keeps a button's title, subtitle and selected, pressed, hovered and active flags for a ViewHost,
 * and asks the host to update through updateChild when a shown value actually changes. The
 * constructor hooks a ScrollBarMouseHandler over this state into the host. The static forwardHover
 * and readActive give outside code the private hover check and the active flag. Only setSelected
 * also fires a property change on the host's listeners.
 */
package com.ixnelix.tw;

import com.ixnelix.viewer.ScrollBarMouseHandler;

import java.awt.Point;
import java.awt.Rectangle;

public class ButtonState {
	private String title = "";

	private String subtitle = "";

	private boolean selected = false;

	private boolean pressed = false;

	private boolean hovered = false;

	private boolean active = true;

	ViewHost host = null;

	/**
	 * The host must be non-null, and it is stored before the mouse handler is built because the
	 * handler receives this state during construction.
	 */
	public ButtonState(ViewHost owner) {
		host = owner;
		host.addMouseListener(new ScrollBarMouseHandler(this));
	}

	/**
	 * Selects the button only when Globals.counter is zero and the point lies strictly inside the
	 * host bounds; with width 100, an x of 0 or 100 returns with no change, while an x of 50
	 * selects.
	 */
	private void updateHover(Point point) {
		Rectangle bounds = host.getBounds();
		int counter = Globals.counter;
		if (counter == 0) {
			if (point.x <= 0) {
				return;
			}
			if (point.x >= bounds.width) {
				return;
			}
			if (point.y <= 0) {
				return;
			}
			if (point.y >= bounds.height) {
				return;
			}

			setSelected(true);

		}
	}

	public void setTitle(String text) {
		if (title.equals(text))
			return;
		title = text;
		host.updateChild();
	}

	public void setSubtitle(String text) {
		if (subtitle.equals(text))
			return;
		subtitle = text;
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

	/**
	 * Unlike setSelectedSilently, this notifies the host's property listeners before the update;
	 * an unchanged value returns early, so no duplicate notice is sent.
	 */
	public void setSelected(boolean value) {
		if (selected == value)
			return;
		selected = value;
		host.propertyListeners.firePropertyChange(
				decodeString(""), host, new Boolean(selected));
		host.updateChild();
	}

	public void setSelectedSilently(boolean value) {
		if (selected == value)
			return;
		selected = value;
		host.updateChild();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setPressed(boolean value) {
		if (pressed == value)
			return;
		pressed = value;
		host.updateChild();
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setHovered(boolean value) {
		if (hovered == value)
			return;
		hovered = value;
		host.updateChild();
	}

	public boolean isHovered() {
		return hovered;
	}

	/**
	 * Unlike the other setters, this never calls updateChild and does not check for an unchanged
	 * value.
	 */
	public void setActive(boolean value) {
		active = value;
	}

	public boolean isActive() {
		return active;
	}

	public static boolean readActive(ButtonState target) {
		return target.active;
	}

	public static void forwardHover(ButtonState target, Point point) {
		target.updateHover(point);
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
