package com.ixnelix.tw;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A hotspot of a panorama: a clickable region in panorama space that the renderer places.
 * The renderer moves its top-left corner to the projected point (off the view when the
 * hotspot lies behind the viewer), the view paints it and passes its mouse events to it.
 */
public class Hotspot2 {

    /** Mouse states, which pick the image shown. */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_OVER = 1;
    private static final int STATE_DOWN = 2;

    private Image normalImage = null;
    private Image overImage = null;
    private Image downImage = null;
    private Color color = null;
    private String label = null;
    private Color labelColor = null;
    private Vector listeners = new Vector();
    private int x;
    private int y;
    private int width;
    private int height;
    /** 2 shown, 1 hidden (a hidden hotspot is not painted but still reacts). */
    private int mode = 2;
    private int state = STATE_NORMAL;
    private Control owner = null;

    public Hotspot2() {
    }

    public void setNormalImage(Image image) {
        this.normalImage = image;
    }

    public void setOverImage(Image image) {
        this.overImage = image;
    }

    public void setDownImage(Image image) {
        this.downImage = image;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setLabel(String label, Color color) {
        this.label = label;
        this.labelColor = color;
    }

    public void addListener(ActionListener listener) {
        this.listeners.addElement(listener);
    }

    /**
     * Sets the area: top-left corner and size in view pixels.
     */
    public void place(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Moves the top-left corner, keeping the size.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Sets the view this hotspot is shown in; it gets the hand cursor and the label.
     */
    public void attach(Control owner) {
        this.owner = owner;
    }

    private boolean contains(int x, int y) {
        return x >= this.x && y >= this.y && x < this.x + this.width && y < this.y + this.height;
    }

    /**
     * Takes a mouse event of the view (a press, release, move or exit) at x, y.
     * Returns whether the hotspot took it: a press or a move inside, or a release that
     * completes a click, which notifies the listeners.
     */
    public boolean handleEvent(int id, int x, int y) {
        boolean inside = contains(x, y);
        switch (id) {
        case MouseEvent.MOUSE_PRESSED:
            if (!inside) {
                return false;
            }
            setState(STATE_DOWN);
            return true;
        case MouseEvent.MOUSE_RELEASED:
            boolean clicked = inside && this.state == STATE_DOWN;
            setState(inside ? STATE_OVER : STATE_NORMAL);
            if (clicked) {
                ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
                for (int i = 0; i < this.listeners.size(); i++) {
                    ((ActionListener) this.listeners.elementAt(i)).actionPerformed(event);
                }
            }
            return clicked;
        case MouseEvent.MOUSE_MOVED:
            if (!inside) {
                setState(STATE_NORMAL);
                return false;
            }
            if (this.state == STATE_NORMAL) {
                setState(STATE_OVER);
                if (this.owner != null) {
                    this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    this.owner.setTextWithColor(this.label, this.labelColor);
                }
            }
            return true;
        case MouseEvent.MOUSE_EXITED:
            setState(STATE_NORMAL);
            return false;
        default:
            return false;
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (this.owner != null) {
                this.owner.repaint();
            }
        }
    }

    /**
     * Paints the image of the current state at the hotspot's position, or its outline in its
     * colour when it has no image. A hidden hotspot (mode 1) is not painted.
     */
    public void paint(Graphics g) {
        if (this.mode != 2) {
            return;
        }
        Image image = this.normalImage;
        if (this.state == STATE_OVER && this.overImage != null) {
            image = this.overImage;
        }
        else if (this.state == STATE_DOWN && this.downImage != null) {
            image = this.downImage;
        }
        if (image != null) {
            g.drawImage(image, this.x, this.y, this.owner);
        }
        else if (this.color != null) {
            g.setColor(this.color);
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
    }

    public void destroyResource() {
        this.listeners.removeAllElements();
        this.normalImage = null;
        this.overImage = null;
        this.downImage = null;
        this.owner = null;
    }
}
