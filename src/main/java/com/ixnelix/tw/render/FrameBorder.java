/*
 * Paints an ActionButton as a filled, optionally framed rectangle with a centred image and
 * aligned, optionally underlined text, choosing colours and image from the model's active, pressed
 * and hovered flags. paintBackground runs one frame: updateColors stores the chosen image and
 * colours in the current fields, then paintForeground fills, paintChildren draws image and text,
 * and paintOverlay draws the frame. The paint steps read only those current fields, so
 * updateColors must run first. Style and alignment setters drop unknown codes, and the image and
 * background setters also fill unset pressed and hover variants. getPreferredSize measures images,
 * label and insets, and destroyResource releases the button and the normal-state images.
 */
package com.ixnelix.tw.render;

import com.ixnelix.viewer.ActionButton;
import com.ixnelix.viewer.ComponentBase;
import com.ixnelix.viewer.ComponentState;
import com.ixnelix.viewer.LayoutConstants;
import com.ixnelix.viewer.ViewerUtils;
import com.ixnelix.tw.render2.BorderDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class FrameBorder implements LayoutConstants, BorderDecorator {
    /**
     * Border styles 21 and 22 decide whether paintForeground fills and paintOverlay frames the
     * button; button styles 31 and 32 decide whether updateColors looks at the model's active flag
     * and whether paintText may show the tooltip.
     */
    public static final int STYLE_BORDER = 21;
    public static final int STYLE_NO_BORDER = 22;
    public static final int STYLE_PLAIN = 31;
    public static final int STYLE_TOGGLE = 32;
    /**
     * Fallback backgrounds for button style 31 when no override colour is set.
     */
    protected static final Color COLOR_LIGHT = new Color(229, 229, 229);
    /**
     * In updateColors, COLOR_LIGHT backs the pressed look, COLOR_DARK the hover look and COLOR_MID
     * the normal look; style 32 uses the same fallbacks while the model is not active.
     */
    protected static final Color COLOR_DARK = new Color(190, 187, 179);
    protected static final Color COLOR_MID = new Color(212, 208, 200);
    /**
     * Assigned in the static block at the end of the class from COLOR_LIGHT and COLOR_DARK.
     */
    protected static final Color defaultActivePressedBackground;
    protected static final Color defaultActiveHoverBackground;
    protected static final Color defaultActiveBackground;
    /**
     * The painted component; every paint step reads its model and bounds. destroyResource sets it
     * to null, and getPreferredSize handles that case.
     */
    protected ActionButton button;
    /**
     * Cached from the last paintText or getPreferredSize call.
     */
    protected FontMetrics fontMetrics = null;
    private Dimension size;
    /**
     * Alignment codes: verticalAlign takes 11, 12 or 15 and horizontalAlign 13, 14 or 15; both
     * start at 15, which centres.
     */
    protected int verticalAlign;
    protected int horizontalAlign;
    /**
     * Normal-state text colours. textColor starts black and its setter ignores null, so it can
     * back hoverTextColor and pressedTextColor when those are null.
     */
    protected Color textColor;
    protected Color hoverTextColor;
    protected Color pressedTextColor;
    /**
     * A null background here falls back to a fixed colour in updateColors.
     */
    protected Color backgroundColor;
    protected Color hoverBackgroundColor;
    protected Color pressedBackgroundColor;
    /**
     * A null image means paintImage draws nothing for that state.
     */
    protected Image normalImage;
    protected Image hoverImage;
    protected Image pressedImage;
    /**
     * Used in place of the normal set only when the button style is 32 and the model reports
     * active.
     */
    protected Color activeTextColor;
    protected Color activeHoverTextColor;
    protected Color activePressedTextColor;
    protected Color activeBackgroundColor;
    protected Color activeHoverBackgroundColor;
    protected Color activePressedBackgroundColor;
    protected Image activeImage;
    protected Image activeHoverImage;
    protected Image activePressedImage;
    /**
     * Written by updateColors and read by paintForeground, paintImage and paintText during the
     * same paint pass.
     */
    protected Image currentImage;
    protected Color currentForeground;
    protected Color currentBackground;
    private int borderStyle;
    private int buttonStyle;
    /**
     * 21 draws no underline and 22 draws one under the text.
     */
    protected int underlineStyle;
    /**
     * getInsets returns this same object and setInsets copies into it, so the reference never
     * changes.
     */
    protected Insets insets;
    /**
     * Static, so one value is shared by every instance; most methods read it first and take a
     * different branch when it is true. The constructor flips it when ComponentBase.enabled is
     * set.
     */
    public static boolean sharedFlag;

    /**
     * The button must not be null, since it is stored and setOpaque is called on it here.
     */
    public FrameBorder(ActionButton button) {
        boolean flag = sharedFlag;
        this.size = new Dimension();
        this.verticalAlign = 15;
        this.horizontalAlign = 15;
        this.textColor = Color.black;
        this.hoverTextColor = null;
        this.pressedTextColor = null;
        this.backgroundColor = null;
        this.hoverBackgroundColor = null;
        this.pressedBackgroundColor = null;
        this.normalImage = null;
        this.hoverImage = null;
        this.pressedImage = null;
        this.activeTextColor = Color.black;
        this.activeHoverTextColor = null;
        this.activePressedTextColor = null;
        this.activeBackgroundColor = null;
        this.activeHoverBackgroundColor = null;
        this.activePressedBackgroundColor = null;
        this.activeImage = null;
        this.activeHoverImage = null;
        this.activePressedImage = null;
        this.currentImage = null;
        this.currentForeground = null;
        this.currentBackground = null;
        // Defaults: frame drawn, normal style, no underline, text centred both ways, and a
        // 2-pixel inset on every side.
        this.borderStyle = STYLE_BORDER;
        this.buttonStyle = STYLE_PLAIN;
        this.underlineStyle = 21;
        this.insets = new Insets(2, 2, 2, 2);
        this.button = button;
        // Opacity is forced on because paintForeground fills only opaque buttons.
        button.setOpaque(true);
        if (ComponentBase.enabled) {
            sharedFlag = !flag;
        }

    }

    /**
     * Each step paints over the previous one: fill first, then image, then text, and the frame
     * last. updateColors must come before all of them because they read the current fields it
     * sets.
     */
    public void paintBackground(Graphics graphics) {
        this.updateColors();
        this.paintForeground(graphics);
        this.paintChildren(graphics);
        this.paintOverlay(graphics);
    }

    // Picks the image and colours matching the current state of the button model.
    protected void updateColors() {
        boolean flag = sharedFlag;
        int state = this.buttonStyle;
        if (!flag) {
            // For style 32 with an active model the precedence is pressed while hovered, then
            // hovered, then plain active; any other case drops to the normal rules below.
            switch (state) {
                case STYLE_TOGGLE:
                    if (this.button.getModel().isActive()) {
                        boolean pressed = this.button.getModel().isPressed();
                        if (pressed && this.button.getModel().isHovered()) {
                            this.currentImage = this.activePressedImage;
                            this.currentForeground = this.activePressedTextColor == null ? this.activeTextColor : this.activePressedTextColor;
                            this.currentBackground = this.activePressedBackgroundColor == null ? defaultActivePressedBackground : this.activePressedBackgroundColor;
                            return;
                        }

                        if (this.button.getModel().isHovered()) {
                            this.currentImage = this.activeHoverImage;
                            this.currentForeground = this.activeHoverTextColor == null ? this.activeTextColor : this.activeHoverTextColor;
                            this.currentBackground = this.activeHoverBackgroundColor == null ? defaultActiveHoverBackground : this.activeHoverBackgroundColor;
                            return;
                        }

                        this.currentImage = this.activeImage;
                        this.currentForeground = this.activeTextColor;
                        // defaultActiveBackground equals COLOR_DARK, and the two other style-32
                        // fallbacks equal COLOR_LIGHT.
                        this.currentBackground = this.activeBackgroundColor == null ? defaultActiveBackground : this.activeBackgroundColor;
                        return;
                    }

                    // An inactive toggle button falls through to the same pressed and hover rules
                    // as style 31.
                    state = this.button.getModel().isPressed() ? 1 : 0;
                    break;
                default:
                    state = this.button.getModel().isPressed() ? 1 : 0;
                    break;
            }

            // Pressed counts only while the pointer is also over the button, so a press dragged
            // outside shows the normal look, not the pressed one.
            if (state != 0 && this.button.getModel().isHovered()) {
                this.currentImage = this.pressedImage;
                this.currentForeground = this.pressedTextColor == null ? this.textColor : this.pressedTextColor;
                this.currentBackground = this.pressedBackgroundColor == null ? COLOR_LIGHT : this.pressedBackgroundColor;
                return;
            }

            state = this.button.getModel().isHovered() ? 1 : 0;
        }

        if (state != 0) {
            this.currentImage = this.hoverImage;
            this.currentForeground = this.hoverTextColor == null ? this.textColor : this.hoverTextColor;
            this.currentBackground = this.hoverBackgroundColor == null ? COLOR_DARK : this.hoverBackgroundColor;
            if (!flag) {
                return;
            }
        }

        this.currentImage = this.normalImage;
        this.currentForeground = this.textColor;
        // With backgroundColor null the normal fill is COLOR_MID.
        if (!flag && this.backgroundColor == null) {
            this.currentBackground = COLOR_MID;
        } else {
            this.currentBackground = this.backgroundColor;
        }
    }

    public void paintForeground(Graphics graphics) {
        // Fills only when the border style is 21 and the button is opaque; style 22 leaves the
        // area unpainted.
        int state = this.borderStyle;
        if (!sharedFlag) {
            if (state != STYLE_BORDER) {
                return;
            }

            state = this.button.isOpaque() ? 1 : 0;
        }

        if (state != 0) {
            graphics.setColor(this.currentBackground);
            // Fills from the origin in the button's own coordinates, covering its full width and
            // height.
            graphics.fillRect(0, 0, this.button.getBounds().width, this.button.getBounds().height);
        }

    }

    public void paintChildren(Graphics graphics) {
        this.paintImage(graphics);
        this.paintText(graphics);
    }

    /**
     * The image is centred in the button bounds: for a 100 by 40 button and a 20 by 20 image it is
     * drawn at (40, 10). Integer division drops the half pixel when the difference is odd.
     */
    protected void paintImage(Graphics graphics) {
        Image image = this.currentImage;
        if (!sharedFlag) {
            if (image == null) {
                return;
            }

            image = this.currentImage;
        }

        int width = image.getWidth(ViewerUtils.placeholder);
        int height = this.currentImage.getHeight(ViewerUtils.placeholder);
        graphics.drawImage(this.currentImage, (this.button.getBounds().width - width) / 2, (this.button.getBounds().height - height) / 2, this.button);
    }

    /**
     * The text is the model's label, except for a style 32 button whose model is active, which
     * shows the tooltip instead. Empty text draws nothing, not even an underline.
     */
    protected void paintText(Graphics graphics) {
        boolean flag = sharedFlag;
        String text;
        if (!flag) {
            switch (this.buttonStyle) {
                case STYLE_TOGGLE: {
                    ComponentState model = this.button.getModel();
                    if (model.isActive()) {
                        text = this.button.getModel().getTooltip();
                        break;
                    }

                    text = this.button.getModel().getLabel();
                    break;
                }
                default:
                    text = this.button.getModel().getLabel();
                    break;
            }
        } else {
            text = this.button.getModel().getLabel();
        }

        // x holds the text length only for the empty check; it is then replaced by the left inset.
        int x = text.length();
        if (!flag) {
            if (x <= 0) {
                return;
            }

            // Left inset is the x used when horizontalAlign is 13.
            x = this.insets.left;
        }

        int y = 0;
        graphics.setFont(this.button.getFont());
        graphics.setColor(this.currentForeground);
        // The metrics are kept in the field as well as used here.
        this.fontMetrics = graphics.getFontMetrics(this.button.getFont());
        int textWidth = this.fontMetrics.stringWidth(text);
        int lineY = this.verticalAlign;
        if (!flag) {
            // verticalAlign sets the baseline: 11 puts one line height below the top inset, 12
            // puts it on the bottom inset, and 15 centres it. For height 40, font height 16,
            // leading 2 and ascent 12: (40 - 16 + 2) / 2 + 12 = 25.
            switch (lineY) {
                case 11:
                    y = this.insets.top + this.fontMetrics.getHeight();
                    break;
                case 12:
                    y = this.button.getBounds().height - this.insets.bottom;
                    break;
                case 15:
                    y = (this.button.getBounds().height - this.fontMetrics.getHeight() + this.fontMetrics.getLeading()) / 2 + this.fontMetrics.getAscent();
                    break;
                default:
                    break;
            }

            // horizontalAlign sets x: 14 right-aligns inside the right inset, and 15 centres. For
            // width 100 and text width 30, the centred x is 35.
            switch (this.horizontalAlign) {
                case 14:
                    x = this.button.getBounds().width - textWidth - this.insets.right;
                    break;
                case 15:
                    x = (this.button.getBounds().width - textWidth) / 2;
                    break;
                default:
                    break;
            }

            graphics.drawString(text, x, y);
            // The underline runs from x to x plus the text width, at the baseline plus the
            // descent: with baseline 25 and descent 4 it lies at y 29.
            lineY = y + this.fontMetrics.getDescent();
        }

        this.drawUnderline(graphics, x, lineY, x + textWidth, lineY);
    }

    /**
     * Only style 22 draws; any other value draws nothing. paintText passes the same y for both
     * ends, giving a horizontal line.
     */
    protected void drawUnderline(Graphics graphics, int x1, int y1, int x2, int y2) {
        switch (this.underlineStyle) {
            case 22:
                graphics.drawLine(x1, y1, x2, y2);
            default:
        }
    }

    /**
     * drawRect covers width plus one pixels, so subtracting one keeps the black one-pixel frame
     * inside the bounds, from 0 to 99 for a button 100 wide. Only border style 21 draws it.
     */
    public void paintOverlay(Graphics graphics) {
        switch (this.borderStyle) {
            case STYLE_BORDER:
                graphics.setColor(Color.black);
                graphics.drawRect(0, 0, this.button.getBounds().width - 1, this.button.getBounds().height - 1);
            default:
        }
    }

    /**
     * Accepts 11, 12 and 15; any other value is ignored and the previous alignment stays.
     */
    public void setVerticalAlign(int align) {
        boolean flag = sharedFlag;
        int accepted = 11;
        if (!flag) {
            if (align == 11) {
                this.verticalAlign = align;
                return;
            }

            if (align == 12) {
                this.verticalAlign = align;
                return;
            }

            accepted = 15;
        }

        if (align != accepted) {
            return;
        }

        this.verticalAlign = align;
    }

    /**
     * Accepts 13, 14 and 15; any other value is ignored and the previous alignment stays.
     */
    public void setHorizontalAlign(int align) {
        boolean flag = sharedFlag;
        int accepted = 13;
        if (!flag) {
            if (align == 13) {
                this.horizontalAlign = align;
                return;
            }

            if (align == 14) {
                this.horizontalAlign = align;
                return;
            }

            accepted = 15;
        }

        if (align != accepted) {
            return;
        }

        this.horizontalAlign = align;
    }

    /**
     * Only 21 and 22 are stored. The button is marked dirty for 21 and cleared for 22.
     */
    public void setBorderStyle(int style) {
        boolean flag = sharedFlag;
        if (!flag) {
            // An unknown style returns here, before setDirty, so the button is not touched.
            if (style != STYLE_NO_BORDER && style != STYLE_BORDER) {
                return;
            }

            this.borderStyle = style;
        }

        if (style == STYLE_NO_BORDER) {
            this.button.setDirty(false);
            if (!flag) {
                return;
            }
        }

        this.button.setDirty(true);
    }

    /**
     * Accepts 31 and 32; any other value is ignored.
     */
    public void setButtonStyle(int style) {
        int accepted = STYLE_PLAIN;
        if (!sharedFlag) {
            if (style == STYLE_PLAIN) {
                this.buttonStyle = style;
                return;
            }

            accepted = STYLE_TOGGLE;
        }

        if (style != accepted) {
            return;
        }

        this.buttonStyle = style;
    }

    public int getButtonStyle() {
        return this.buttonStyle;
    }

    /**
     * Accepts 21 and 22; any other value is ignored.
     */
    public void setUnderlineStyle(int style) {
        int accepted = 21;
        if (!sharedFlag) {
            if (style == 21) {
                this.underlineStyle = style;
                return;
            }

            accepted = 22;
        }

        if (style != accepted) {
            return;
        }

        this.underlineStyle = style;
    }

    public void setActiveTextColor(Color color) {
        // Null is ignored, so activeTextColor is never null and can serve as a fallback.
        if (color != null) {
            this.activeTextColor = color;
        }

    }

    /**
     * Null clears the override so updateColors falls back to activeTextColor.
     */
    public void setActivePressedTextColor(Color color) {
        this.activePressedTextColor = color;
    }

    public void setActiveHoverTextColor(Color color) {
        this.activeHoverTextColor = color;
    }

    public void setTextColor(Color color) {
        if (color != null) {
            this.textColor = color;
        }

    }

    /**
     * Null clears the override so updateColors falls back to textColor.
     */
    public void setPressedTextColor(Color color) {
        this.pressedTextColor = color;
    }

    public void setHoverTextColor(Color color) {
        this.hoverTextColor = color;
    }

    /**
     * The active image also fills any unset active pressed and hover images. Call this first if
     * other active image setters should override it.
     */
    public void setActiveImage(Image image) {
        boolean flag = sharedFlag;
        ViewerUtils.waitForImage(image);
        this.activeImage = image;
        Image existing = this.activePressedImage;
        if (!flag) {
            if (existing == null) {
                this.activePressedImage = image;
            }

            existing = this.activeHoverImage;
        }

        if (existing != null) {
            return;
        }

        this.activeHoverImage = image;
    }

    public void setActivePressedImage(Image image) {
        ViewerUtils.waitForImage(image);
        this.activePressedImage = image;
    }

    public void setActiveHoverImage(Image image) {
        ViewerUtils.waitForImage(image);
        this.activeHoverImage = image;
    }

    /**
     * Like setActiveImage, fills the pressed and hover images only where they are still null:
     * after setHoverImage(h) then setNormalImage(n), hover stays h and pressed becomes n.
     */
    public void setNormalImage(Image image) {
        boolean flag = sharedFlag;
        ViewerUtils.waitForImage(image);
        this.normalImage = image;
        Image existing = this.pressedImage;
        if (!flag) {
            if (existing == null) {
                this.pressedImage = image;
            }

            existing = this.hoverImage;
        }

        if (existing != null) {
            return;
        }

        this.hoverImage = image;
    }

    public void setPressedImage(Image image) {
        ViewerUtils.waitForImage(image);
        this.pressedImage = image;
    }

    public void setHoverImage(Image image) {
        ViewerUtils.waitForImage(image);
        this.hoverImage = image;
    }

    /**
     * Fills the hover and pressed backgrounds only while they are null, so a second call changes
     * the normal colour alone: setBackgroundColor(red) then setBackgroundColor(blue) leaves hover
     * and pressed red. Passing null leaves them null, so their fixed fallbacks apply.
     */
    public void setBackgroundColor(Color color) {
        boolean flag = sharedFlag;
        this.backgroundColor = color;
        Color existing = this.hoverBackgroundColor;
        if (!flag) {
            if (existing == null) {
                this.hoverBackgroundColor = color;
            }

            existing = this.pressedBackgroundColor;
        }

        if (existing != null) {
            return;
        }

        this.pressedBackgroundColor = color;
    }

    /**
     * Null restores the COLOR_DARK fallback for hover.
     */
    public void setHoverBackgroundColor(Color color) {
        this.hoverBackgroundColor = color;
    }

    /**
     * Null restores the COLOR_LIGHT fallback for pressed.
     */
    public void setPressedBackgroundColor(Color color) {
        this.pressedBackgroundColor = color;
    }

    /**
     * Starts at zero and takes the normal image size, then passes the hover and pressed image
     * sizes and the label's width and font height to ViewerUtils.ensureMinSize on the same
     * Dimension. The insets are added last, 4 to each dimension with the default insets.
     */
    public Dimension getPreferredSize() {
        boolean flag = sharedFlag;
        Dimension preferred = new Dimension(0, 0);
        Image image = this.normalImage;
        if (!flag) {
            if (image != null) {
                preferred.width = this.normalImage.getWidth(ViewerUtils.placeholder);
                preferred.height = this.normalImage.getHeight(ViewerUtils.placeholder);
            }

            image = this.hoverImage;
            if (image != null) {
                ViewerUtils.ensureMinSize(preferred, this.hoverImage.getWidth(ViewerUtils.placeholder), this.hoverImage.getHeight(ViewerUtils.placeholder));
            }

            image = this.pressedImage;
        }

        if (image != null) {
            ViewerUtils.ensureMinSize(preferred, this.pressedImage.getWidth(ViewerUtils.placeholder), this.pressedImage.getHeight(ViewerUtils.placeholder));
        }

        Component component = this.button;
        if (!flag) {
            // With no button, for example after destroyResource, only the images and the insets
            // count.
            if (component == null) {
                preferred.width += this.insets.left + this.insets.right;
                preferred.height += this.insets.top + this.insets.bottom;
                return preferred;
            }

            component = this.button;
        }

        // Component.getGraphics returns null while the button is not displayable; the label is
        // then not measured, only the images and insets.
        Graphics graphics = component.getGraphics();
        if (flag) {
            return preferred;
        }

        if (graphics != null) {
            try {
                this.fontMetrics = graphics.getFontMetrics(this.button.getFont());
                ViewerUtils.ensureMinSize(preferred, this.fontMetrics.stringWidth(this.button.getModel().getLabel()), this.fontMetrics.getHeight());
            } finally {
                // Disposed in finally because the context came from getGraphics and must be
                // released even if measuring throws.
                graphics.dispose();
            }
        }

        preferred.width += this.insets.left + this.insets.right;
        preferred.height += this.insets.top + this.insets.bottom;
        return preferred;
    }

    public Insets getInsets() {
        return this.insets;
    }

    /**
     * Copies field by field into the existing Insets, so the object returned by getInsets stays
     * the same; newInsets must not be null.
     */
    public void setInsets(Insets newInsets) {
        this.insets.left = newInsets.left;
        this.insets.bottom = newInsets.bottom;
        this.insets.right = newInsets.right;
        this.insets.top = newInsets.top;
    }

    public void destroyResource() {
        // Active images and colours stay set; only the button, metrics and other images are released.
        this.button = null;
        this.fontMetrics = null;
        this.normalImage = null;
        this.hoverImage = null;
        this.pressedImage = null;
        this.currentImage = null;
    }

    static {
        // Fallbacks for button style 32 when no override colour is set.
        defaultActivePressedBackground = COLOR_LIGHT;
        defaultActiveHoverBackground = COLOR_LIGHT;
        defaultActiveBackground = COLOR_DARK;
    }
}
