/*
 * Paints a custom-drawn host in layers: background fill, centred image, aligned title with an
 * optional underline, then a frame. The image and colours are chosen from the host label's pressed
 * and hovered state. paintBackground drives the layers, and updateColors must run first because
 * the later layers read the currentImage, textColor and backgroundColor it sets. Setters store
 * images, colours, alignment and styles, and the normal image and background setters also fill
 * other state slots that are still empty. Nearly every method branches on the static active flag,
 * so flipping it changes how all instances behave.
 */
package com.ixnelix.tw.widget;

import com.ixnelix.tw.Codes;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.BorderDecorator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class BaseWidget implements BorderDecorator,Codes {

    /**
     * Used for both borderStyle and lineStyle: as a border style only BORDER_FRAME draws the
     * outline rectangle, and as a line style only BORDER_LINE draws the title underline.
     */
    static public final int BORDER_FRAME = 21;
    static public final int BORDER_LINE = 22;

    private int horizontalAlign;

    private int borderStyle;
    protected int lineStyle;



    /**
     * Fallbacks used by updateColors while active is false and the matching background is unset:
     * face for the normal state, shadow for hovered, light for pressed and hovered.
     */
    protected static final Color FACE_COLOR = new Color(212,208,200);
    protected static final Color SHADOW_COLOR = new Color(190,187,179);
    protected static final Color LIGHT_BACKGROUND = new Color(229,229,229);
    /**
     * Per-state settings from the setters; any may be null except defaultTextColor, which starts
     * black and whose setter ignores null.
     */
    protected Color defaultTextColor;
    protected Color focusTextColor;
    protected Color selectedTextColor;
    protected Color normalBackground;
    protected Color focusBackground;
    protected Color selectedBackground;



    /**
     * Resolved by updateColors for the current state and read by the paint methods in the same
     * pass.
     */
    protected Color textColor;
    protected Color backgroundColor;

    /**
     * Kept as one object: setInsets copies into it and getInsets returns it, and it offsets the
     * text and pads the preferred size.
     */
    protected Insets padding = new Insets(2,2,2,2);

    protected ViewHost host = null;
    protected FontMetrics metrics = null;
    private Dimension preferredSize = new Dimension();

    /**
     * This flag is shared by every widget. Each construction flips it while Globals.toggleFlag is
     * set.
     */
    public static boolean active=false;

    public BaseWidget(ViewHost host)
    {
        boolean flag=active;
        // 15: centered
        verticalAlign = 15;
        horizontalAlign = 15;

        defaultTextColor = Color.black;
        focusTextColor = null;
        selectedTextColor = null;

        normalBackground = null;
        focusBackground = null;
        selectedBackground = null;

        normalImage = null;
        focusImage = null;
        hoverImage = null;
        currentImage = null;

        textColor = null;
        backgroundColor = null;

        borderStyle = BORDER_FRAME;
        lineStyle = BORDER_FRAME;

        this.host = host;
        // host is dereferenced here, so a null host makes construction throw NullPointerException.
        this.host.setCustomPainted(true);

        if(Globals.toggleFlag)
            active = !flag;
    }

    /**
     * updateColors must come first, because the fill, image, text and frame layers all read what
     * it sets.
     */
    public void paintBackground(Graphics g)
    {
        updateColors();
        paintForeground(g);
        paintChildren(g);
        paintOverlay(g);
    }

    protected void updateColors()
    {
        boolean flag=active;
        // While active is false, pressed and hovered picks the hover image with the selected
        // colours, hovered alone picks the focus image, and any other state picks the normal one;
        // unset colours fall back to defaultTextColor or the fixed colours above.
        boolean state = host.getLabel().isPressed();
        if(!flag)
        {
            if(state && host.getLabel().isHovered())
            {
                currentImage = hoverImage;
                textColor = selectedTextColor==null?defaultTextColor:selectedTextColor;
                backgroundColor = selectedBackground==null?LIGHT_BACKGROUND:selectedBackground;
                return;
            }
            state = host.getLabel().isHovered();
        }
        // While active is true, state is the pressed flag and this branch does not return, so the
        // normal assignments below always decide the result.
        if(state)
        {
            currentImage = focusImage;
            textColor = flag||focusTextColor!=null?focusTextColor:defaultTextColor;
            backgroundColor = flag||focusBackground!=null?focusBackground:SHADOW_COLOR;
            if(!flag)
                return;
        }
        currentImage = normalImage;
        textColor = defaultTextColor;
        backgroundColor = flag||normalBackground!=null?normalBackground:FACE_COLOR;
    }

    public void paintForeground(Graphics g) {
        int fill = borderStyle;
        if(!active) {
            if(fill != BORDER_FRAME)
                return;

            // While active is false only BORDER_FRAME fills, and only on an opaque host; while it
            // is true fill is borderStyle, which is never zero, so the whole bounds are filled.
            fill = host.isOpaque() ? 1 : 0;
        }
        if(fill!=0) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, host.getBounds().width, host.getBounds().height);
        }
    }

    public void paintChildren(Graphics g) {
        paintImage(g);
        paintText(g);
    }

    /**
     * Centres the image in the host bounds: a 16-pixel image in a 40-pixel host is drawn at x=12.
     */
    protected void paintImage(Graphics g)
    {
        boolean flag=active;
        Image image=currentImage;
        if(!flag)
        {
            if (image == null)
                return;
            image = currentImage;
        }
        int width = image.getWidth(ImageUtils.placeholderComponent);
        int height = currentImage.getHeight(ImageUtils.placeholderComponent);
        g.drawImage(currentImage, (host.getBounds().width - width) / 2,
        (host.getBounds().height - height) / 2, host);
    }

    protected void paintText(Graphics g)
    {
        boolean flag = active;
        String title = host.getLabel().getTitle();
        int i = title.length();
        if(!flag)
        {
            if (i <= 0)
                return;
            // padding.left is the x used for left alignment, since case 13 leaves x unchanged.
            i = padding.left;
        }
        int x = i;
        int y = 0;
        g.setFont(host.getFont());
        g.setColor(textColor);
        metrics = g.getFontMetrics(host.getFont());
        i = metrics.stringWidth(title);
        if(!flag) {
            // vertical alignment: 11 top, 12 bottom, 15 centered
            switch (verticalAlign) {
                default:
                    break;

                case 11:
                    y = padding.top + metrics.getHeight();
                    break;

                case 12:
                    y = host.getBounds().height - padding.bottom;
                    break;

                case 15:
                    // Centres the line box and moves down to its baseline: height 30 with metrics
                    // height 15, leading 1 and ascent 12 gives (30-15+1)/2+12=20.
                    y = (host.getBounds().height - metrics.getHeight() + metrics.getLeading()) / 2
                            + metrics.getAscent();
                    break;
            }
            // horizontal alignment: 13 left, 14 right, 15 centered
            switch(horizontalAlign) {
                default:
                    break;

                case 13:
                    break;

                case 14:
                    x = host.getBounds().width - i - padding.right;
                    break;

                case 15:
                    x = (host.getBounds().width - i) / 2;
                    break;
            }
            g.drawString(title, x, y);
            // The underline sits one descent below the baseline so it clears descenders.
            y += metrics.getDescent();
        } else {
            y = verticalAlign;
        }
        // The underline runs from x across the measured title width.
        paintLine(g, x, y, x + i, y);
    }

    protected void paintLine(Graphics g, int sx, int sy, int ex, int ey)
    {
        switch(lineStyle)
        {
            default:
                break;

            case BORDER_LINE:
                g.drawLine(sx, sy, ex, ey);
                break;
        }
    }

    public void paintOverlay(Graphics g)
    {
        switch(borderStyle)
        {
            case BORDER_FRAME:
                g.setColor(Color.black);
                // The minus one keeps the right and bottom edges inside the bounds, since drawRect
                // covers width+1 by height+1 pixels.
                g.drawRect(0, 0, host.getBounds().width - 1, host.getBounds().height - 1);
                break;

            case BORDER_LINE:
            default:
                break;
        }
    }

    /**
     * While active is false 11, 12 and 15 are accepted, and while it is true only 11; any other
     * value leaves the alignment unchanged.
     */
    public void setVerticalAlign(int align)
    {
        boolean flag=active;
        if(!flag)
        {
            if(align==11)
            {
                verticalAlign = align;
                return;
            }
            if(align==12)
            {
                verticalAlign = align;
                return;
            }
        }
        if(align==(flag ? 11 : 15))
            verticalAlign = align;
    }

    /**
     * While active is false 13, 14 and 15 are accepted, and while it is true only 13; other values
     * are ignored.
     */
    public void setHorizontalAlign(int align)
    {
        boolean flag=active;
        if(!flag)
        {
            if(align == 13)
            {
                horizontalAlign = align;
                return;
            }
            if(align == 14)
            {
                horizontalAlign = align;
                return;
            }
        }
        if(align == (flag ? 13 : 15))
            horizontalAlign = align;
    }

    /**
     * While active is false only BORDER_LINE or BORDER_FRAME is stored, and the host border is
     * turned off for BORDER_LINE and on for BORDER_FRAME. While active is true the stored style
     * stays as it is, and the host border ends up painted for every value.
     */
    public void setBorderStyle(int borderStyle)
    {
        boolean flag=active;
        if(!flag)
        {
            if(borderStyle != BORDER_LINE && borderStyle != BORDER_FRAME)
                return;
            this.borderStyle = borderStyle;
        }
        if(borderStyle == BORDER_LINE)
        {
            host.setBorderPainted(false);
            if(!flag)
                return;
        }
        host.setBorderPainted(true);
    }

    /**
     * While active is false BORDER_LINE or BORDER_FRAME is stored, and while it is true only
     * BORDER_FRAME; other values are ignored.
     */
    public void setLineStyle(int lineStyle)
    {
        if(!active && lineStyle == BORDER_LINE)
        {
            this.lineStyle = lineStyle;
            return;
        }
        if(lineStyle==BORDER_FRAME)
            this.lineStyle = lineStyle;
    }

    public void setDefaultTextColor(Color color)
    {
        if(color != null)
            defaultTextColor = color;
    }

    /**
     * Null is allowed here; updateColors then uses defaultTextColor while active is false.
     */
    public void setSelectedTextColor(Color color)
    {
        selectedTextColor = color;
    }

    public void setFocusTextColor(Color color)
    {
        focusTextColor = color;
    }

    /**
     * While active is false this also fills an unset hover image and an unset focus image; while
     * it is true it fills the focus image only when no hover image is set.
     */
    public void setNormalImage(Image image)
    {
        boolean flag=active;
        ImageUtils.waitForImage(image);
        normalImage = image;
        Image other=hoverImage;
        if(!flag)
        {
            if(other==null)
                hoverImage = image;
            other = focusImage;
        }
        if(other==null)
            focusImage = image;
    }

    public void setHoverImage(Image image)
    {
        ImageUtils.waitForImage(image);
        hoverImage = image;
    }

    public void setFocusImage(Image image)
    {
        ImageUtils.waitForImage(image);
        focusImage = image;
    }

    /**
     * While active is false this also fills unset focus and selected backgrounds; while it is true
     * it fills the selected background only when no focus background is set.
     */
    public void setNormalBackground(Color color)
    {
        boolean flag=active;
        normalBackground = color;
        Color other=focusBackground;
        if(!flag)
        {
            if(other==null)
                focusBackground = color;
            other = selectedBackground;
        }
        if(other==null)
            selectedBackground = color;
    }

    public void setFocusBackground(Color color)
    {
        focusBackground = color;
    }

    public void setSelectedBackground(Color color)
    {
        selectedBackground = color;
    }

    /**
     * Passes the normal, focus and hover image sizes and the title's text extent to
     * ImageUtils.ensureMinimumSize on one Dimension, then adds padding, which is 4 on each axis
     * with the default insets of 2. While active is true only the hover image is passed, and the
     * result is returned without text or padding.
     */
    public Dimension getPreferredSize()
    {
        boolean flag=active;
        Dimension dimension = new Dimension(0, 0);
        Image image=normalImage;
        if(!flag) {
            if (image != null) {
                dimension.width = normalImage.getWidth(ImageUtils.placeholderComponent);
                dimension.height = normalImage.getHeight(ImageUtils.placeholderComponent);
            }
            image=focusImage;
        }
        if(!flag) {
            if (image != null)
                ImageUtils.ensureMinimumSize(dimension, focusImage.getWidth(ImageUtils.placeholderComponent), focusImage.getHeight(ImageUtils.placeholderComponent));
            image=hoverImage;
        }
        if(image!=null)
            ImageUtils.ensureMinimumSize(dimension, hoverImage.getWidth(ImageUtils.placeholderComponent), hoverImage.getHeight(ImageUtils.placeholderComponent));
        Component component=host;
        if(!flag) {
            if (component == null) {
                dimension.width += (padding.left + padding.right);
                dimension.height += (padding.top + padding.bottom);
                return dimension;
            }
            component=host;
        }
        Graphics g = component.getGraphics();
        if(flag)
            return dimension;

        // getGraphics returns null while the host is not displayable, and then only the images and
        // padding count; otherwise the Graphics is disposed in finally.
        if(g != null)
            try {
                metrics = g.getFontMetrics(host.getFont());
                ImageUtils.ensureMinimumSize(dimension, metrics.stringWidth(host.getLabel().getTitle()), metrics.getHeight());
            } finally {
                g.dispose();
            }
        dimension.width += (padding.left + padding.right);
        dimension.height += (padding.top + padding.bottom);
        return dimension;
    }

    /**
     * Returns the live padding object, so changes made through it alter painting and sizing.
     */
    public Insets getInsets()
    {
        return padding;
    }

    /**
     * The values are copied into the existing Insets, so the object returned by getInsets stays
     * current.
     */
    public void setInsets(Insets padding)
    {
        this.padding.left = padding.left;
        this.padding.bottom = padding.bottom;
        this.padding.right = padding.right;
        this.padding.top = padding.top;
    }

    /**
     * host becomes null here and the paint methods dereference it, so the widget must not be
     * painted afterwards.
     */
    public void destroyResource()
    {
        host = null;
        metrics = null;
        normalImage = null;
        focusImage = null;
        hoverImage = null;
        currentImage = null;
    }

    /**
     * Always 11, 12 or 15: the constructor sets 15 and setVerticalAlign accepts no other values.
     */
    private int verticalAlign;

    protected Image normalImage;
    protected Image focusImage;
    protected Image hoverImage;
    /**
     * currentImage is picked from the other three by updateColors and may be null.
     */
    protected Image currentImage;
}
