/*
 * Scrolls a single content component inside a viewport, and shows the horizontal and vertical
 * scroll bars only when the content's preferred size overflows. The viewport and the vertical bar
 * are direct children, while the horizontal bar sits in its own holder next to a corner piece that
 * fills the gap under the vertical bar. validate runs refreshLayout, which chooses which bars show
 * in updateBars and then sizes the content in updateLayout. Viewport resizes reach updateLayout
 * through ResizeListener without revisiting the bars. Bar positions are percentages on a 0–100
 * range, computed from the content offset against the scrollable overflow.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.render2.RectBorderPainter;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

public class Panel extends Control {

    /**
     * After construction this is the same object as viewportHolder; it holds the content, and
     * offsets and percentages are measured against it.
     */
    private Container viewport = null;

    private Control viewportHolder = new Control();

    /**
     * The one scrolled component; it is null until setContent, and updateLayout and
     * propagateRepaint skip their content work while it is null.
     */
    private Component content = null;

    private ScrollBar horizontalBar = new ScrollBar();

    private ScrollBar verticalBar = new ScrollBar();

    private Control horizontalBarHolder = new Control();

    /**
     * Filler sized like the vertical bar and shown or hidden with it, so the horizontal bar stops
     * short of the vertical bar's column.
     */
    private Control corner = new Control();

    public Panel() {
        setLayout(null);
        setPainter(new RectBorderPainter(this));

        corner.setOpaque(false);

        viewportHolder.setLayout(null);
        viewportHolder.setOpaque(false);
        viewportHolder.addComponentListener(new ResizeListener(this));
        viewport = viewportHolder;

        horizontalBarHolder.setLayout(null);

        add(viewport, decode(""));
        add(horizontalBarHolder, decode(""));

        horizontalBar.setOrientation(Codes.HORIZONTAL);
        verticalBar.setOrientation(Codes.VERTICAL);

        // Passing the current fields installs the scroll models and ranges and puts the bars into
        // their containers; the removals inside have nothing to remove yet.
        setScrollBars(horizontalBar, verticalBar);

        // Both bars start hidden; the first updateBars decides whether they appear.
        setVerticalBarVisible(false);
        setHorizontalBarVisible(false);
    }

    /**
     * Swaps in new bars. The old ones are detached first, and each new bar gets a scroll model
     * bound to this panel and a 0–100 range matching the percentages used by updateLayout and
     * propagateRepaint. The corner takes the vertical bar's preferred size so the bottom row lines
     * up with the right column.
     */
    public void setScrollBars(ScrollBar horizontalBar, ScrollBar verticalBar) {
        horizontalBarHolder.remove(this.horizontalBar);
        horizontalBarHolder.remove(corner);
        remove(this.verticalBar);

        horizontalBar.setScrollModel(new HorizontalScrollModel(this));
        horizontalBar.setMaximum(100);
        horizontalBar.setMinimum(0);

        verticalBar.setScrollModel(new VerticalScrollModel(this));
        verticalBar.setMaximum(100);
        verticalBar.setMinimum(0);

        corner.setPreferredSize(verticalBar.getPreferredSize());

        this.horizontalBar = horizontalBar;
        this.verticalBar = verticalBar;

        horizontalBarHolder.add(this.horizontalBar, decode(""));
        horizontalBarHolder.add(corner, decode(""));

        add(this.verticalBar, decode(""));

        dispatchEvent(new ComponentEvent(viewport, ComponentEvent.COMPONENT_RESIZED));
    }

    /**
     * Toggles the whole bottom row, holder and corner together; the early return skips the
     * relayout when nothing changes.
     */
    private void setHorizontalBarVisible(boolean visible) {
        if (horizontalBarHolder.isVisible() == visible) {
            return;
        }

        horizontalBarHolder.setVisible(visible);

        // super.validate is called instead of this class's validate, which would run refreshLayout
        // and updateBars again and call back into these setters; doLayout then reapplies the
        // bounds with the new visibility.
        super.validate();
        doLayout();
    }

    public boolean isHorizontalBarVisible() {
        return horizontalBarHolder.isVisible();
    }

    /**
     * The corner is shown and hidden with the vertical bar, since it only fills the square below
     * that bar.
     */
    private void setVerticalBarVisible(boolean visible) {
        if (verticalBar.isVisible() == visible) {
            return;
        }

        verticalBar.setVisible(visible);
        corner.setVisible(visible);

        super.validate();
        doLayout();
    }

    public boolean isVerticalBarVisible() {
        return verticalBar.isVisible();
    }

    // The viewport fills the panel; a visible vertical bar takes the right edge, a visible
    // horizontal bar the bottom, with the corner under the vertical bar.
    public void doLayout() {
        Rectangle bounds = getBounds();
        int barWidth = verticalBar.isVisible() ? verticalBar.getPreferredSize().width : 0;
        int barHeight = horizontalBarHolder.isVisible() ? horizontalBar.getPreferredSize().height : 0;
        // cornerWidth follows the vertical bar's visibility through the corner, so when only the
        // horizontal bar shows, that bar spans the full width.
        int cornerWidth = corner.isVisible() ? corner.getPreferredSize().width : 0;

        viewport.setBounds(0, 0, bounds.width - barWidth, bounds.height - barHeight);
        verticalBar.setBounds(bounds.width - barWidth, 0, barWidth, bounds.height - barHeight);
        horizontalBarHolder.setBounds(0, bounds.height - barHeight, bounds.width, barHeight);
        horizontalBar.setBounds(0, 0, bounds.width - cornerWidth, barHeight);
        corner.setBounds(bounds.width - cornerWidth, 0, cornerWidth, barHeight);
    }

    /**
     * Chooses which bars show from the content's preferred size against the panel size, allowing
     * for the room one bar takes from the other through ScrollBar.barSize. Take a 200x100 panel,
     * 15x15 bars and content preferring 190x120. Since 190 fits, the first pass hides the
     * horizontal bar. But 120 exceeds 100, so the second pass shows the vertical bar, and because
     * 190 exceeds the adjusted 185 it shows the horizontal bar after all.
     */
    protected void updateBars() {
        int viewportWidth = getBounds().width;
        int viewportAdjustedWidth = viewportWidth - ScrollBar.barSize.width;

        int viewportHeight = getBounds().height;
        int viewportAdjustedHeight = viewportHeight - ScrollBar.barSize.height;

        Dimension preferred = content.getPreferredSize();

        // Records that the first pass showed the vertical bar, so the second pass does not hide it
        // again when the content height alone fits.
        boolean needVerticalBar = false;

        if (preferred.width > viewportWidth) {
            setHorizontalBarVisible(true);

            if (preferred.height > viewportAdjustedHeight) {
                setVerticalBarVisible(true);
                needVerticalBar = true;
            } else {
                setVerticalBarVisible(false);
            }
        } else {
            setHorizontalBarVisible(false);
        }

        if (preferred.height > viewportHeight) {
            setVerticalBarVisible(true);

            if (preferred.width > viewportAdjustedWidth) {
                setHorizontalBarVisible(true);
            } else {
                setHorizontalBarVisible(false);
            }
        } else {
            if (!needVerticalBar) {
                setVerticalBarVisible(false);
            }
        }
    }

    public void refreshLayout() {
        updateLayout(true);
    }

    /**
     * Sizes the content on each axis. If the content fits, it is stretched to the viewport and its
     * offset on that axis is reset to 0. Otherwise it keeps its offset at the preferred size, and
     * the bar is set to that offset as a percentage of the overflow. With content 400 wide, a
     * 300-wide viewport and x at -50, the horizontal position is 50 * 100 / 100 = 50.
     */
    public void updateLayout(boolean fullLayout) {
        try {
            if (fullLayout) {
                updateBars();
            }

            if (content != null) {
                Dimension preferred = content.getPreferredSize();
                if (viewport.getBounds().width >= preferred.width) {
                    content.setBounds(0, content.getBounds().y, viewport.getBounds().width, content.getBounds().height);
                } else {
                    content.setSize(preferred.width, content.getBounds().height);

                    // The divisor is positive here, because this branch runs only when the
                    // preferred width, now the content width, exceeds the viewport width.
                    horizontalBar.setPosition(-content.getBounds().x * 100.0 / (content.getBounds().width - viewport.getBounds().width));
                }

                if (viewport.getBounds().height >= preferred.height) {
                    content.setBounds(content.getBounds().x, 0, content.getBounds().width, viewport.getBounds().height);
                } else {
                    content.setSize(content.getBounds().width, preferred.height);

                    verticalBar.setPosition(-content.getBounds().y * 100.0 / (content.getBounds().height - viewport.getBounds().height));
                }

                content.doLayout();
            }
        } catch (Exception ex) {
            // layout failures are ignored; the panel is validated anyway
        }

        super.validate();
    }

    /**
     * Routes every AWT validation through a full layout, so a revalidated panel checks again which
     * bars it needs.
     */
    public void validate() {
        refreshLayout();
    }

    /**
     * Replaces the single content component and places it at the origin at its preferred size. It
     * copies the content's background to the viewport and the bottom row before choosing bars.
     */
    public void setContent(Component content, boolean adaptive) {
        if (this.content != null) {
            viewport.remove(this.content);
        }

        this.content = content;

        viewport.add(content);
        viewport.setBackground(content.getBackground());

        horizontalBarHolder.setBackground(content.getBackground());

        content.setLocation(0, 0);
        content.setSize(content.getPreferredSize());

        refreshLayout();
    }

    public void setContent(Component content) {
        setContent(content, false);
    }

    /**
     * Scrolls so that a repaint area given in panel coordinates comes into view, one axis at a
     * time. The area is shifted into viewport coordinates in place, so the caller's rectangle is
     * changed. On an axis where the content fits, the content is stretched and reset to offset 0.
     * Otherwise the bar moves only if the area crosses the viewport's leading or trailing edge,
     * and it pins at 0 or 100 when the area reaches past the content itself.
     */
    public void propagateRepaint(Rectangle area) {
        Container panel = this;
        if (content == null) {
            return;
        }
        area.x -= viewport.getBounds().x;
        area.y -= viewport.getBounds().y;

        panel = viewport;

        if (panel.getBounds().width >= content.getBounds().width) {
            content.setBounds(0, content.getBounds().y, viewport.getBounds().width, content.getBounds().height);
        } else if (area.x < 0) {
            if (content.getBounds().x < area.x) {
                // With content at x -100 and 500 wide, a 300-wide viewport and an area at x -40,
                // the position is (-40 + 100) * 100 / 200 = 30.
                horizontalBar.setPosition((area.x - content.getBounds().x) * 100.0 / (content.getBounds().width - viewport.getBounds().width));
            } else {
                horizontalBar.setPosition(0.0);
            }
        } else if (area.x + area.width > viewport.getBounds().width) {
            if (content.getBounds().x + content.getBounds().width < area.x + area.width) {
                horizontalBar.setPosition(100.0);
            } else {
                // For an area ending at 350, with content at x -100 and 500 wide in a 300-wide
                // viewport, the position is (350 - 300 + 100) * 100 / 200 = 75.
                horizontalBar.setPosition((area.x + area.width - viewport.getBounds().width - content.getBounds().x) * 100.0
                    / (content.getBounds().width - viewport.getBounds().width));
            }
        }

        if (viewport.getBounds().height >= content.getBounds().height) {
            content.setBounds(content.getBounds().x, 0, content.getBounds().width, viewport.getBounds().height);
        } else if (area.y < 0) {
            if (content.getBounds().y < area.y) {
                verticalBar.setPosition((area.y - content.getBounds().y) * 100.0 / (content.getBounds().height - viewport.getBounds().height));
            } else {
                verticalBar.setPosition(0.0);
            }
        } else if (area.y + area.height > viewport.getBounds().height) {
            if (content.getBounds().y + content.getBounds().height < area.y + area.height) {
                verticalBar.setPosition(100.0);
            } else {
                verticalBar.setPosition((area.y + area.height - viewport.getBounds().height - content.getBounds().y) * 100.0
                    / (content.getBounds().height - viewport.getBounds().height));
            }
        }
    }

    public ScrollBar getHorizontalBar() {
        return horizontalBar;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        verticalBar.setFocusable(focusable);
        horizontalBar.setFocusable(focusable);
    }

    /**
     * Passes the watcher on to the inner pieces; the content receives it only when it is a
     * TextRenderer.
     */
    public void setWatcher(ComponentWatcher watcher) {
        super.setWatcher(watcher);
        viewportHolder.setWatcher(watcher);

        if (content != null) {
            if (content instanceof TextRenderer) {
                ((TextRenderer)content).setWatcher(watcher);
            }
        }

        horizontalBar.setWatcher(watcher);
        verticalBar.setWatcher(watcher);
        horizontalBarHolder.setWatcher(watcher);
        corner.setWatcher(watcher);
    }

    /**
     * Releases both bars, the holder and the corner and clears their fields, so the panel must not
     * be laid out or scrolled afterwards.
     */
    public void destroyResource() {
        super.destroyResource();
        horizontalBar.destroyResource();
        horizontalBar = null;
        verticalBar.destroyResource();
        verticalBar = null;
        horizontalBarHolder.destroyResource();
        horizontalBarHolder = null;
        corner.destroyResource();
        corner = null;
    }

    // Accessors used by the scroll models.
    static Component getContent(Panel panel) {
        return panel.content;
    }

    static Container getViewport(Panel panel) {
        return panel.viewport;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        // XORs each character with a key picked by its position modulo 5, so applying it twice
        // returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
