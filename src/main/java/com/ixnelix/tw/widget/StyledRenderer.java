package com.ixnelix.tw.widget;

import com.ixnelix.tw.ViewHost;

public class StyledRenderer extends WrappedTextRenderer {

	public static final int UNDERLINE_ON_HOVER = 1;
	public static final int UNDERLINE_ALWAYS = 2;
	public static final int UNDERLINE_NEVER = 3;

	protected int underline;
	public StyledRenderer(ViewHost component) {
		super(component,false);
		underline = UNDERLINE_ON_HOVER;
	}

	/**
	 * Values other than the three UNDERLINE constants are ignored.
	 */
	public void setUnderline(int underline) {
		if(underline == UNDERLINE_ON_HOVER) {
			this.underline = underline;
			return;
		}
		
		if(underline == UNDERLINE_ALWAYS) {
			this.underline = underline;
			return;
		}

		if(underline == UNDERLINE_NEVER) {
			this.underline = underline;
		}
	}

	/**
	 * lineMode is set after super.updateColors, so it overrides any value set there: ON_HOVER is 22
	 * when hovered and 21 otherwise, ALWAYS is 22, NEVER is 21.
	 */
	protected void updateColors() {
		super.updateColors();

		switch(underline) {
		case UNDERLINE_ON_HOVER:
			//depends on the hover state of the component
			if(component.getLabel().isHovered()) {
				lineMode = 22;
				return;
			}
			lineMode = 21;
			return;
		case UNDERLINE_ALWAYS:
			lineMode = 22;
			return;
		case UNDERLINE_NEVER:
			lineMode = 21;
			return;
		default:
			return;
		}
	}
}
