/*
 * Draws a radio-button indicator. Without a current image it paints, in the foreground color and
 * centered, a 20-pixel ring, plus a filled 14-pixel dot in STYLE_FILLED. With an image it defers
 * to the base class. The component gets a hand cursor and no focus, and in STYLE_FILLED the
 * background is painted only while hovered.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

import java.awt.Cursor;
import java.awt.Graphics;

public class RadioRenderer extends WrappedTextRenderer {

	public static final int STYLE_FILLED = 1;
	public static final int STYLE_OUTLINED = 2;
	
	protected static final int outerSize;
	protected static final int innerSize;

	/**
	 * Starts as STYLE_OUTLINED.
	 */
	protected int style;
	public RadioRenderer(ViewHost component) {
		super(component,false);
		style = STYLE_OUTLINED;
		component.setFocusAllowed(false);		
		component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Values other than the two STYLE constants are ignored.
	 */
	public void setStyle(int style) {
		if(style == STYLE_FILLED) {
			this.style = style;
			return;
		}
		
		if(style == STYLE_OUTLINED) {
			this.style = style;
		}
	}

	public int getStyle() {
		return style;
	}

	public void paintImage(Graphics g) {
        if(currentImage == null) {
    		//no indicator image, draws a default radio button
            g.setColor(component.getForeground());
            // Both shapes are centered on the bounds; the 20 ring around the 14 dot leaves a 3
            // pixel gap each side. Only STYLE_FILLED fills the dot.
            if(style == STYLE_FILLED)
                g.fillOval((component.getBounds().width-innerSize)/2, (component.getBounds().height-innerSize)/2, innerSize, innerSize);
            g.drawOval((component.getBounds().width-outerSize)/2, (component.getBounds().height-outerSize)/2, outerSize, outerSize);	    		
            return;
        }

        // With an image, the base class draws it instead of the circles.
        super.paintImage(g);
	}

	public void paintBackground(Graphics g) {
		// When filled and not hovered, the base paintBackground is not called at all.
		if(style == STYLE_FILLED) {
			if(!component.getLabel().isHovered()) {
				return;
			}
		}
		
		super.paintBackground(g);
	}
	
	static {
		// outerSize and innerSize are blank finals, so this static initializer must assign each
		// one exactly once.
		outerSize = 20;
		innerSize = 14;
	};
}
