package com.ixnelix.tw.render2;

import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ViewHost;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Decorator that can lay the host's text out over several lines within the host's width, breaking
 * at '\n' or, when a line grows too wide, after the last space. Without wrap it defers entirely to
 * the superclass.
 */
public class WrapTextPanel  extends Decorator {
    /**
     * Whether to wrap the text
     */
    protected boolean wrap = false;
    /**
     * The total height of all wrapped text lines
     */
    private int textHeight;

    /**
     * Construct decorator for specified component
     *
     * @param component Target view
     * @param wrap Whether to wrap the text
     */
    public WrapTextPanel(ViewHost component, boolean wrap) {
        super(component);
        // Set wrap flag
        this.wrap = wrap;
        // Update border mode
        setBorderMode(BORDER_HIDDEN);
        // Update horizontal align
        setHorizontalAlign(13);

        // The panel never takes focus. Subclasses that pass a different host call setFocusAllowed
        // again themselves.
        component.setFocusAllowed(false);
    }

    /**
     * Paint text
     *
     * @param g Graphics 2D
     */
    @Override
    protected void paintText(Graphics g) {

        //如果不换行，则调用父类
        if (!wrap) {
            super.paintText(g);
            return;
        }

        // Line width excludes the side insets. If the host is narrower than its insets this goes
        // negative and every line holds exactly one character.
        int maxWidth = this.component.getBounds().width - insets.left - insets.right;
        int lineStart = 0;
        // lineEnd is exclusive and always at least lineStart + 1, so each pass consumes at least
        // one character and the loop ends.
        int lineEnd = 1;
        String text = this.component.getLabel().getTitle();
        // fontMetrics is kept in the field because getPreferredSize has no Graphics and can only
        // measure lines after a paint has stored it.
        if(fontMetrics == null) {
            this.fontMetrics = g.getFontMetrics(this.component.getFont());
        }
        if (text.length() > 0) {
            g.setFont(this.component.getFont());
            g.setColor(currentForeground);
            fontMetrics = g.getFontMetrics();
            int lineHeight = fontMetrics.getHeight();
            int baseline = fontMetrics.getAscent() + insets.top;
            while (lineStart < text.length()) {
                // The scan grows the line one character at a time. It stops after a newline, at
                // the first character that makes it too wide, or at the end of the text.
                int width = fontMetrics.stringWidth(text.substring(lineStart, lineEnd));
                //未遇到换行符时 检测源文本宽度是否超过可以容纳的最大范围
                while ((text.charAt(lineEnd - 1) != '\n') && (width <= maxWidth) && (lineEnd < text.length())) {
                    lineEnd++;
                    width = fontMetrics.stringWidth(text.substring(lineStart, lineEnd));
                }
                int scanEnd = lineEnd;
                // A trailing newline is left out of the drawn text. scanEnd remembers the position
                // just past it.
                if (text.charAt(lineEnd - 1) == '\n') {
                    lineEnd--;
                    g.drawString(text.substring(lineStart, lineEnd), insets.left, baseline);
                } else if (fontMetrics.stringWidth(text.substring(lineStart, lineEnd)) > maxWidth) {//如果原文本宽度超过范围 迭代分割点 分割
                    int breakAt;
                    // This walks back to just after a space. If none is found before lineStart,
                    // the line ends before the character that overflowed, unless it is the only
                    // one. Example: "ab cd" overflowing at 'd' breaks
                    // after "ab ", and "cd" starts the next line.
                    for (breakAt = lineEnd - 1; ((breakAt > lineStart) && (text.charAt(breakAt - 1) != ' ') && (text.charAt(breakAt - 1) < 255)); breakAt--) ;
                    if (breakAt != lineStart) {
                        lineEnd = breakAt;
                    } else if (lineEnd - 1 > lineStart) {
                        lineEnd--;
                    }
                    g.drawString(text.substring(lineStart, lineEnd), insets.left, baseline);
                } else {
                    g.drawString(text.substring(lineStart, lineEnd), insets.left, baseline);
                }
                // Restores the position past the newline so the next line does not begin with it.
                if (text.charAt(scanEnd - 1) == '\n') {
                    lineEnd = scanEnd;
                }
                int lineY = baseline + fontMetrics.getDescent();
                paintLine(g, insets.left, lineY, insets.left + fontMetrics.stringWidth(text.substring(lineStart, lineEnd)), lineY);
                // The next line starts where this one ended, and lineEnd moves one ahead so the
                // next substring is never empty.
                lineStart = lineEnd++;
                baseline += lineHeight;
            }

            // baseline has already moved one line past the last one. Example: 2 lines, height 15,
            // leading 1, top 2, bottom 2 gives 2 + 30 - 1 + 2 = 33.
            textHeight = baseline - fontMetrics.getAscent() - fontMetrics.getLeading() + insets.bottom;
        }
    }

    /**
     * Returns component preferred size
     *
     * @return Preferred size
     */
    public Dimension getPreferredSize() {

        // * if not wrap, get the preferred size from super class.

        if (!wrap)
            return super.getPreferredSize();

        // The starting size is the largest of the normal, over and down images.
        Dimension size = new Dimension(0, 0);
        if (this.image != null) {
            size.width = this.image.getWidth(ImageUtils.placeholderComponent);
            size.height = this.image.getHeight(ImageUtils.placeholderComponent);
        }
        if (this.overImage != null) { // 取结点图片、焦点图片和无效图片中较大的为结点高度
            ImageUtils.ensureMinimumSize(size, this.overImage.getWidth(ImageUtils.placeholderComponent), this.overImage.getHeight(ImageUtils.placeholderComponent));
        }
        if (this.downImage != null) {
            ImageUtils.ensureMinimumSize(size, this.downImage.getWidth(ImageUtils.placeholderComponent), this.downImage.getHeight(ImageUtils.placeholderComponent));
        }
        // 增换行显示
        int maxWidth = this.component.getBounds().width - insets.left - insets.right;
        String text = this.component.getLabel().getTitle();
        if (text.length() > 0) {
            // Before the first paint has stored fontMetrics, textHeight keeps its previous value,
            // which starts at 0.
            if (this.fontMetrics != null) {
                int lineStart = 0;
                int lineEnd = 1;
                int lineHeight = this.fontMetrics.getHeight();
                int baseline = this.fontMetrics.getAscent() + insets.top;
                while (lineStart < text.length()) {
                    // Same scan as paintText.
                    while (!text.substring(lineEnd - 1, lineEnd).equals("\n")
                            && (this.fontMetrics.stringWidth(text.substring(lineStart, lineEnd)) <= maxWidth)// 源文本宽度
                            && (lineEnd < text.length())) {
                        lineEnd++;
                    }
                    if (this.fontMetrics.stringWidth(text.substring(lineStart, lineEnd)) > maxWidth) {// 源文本宽度大于范围
                        int breakAt;
                        for (breakAt = lineEnd - 1; ((breakAt > lineStart) && (!text.substring(breakAt - 1, breakAt).equals(" ")) && (text.charAt(breakAt - 1) < 255)); breakAt--) {
                        }
                        if (breakAt != lineStart) {
                            lineEnd = breakAt;
                        } else if (lineEnd - 1 > lineStart) {
                            lineEnd--;
                        }
                    }
                    int lineY = baseline + this.fontMetrics.getDescent();
                    lineStart = lineEnd++;
                    baseline += lineHeight;
                }
                this.textHeight = baseline - this.fontMetrics.getAscent() - this.fontMetrics.getLeading() + insets.bottom;
            }
        }
        if (this.component != null)
            ImageUtils.ensureMinimumSize(size, this.component.getBounds().width, this.textHeight);
        return size;
    }
}
