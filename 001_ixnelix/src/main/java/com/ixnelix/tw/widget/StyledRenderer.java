package com.ixnelix.tw.widget;

import com.ixnelix.viewer.Config;

public class StyledRenderer extends WrappedTextRenderer {

	public static final int ALIGN_START = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_END = 3;

	protected int align;
	public StyledRenderer(Config config) {
		super(config,false);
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
	 * rowHeight is set after super.updateMode, so it overrides any value set there: START is 22
	 * when checked and 21 otherwise, CENTER is 22, END is 21.
	 */
	protected void updateMode() {
		super.updateMode();

		switch(align) {
		case ALIGN_START:
			//depends on the checked state of the component
			if(component.getState().isChecked()) {
				rowHeight = 22;
				return;
			}
			rowHeight = 21;
			return;
		case ALIGN_CENTER:
			rowHeight = 22;
			return;
		case ALIGN_END:
			rowHeight = 21;
			return;
		default:
			return;
		}
	}
}
