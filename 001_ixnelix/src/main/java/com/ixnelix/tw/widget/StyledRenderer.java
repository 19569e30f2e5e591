package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

public class StyledRenderer extends WrappedTextRenderer {

	public static final int ALIGN_START = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_END = 3;

	protected int align;
	public StyledRenderer(ViewHost component) {
		super(component,false);
		align = ALIGN_START;
	}

	/**
	 * Values other than the three ALIGN constants are ignored.
	 */
	public void setAlign(int align) {
		if(align == ALIGN_START) {
			this.align = align;
			return;
		}
		
		if(align == ALIGN_CENTER) {
			this.align = align;
			return;
		}

		if(align == ALIGN_END) {
			this.align = align;
		}
	}

	/**
	 * lineMode is set after super.updateColors, so it overrides any value set there: START is 22
	 * when checked and 21 otherwise, CENTER is 22, END is 21.
	 */
	protected void updateColors() {
		super.updateColors();

		switch(align) {
		case ALIGN_START:
			//depends on the checked state of the component
			if(component.getLabel().isPressed()) {
				lineMode = 22;
				return;
			}
			lineMode = 21;
			return;
		case ALIGN_CENTER:
			lineMode = 22;
			return;
		case ALIGN_END:
			lineMode = 21;
			return;
		default:
			return;
		}
	}
}
