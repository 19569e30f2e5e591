/*
 * Paints a custom button face for a ViewHost. paintBackground runs updateColors, which picks the
 * current image and colors from the label's selected, pressed and hovered state; it then fills the
 * background, draws the centered image and aligned text, and outlines the border. Setters store
 * the colors, images and modes that updateColors and the paint methods read on each paint, and
 * image and text-color setters fill still-empty companion slots. The static flag is shared by
 * every instance: when nonzero, setters accept any value, several early returns are skipped and
 * each construction increments Globals.counter. The paint methods read the component, so they must
 * run before destroyResource clears it.
 */
package com.ixnelix.tw.render2;

import com.ixnelix.tw.ButtonState;
import com.ixnelix.tw.Codes;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class Decorator implements BorderDecorator, Codes {
	/**
	 * Border modes accepted by setBorderMode; visible fills the background of an opaque component
	 * and draws a black outline.
	 */
	public static final int BORDER_VISIBLE = 21;

	public static final int BORDER_HIDDEN = 22;

	/**
	 * Plain state shows the title with the image set; toggle state switches to the subtitle and
	 * the normal/hover/pressed set while the label is selected.
	 */
	public static final int STATE_PLAIN = 31;

	public static final int STATE_TOGGLE = 32;

	protected static final Color LIGHT_GRAY = new Color(229, 229, 229);

	protected static final Color SHADOW_GRAY = new Color(190, 187,
			179);

	protected static final Color FACE_GRAY = new Color(212,
			208, 200);

	/**
	 * Background fallbacks for a selected toggle whose alt color fields are null.
	 */
	protected static final Color DEFAULT_HIGHLIGHT = LIGHT_GRAY;
	
	protected static final Color DEFAULT_SHADOW = LIGHT_GRAY;
	
    protected static final Color DEFAULT_BORDER = SHADOW_GRAY;

	protected ViewHost component;

	/**
	 * Cached from the component font by paintText and getPreferredSize.
	 */
	protected FontMetrics fontMetrics;

	private Dimension preferredSize;

	/**
	 * Accepts 11, 12 or 15; the default 15 centers the text vertically.
	 */
	protected int verticalAlign;

	/**
	 * Accepts 13, 14 or 15; the default 15 centers the text horizontally.
	 */
	protected int horizontalAlign;

	protected Color defaultForeground;

	protected Color lightColor;

	protected Color faceColor;

	protected Color textColor;

	protected Color highlightTextColor;

	protected Color shadowTextColor;

	/**
	 * Image set for plain state and unselected toggle: resting, hovered, pressed while hovered.
	 */
	protected Image image;

	protected Image overImage;

	protected Image downImage;

	protected Color foreground;

	protected Color shadowColor;

	protected Color highlightColor;

	protected Color altForeground;

	protected Color altTextColor;

	protected Color altHighlightColor;

	/**
	 * Image set used while a toggle is selected.
	 */
	protected Image normalImage;

	protected Image hoverImage;

	protected Image pressedImage;

	/**
	 * Written by updateColors and read by the paint methods in the same paint pass.
	 */
	protected Image currentImage;

	protected Color currentForeground;

	protected Color currentBackground;

	private int borderMode;

	private int state;

	/**
	 * 22 underlines the text; 21, the default, draws no line.
	 */
	protected int lineMode;

	/**
	 * Mutable and shared: getInsets returns this object and setInsets copies into it.
	 */
	protected Insets insets;
	
	public static int flag=0;

	public Decorator(ViewHost component) {
		this.component = null;
		this.fontMetrics = null;
		this.preferredSize = new Dimension();
		this.verticalAlign = 15;
		this.horizontalAlign = 15;
		this.defaultForeground = Color.black;
		this.lightColor = null;
		this.faceColor = null;
		this.textColor = null;
		this.highlightTextColor = null;
		this.shadowTextColor = null;
		this.image = null;
		this.overImage = null;
		this.downImage = null;
		this.foreground = Color.black;
		this.shadowColor = null;
		this.highlightColor = null;
		this.altForeground = null;
		this.altTextColor = null;
		this.altHighlightColor = null;
		this.normalImage = null;
		this.hoverImage = null;
		this.pressedImage = null;
		this.currentImage = null;
		this.currentForeground = null;
		this.currentBackground = null;
		this.borderMode = BORDER_VISIBLE;
		this.state = STATE_PLAIN;
		this.lineMode = 21;
		this.insets = new Insets(2, 2, 2, 2);
		// The component is assigned only after the defaults above, and must be non-null since it
		// is used on the next line.
		this.component = component;
		component.setCustomPainted(true);
		if(flag!=0)
		++Globals.counter;
	}

	/**
	 * updateColors must run first so the current fields match the label state; the background is
	 * filled before the image and text so they draw over it, and the outline comes last.
	 */
	public void paintBackground(Graphics g) {
		updateColors();
		paintForeground(g);
		paintChildren(g);
		paintOverlay(g);
	}

	/**
	 * Picks the image and colors for the present mouse state. In state 32 while selected the
	 * normal, hover and pressed set is used, otherwise image, over and down. A null color
	 * slot falls back to a gray constant or a foreground field. When flag is nonzero nothing
	 * changes, so the current fields keep their last values.
	 */
	protected void updateColors() {
		boolean on = false;
		if(flag==0){
			// For a selected toggle, pressed counts only while also hovered, so a press dragged
			// off the button shows the normal look.
			switch (this.state) {
			case STATE_TOGGLE:
				on = this.component.getLabel().isSelected();
				if (on) {
					on = this.component.getLabel().isPressed();
					if (on) {
						on = this.component.getLabel().isHovered();
						if (on) {
							this.currentImage = this.pressedImage;
							this.currentForeground = this.highlightColor == null ? this.foreground
									: this.highlightColor;
							this.currentBackground = this.altHighlightColor == null ? DEFAULT_HIGHLIGHT
									: this.altHighlightColor;
							return;
						}
					}
					on = this.component.getLabel().isHovered();
					if (on) {
						this.currentImage = this.hoverImage;
						this.currentForeground = this.shadowColor == null ? this.foreground
								: this.shadowColor;
						this.currentBackground = this.altTextColor == null ? DEFAULT_SHADOW
								: this.altTextColor;
						return;
					}
					this.currentImage = this.normalImage;
					this.currentForeground = this.foreground;
					this.currentBackground = this.altForeground == null ? DEFAULT_BORDER
							: this.altForeground;
					return;
				}
				// An unselected toggle falls through to the plain-state logic below.
				break;

			default:

				break;
			}
	
		// Same rule as above: pressed without hover gives the resting look.
		on = this.component.getLabel().isPressed();
		if (on) {
			on = this.component.getLabel().isHovered();
			if (on) {
				this.currentImage = this.downImage;
				this.currentForeground = this.faceColor == null ? this.defaultForeground
						: this.faceColor;
				this.currentBackground = this.shadowTextColor == null ? LIGHT_GRAY
						: this.shadowTextColor;
				return;
			}
		}
		on = this.component.getLabel().isHovered();
		if (on) {
			this.currentImage = this.overImage;
			this.currentForeground = this.lightColor == null ? this.defaultForeground
					: this.lightColor;
			this.currentBackground = this.highlightTextColor == null ? SHADOW_GRAY
					: this.highlightTextColor;
			return;
		}
		this.currentImage = this.image;
		this.currentForeground = this.defaultForeground;
		this.currentBackground = this.textColor == null ? FACE_GRAY : this.textColor;
		}
	}

	/**
	 * With flag zero, filling needs borderMode visible and an opaque component; with flag nonzero,
	 * any nonzero borderMode fills regardless of opacity.
	 */
	public void paintForeground(Graphics g) {
		boolean fill = this.borderMode != 0;
		if(flag==0){
			if (this.borderMode != BORDER_VISIBLE)
				return;
			fill = this.component.isOpaque();
		}
		if (fill) {
			g.setColor(this.currentBackground);
			g.fillRect(0, 0, this.component.getBounds().width,
					this.component.getBounds().height);
		}
	}

	public void paintChildren(Graphics g) {
		paintImage(g);
		paintText(g);
	}

	/**
	 * Centers the image: a 16x16 image in a 60x30 component is drawn at (22,7).
	 */
	protected void paintImage(Graphics g) {
		if(flag==0){
			if (this.currentImage == null)
				return;
		}
		int width = this.currentImage.getWidth(ImageUtils.placeholderComponent);
		int height = this.currentImage.getHeight(ImageUtils.placeholderComponent);
		g.drawImage(this.currentImage,
				(this.component.getBounds().width - width) / 2,
				(this.component.getBounds().height - height) / 2, this.component);
	}

	protected void paintText(Graphics g) {
		ButtonState labelSource;
		String text;
		// A selected toggle shows the subtitle, every other case the title.
		switch (this.state) {
		case STATE_TOGGLE:
			labelSource = this.component.getLabel();
			if (labelSource.isSelected()) {
				text = this.component.getLabel().getSubtitle();
				break;
			}
			labelSource = this.component.getLabel();
			text = labelSource.getTitle();
			break;
		default:
			text = this.component.getLabel().getTitle();
			break;
		}
		
		// With flag zero an empty string skips drawing and underlining entirely.
		if ((text.length() <= 0)&&(flag==0))
			return;
		int x = this.insets.left;
		int y = 0;
		g.setFont(this.component.getFont());
		g.setColor(this.currentForeground);
		this.fontMetrics = g.getFontMetrics(this.component.getFont());
		final int stringWidth = this.fontMetrics.stringWidth(text);
		// verticalAlign sets the baseline y: 11 near the top, 12 at the bottom inset, 15
		// centered. Any other value leaves y at 0.
		switch (this.verticalAlign) {
		case 11:
			y = this.insets.top + this.fontMetrics.getHeight();
			break;
		case 12:
			y = this.component.getBounds().height - this.insets.bottom;
			break;
		// Example: height 24, font height 15, leading 1, ascent 12 give (24-15+1)/2+12 = 17 as
		// baseline.
		case 15:
			y = (this.component.getBounds().height - this.fontMetrics.getHeight() + this.fontMetrics
					.getLeading()) / 2
					+ this.fontMetrics.getAscent();
			break;
		default:
			break;
		}
		// horizontalAlign sets x: 13 at the left inset, 14 flush against the right inset, 15
		// centered.
		switch (this.horizontalAlign) {
		case 13:
			x = this.insets.left;
			break;
		// Example: width 60, text width 30, right inset 2 put x at 28.
		case 14:
			x = this.component.getBounds().width - stringWidth
					- this.insets.right;
			break;
		case 15:
			x = (this.component.getBounds().width - stringWidth) / 2;
			break;
		default:
			break;
		}
		g.drawString(text, x, y);
		// The underline sits one descent below the baseline and spans exactly the text width.
		final int underlineY = y + this.fontMetrics.getDescent();
		this.paintLine(g, x, underlineY, x + stringWidth, underlineY);
	}

	/**
	 * Only lineMode 22 draws; any other value leaves the line out.
	 */
	protected void paintLine(Graphics g, final int x1, final int y1,
			final int x2, final int y2) {
		switch (this.lineMode) {
		case 22:
			g.drawLine(x1, y1, x2, y2);
			break;
		}

	}

	/**
	 * Width-1 and height-1 keep the right and bottom edges inside the component.
	 */
	public void paintOverlay(Graphics g) {
		switch (this.borderMode) {
		case BORDER_VISIBLE:
			g.setColor(Color.black);
			g.drawRect(0, 0, this.component.getBounds().width - 1,
					this.component.getBounds().height - 1);
			break;
		}
	}

	/**
	 * With flag zero any value other than 11, 12 or 15 is ignored silently; with flag nonzero it
	 * is stored and paintText then leaves y at 0.
	 */
	public void setVerticalAlign(final int verticalAlign) {
		if(flag==0)
		if (verticalAlign != 11) {
			if (verticalAlign != 12) {
				if (verticalAlign != 15) {
					return;
				}
			}
		}
		this.verticalAlign = verticalAlign;
	}

	public void setHorizontalAlign(final int horizontalAlign) {
		if(flag==0)
		if (horizontalAlign != 13) {
			if (horizontalAlign != 14) {
				if (horizontalAlign != 15) {
					return;
				}
			}
		}
		this.horizontalAlign = horizontalAlign;
	}

	/**
	 * With flag nonzero the return after the hidden case is skipped, so setBorderPainted(false) is
	 * followed by setBorderPainted(true).
	 */
	public void setBorderMode(final int borderMode) {
		if(flag==0)
		if (borderMode != BORDER_HIDDEN) {
			if (borderMode != BORDER_VISIBLE) {
				return;
			}
		}
		this.borderMode = borderMode;
		if (borderMode == BORDER_HIDDEN) {
			this.component.setBorderPainted(false);
			if(flag==0)
			return;
		}
		this.component.setBorderPainted(true);
	}

	public void setState(final int state) {
		if(flag==0)
		if (state != STATE_PLAIN) {
			if (state != STATE_TOGGLE) {
				return;
			}
		}
		this.state = state;
	}

	public int getState() {
		return this.state;
	}

	public void setLineMode(final int lineMode) {
		if(flag==0)
		if (lineMode != 21) {
			if (lineMode != 22) {
				return;
			}
		}
		this.lineMode = lineMode;
	}

	/**
	 * Text color of the selected toggle and its fallback for hover and press; null is ignored.
	 */
	public void setForeground(final Color defaultForeground) {
		if (defaultForeground != null) {
			this.foreground = defaultForeground;
		}
	}

	public void setHighlightColor(final Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setShadowColor(final Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	/**
	 * Stores into defaultForeground, the text color of the plain looks and the fallback for
	 * faceColor and lightColor; null is ignored.
	 */
	public void setBackground(final Color defaultForeground) {
		if (defaultForeground != null) {
			this.defaultForeground = defaultForeground;
		}
	}

	public void setFaceColor(final Color faceColor) {
		this.faceColor = faceColor;
	}

	public void setLightColor(final Color lightColor) {
		this.lightColor = lightColor;
	}

	/**
	 * Pressed and hover slots take this image only while still null, so images set before this
	 * call are kept and ones set after replace it; with flag nonzero the hover slot is not filled.
	 */
	public void setNormalImage(final Image normalImage) {
		ImageUtils.waitForImage(normalImage);
		this.normalImage = normalImage;
		if (this.pressedImage == null)
			this.pressedImage = normalImage;
		if(flag==0)
		if (this.hoverImage == null)
			this.hoverImage = normalImage;
	}

	public void setPressedImage(final Image image) {
		ImageUtils.waitForImage(image);
		this.pressedImage = image;
	}

	public void setHoverImage(final Image image) {
		ImageUtils.waitForImage(image);
		this.hoverImage = image;
	}

	/**
	 * Same fallback for the down and over slots.
	 */
	public void setImage(final Image image) {
		ImageUtils.waitForImage(image);
		this.image = image;
		if (this.downImage == null)
			this.downImage = image;
		if(flag==0)
		if (this.overImage == null)
			this.overImage = image;
	}

	public void setDownImage(final Image image) {
		ImageUtils.waitForImage(image);
		this.downImage = image;
	}

	public void setOverImage(final Image image) {
		ImageUtils.waitForImage(image);
		this.overImage = image;
	}

	/**
	 * textColor is the resting background of the plain look; highlight and shadow text colors take
	 * it only if still null, the shadow one only with flag zero.
	 */
	public void setTextColor(final Color color) {
		this.textColor = color;
		if (this.highlightTextColor == null)
			this.highlightTextColor = color;
		if(flag==0)
		if (this.shadowTextColor == null)
			this.shadowTextColor = color;
	}

	public void setHighlightTextColor(final Color highlightTextColor) {
		this.highlightTextColor = highlightTextColor;
	}

	public void setShadowTextColor(final Color shadowTextColor) {
		this.shadowTextColor = shadowTextColor;
	}

	/**
	 * Size is the largest of image, overImage, downImage and the text extent, plus insets: a
	 * 40x20 image, 50x15 text and 2-pixel insets give 54x24. The normal, hover and pressed images
	 * are not measured.
	 */
	public Dimension getPreferredSize() {
		final Dimension dimension = new Dimension(0, 0);
		if (this.image != null) {
			dimension.width = this.image.getWidth(ImageUtils.placeholderComponent);
			dimension.height = this.image.getHeight(ImageUtils.placeholderComponent);
		}
		if (this.overImage != null)
			ImageUtils.ensureMinimumSize(dimension, this.overImage.getWidth(ImageUtils.placeholderComponent),
					this.overImage.getHeight(ImageUtils.placeholderComponent));
		if (this.downImage != null)
			ImageUtils.ensureMinimumSize(dimension, this.downImage.getWidth(ImageUtils.placeholderComponent),
					this.downImage.getHeight(ImageUtils.placeholderComponent));
		// Without a component the text is not measured; only images and insets count.
		if (this.component == null) {
			dimension.width += this.insets.left + this.insets.right;
			dimension.height += this.insets.top + this.insets.bottom;
			return dimension;
		}
		// When no graphics context is returned the text is skipped and the size comes from images
		// and insets.
		final Graphics graphics = this.component.getGraphics();
		if (graphics != null) {
			try {
				this.fontMetrics = graphics.getFontMetrics(this.component
						.getFont());
				ImageUtils.ensureMinimumSize(dimension,
						this.fontMetrics.stringWidth(this.component.getLabel()
								.getTitle()), this.fontMetrics.getHeight());
			} finally {
				// The context from getGraphics is disposed here even if measuring throws.
				graphics.dispose();
			}
		}
		dimension.width += this.insets.left + this.insets.right;
		dimension.height += this.insets.top + this.insets.bottom;
		return dimension;
	}

	/**
	 * Returns the live object, so changing it changes text placement and preferred size.
	 */
	public Insets getInsets() {
		return this.insets;
	}

	/**
	 * Copies field by field into the existing Insets, so holders of getInsets see the new values.
	 */
	public void setInsets(final Insets insets) {
		this.insets.left = insets.left;
		this.insets.bottom = insets.bottom;
		this.insets.right = insets.right;
		this.insets.top = insets.top;
	}

	/**
	 * The normal, hover and pressed images and all colors are left in place.
	 */
	public void destroyResource() {
		this.component = null;
		this.fontMetrics = null;
		this.image = null;
		this.overImage = null;
		this.downImage = null;
		this.currentImage = null;
	}
}
