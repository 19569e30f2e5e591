/*
 * Renders an ActionButton's label as borderless text, optionally wrapped to the button's inner
 * width. With wrapping on, paintText breaks the label greedily into lines and draws each one with
 * an underline, while getPreferredSize repeats the same breaking without drawing to get the
 * height. Both write contentHeight and use the cached fontMetrics. Without wrapping both defer to
 * FrameBorder.
 */
package com.ixnelix.tw.render;

import com.ixnelix.viewer.ActionButton;
import com.ixnelix.viewer.ViewerUtils;

import java.awt.Dimension;
import java.awt.Graphics;

public class TextView extends FrameBorder {
    private int contentHeight;
    protected boolean wrapText = false;
    public static boolean reserved = false;
    
    public TextView(ActionButton component, boolean wrapText) {
        super(component);
        this.wrapText = wrapText;
        setBorderStyle(STYLE_NO_BORDER);
        setHorizontalAlign(13);
        component.setFocusable(false);
    }
    
    protected void paintText(Graphics g) {
        if (wrapText == false)
            super.paintText(g);
        else {
            int availWidth = button.getBounds().width - insets.left - insets.right;
            int startIndex = 0;
            int endIndex = 1;
            String text = button.getModel().getLabel();
            if (fontMetrics == null) fontMetrics = g.getFontMetrics(button.getFont());
            
            int length = text.length();
            // An empty label draws nothing and leaves contentHeight unchanged.
            if (length <= 0) return;
            
            g.setFont(button.getFont());
            g.setColor(currentForeground);
            fontMetrics = g.getFontMetrics();
            
            int lineHeight = fontMetrics.getHeight();
            // y is the baseline of the current line, so the first line's top touches the top
            // inset.
            int y = fontMetrics.getAscent() + insets.top;
            
            // endIndex is exclusive and is at least startIndex + 1 at every step, so each line
            // holds at least one character and the loop always advances.
            while (startIndex < text.length()) {
                // extend the line until it overflows, hits a line break or reaches the end
                while (text.charAt(endIndex - 1) != '\n'
                        && fontMetrics.stringWidth(text.substring(startIndex, endIndex)) <= availWidth
                        && endIndex < text.length()) {
                    endIndex++;
                }
                if (text.charAt(endIndex - 1) == '\n') {
                    // the line break itself is not drawn
                    g.drawString(text.substring(startIndex, endIndex - 1), insets.left, y);
                } else {
                    if (fontMetrics.stringWidth(text.substring(startIndex, endIndex)) > availWidth) {
                        // past the end of line:
                        // back up to the previous space or wide character
                        int breakIndex = endIndex - 1;
                        // The scan stops just after a space or a character with code 255 or above,
                        // and that character stays on the current line: when "ab cd" is too wide,
                        // the line is "ab " and the next line starts at "cd".
                        while (breakIndex > startIndex
                                && text.charAt(breakIndex - 1) != ' '
                                && text.charAt(breakIndex - 1) < 255) {
                            breakIndex--;
                        }
                        // When the line holds no break point, it ends before the character
                        // that overflowed, unless that is its only character.
                        if (breakIndex != startIndex)
                            endIndex = breakIndex;
                        else if (endIndex - 1 > startIndex)
                            endIndex--;
                    }
                    // draw text
                    g.drawString(text.substring(startIndex, endIndex), insets.left, y);
                }
                int lineY = y + fontMetrics.getDescent();
                drawUnderline(g, insets.left, lineY, insets.left + fontMetrics.stringWidth(text.substring(startIndex, endIndex)), lineY);
                
                // new line
                startIndex = endIndex++;
                y += lineHeight;
            }
            // After the loop y is the baseline one line below the last, so y minus the ascent is
            // the top inset plus all line heights: two lines of height 15 with leading 1 and
            // insets of 2 give 2 + 30 - 1 + 2 = 33.
            contentHeight = y - fontMetrics.getAscent() - fontMetrics.getLeading() + insets.bottom;
        }
    }
    
    public Dimension getPreferredSize() {
        if (wrapText == false)
            return super.getPreferredSize();
        else {
            Dimension size = new Dimension(0, 0);
            // The starting size comes from the normal image, with the hover and pressed image
            // sizes folded in through ensureMinSize.
            if (normalImage != null) {
                size.width = normalImage.getWidth(ViewerUtils.placeholder);
                size.height = normalImage.getHeight(ViewerUtils.placeholder);
            }
            if (hoverImage != null)
                ViewerUtils.ensureMinSize(size, hoverImage.getWidth(ViewerUtils.placeholder), hoverImage.getHeight(ViewerUtils.placeholder));

            if (pressedImage != null)
                ViewerUtils.ensureMinSize(size, pressedImage.getWidth(ViewerUtils.placeholder), pressedImage.getHeight(ViewerUtils.placeholder));
            
            String text = button.getModel().getLabel();
            // Text is only measured once fontMetrics is set, as paintText does; before that
            // contentHeight keeps its last value, 0 at first.
            if (text.length() > 0 && fontMetrics != null) {
                int availWidth = button.getBounds().width - insets.left - insets.right;
                int startIndex = 0;
                int endIndex = 1;
                
                int lineHeight = fontMetrics.getHeight();
                int y = fontMetrics.getAscent() + insets.top;
                
                while (startIndex < text.length()) {
                    // extend the line until it overflows, hits a line break or reaches the end
                    while (!text.substring(endIndex - 1, endIndex).equals("\n")
                            && fontMetrics.stringWidth(text.substring(startIndex, endIndex)) <= availWidth
                            && endIndex < text.length()) {
                        endIndex++;
                    }
                    if (fontMetrics.stringWidth(text.substring(startIndex, endIndex)) > availWidth) {
                        // past the end of line:
                        // back up to the previous space or wide character
                        int breakIndex = endIndex - 1;
                        while (breakIndex > startIndex && !text.substring(breakIndex - 1, breakIndex).equals(" ")
                                && text.charAt(breakIndex - 1) < 255) {
                            breakIndex--;
                        }
                        if (breakIndex != startIndex)
                            endIndex = breakIndex;
                        else if (endIndex - 1 > startIndex)
                            endIndex--;
                    }
                    
                    // new line
                    startIndex = endIndex++;
                    y += lineHeight;
                }
                contentHeight = y - fontMetrics.getAscent() - fontMetrics.getLeading() + insets.bottom;
            }
            if (button != null) {
                // The preferred width follows the current button width, which is the same width
                // the lines were wrapped to.
                ViewerUtils.ensureMinSize(size, button.getBounds().width, contentHeight);
            }
            return size;
        }
    }
}
