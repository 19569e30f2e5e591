/*
 * Shows one content component inside a viewport, with the bars and a corner spacer arranged around
 * it by a BorderLayout. layoutContent runs on each refresh or validate. It first lets
 * updateScrollBars decide which bars to show from the content's preferred size. Then, per axis, it
 * stretches content that fits or sizes overflowing content to its preferred extent and sets that
 * bar's position as a 0–100 percentage of the overflow. propagateRepaint moves the bars so that a
 * given rectangle comes into view, and each bar is driven by a HorizontalScroller or
 * VerticalScroller model bound to this view.
 */
package com.ixnelix.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import com.ixnelix.tw.ScrollBar;
import com.ixnelix.tw.render2.ComponentPainter;

public class ScrollableView extends ComponentBase {

    /**
     * This is the same object as viewportPanel, and the content is the only child added to it
     * here.
     */
    private Container viewport = null;
    private ComponentBase viewportPanel = new ComponentBase();
    private Component content = null;
    private ScrollBar horizontalBar = new ScrollBar();
    private ScrollBar verticalBar = new ScrollBar();
    /**
     * Holds the horizontal bar together with verticalSpacer, so hiding or showing this panel
     * toggles the whole bottom strip as a unit.
     */
    private ComponentBase horizontalBarPanel = new ComponentBase();
    /**
     * Takes the vertical bar's preferred size in setScrollBars and is shown and hidden together
     * with the vertical bar.
     */
    private ComponentBase verticalSpacer = new ComponentBase();

    public ScrollableView() {

        this.setLayout(new BorderLayout());
        this.setRenderer(new ComponentPainter(this));

        verticalSpacer.setOpaque(false);

        // With a null layout, the content's position and size come only from the explicit
        // setLocation, setSize and setBounds calls in this class.
        viewportPanel.setLayout(null);
        viewportPanel.setOpaque(false);
        viewport = viewportPanel;

        horizontalBarPanel.setLayout(new BorderLayout());

        this.add(viewport, xorDecode(""));
        this.add(horizontalBarPanel, xorDecode(""));

        horizontalBar.setOrientation(LayoutConstants.HORIZONTAL);
        verticalBar.setOrientation(LayoutConstants.VERTICAL);

        // Installs the scroll models and adds both bars; the two calls after it then hide both
        // bars until updateScrollBars finds overflow.
        setScrollBars(horizontalBar, verticalBar);

        setVerticalBarVisible(false);
        setHorizontalBarVisible(false);
    }

    /**
     * The current bars and spacer are removed before the new bars get fresh scroll models and a
     * 0–100 range. That range matches the percentages computed in layoutContent and
     * propagateRepaint. Only then are the new bars stored and added, so settings on the old bars
     * are not carried over. The final COMPONENT_RESIZED event, with the viewport as its source, is
     * dispatched to this view once the new bars are in place.
     */
    public void setScrollBars(ScrollBar horizontal, ScrollBar vertical) {
        horizontalBarPanel.remove(horizontalBar);
        horizontalBarPanel.remove(verticalSpacer);
        this.remove(verticalBar);

        horizontal.setScrollModel(new HorizontalScroller(this));
        horizontal.setMaximum(100);
        horizontal.setMinimum(0);

        vertical.setScrollModel(new VerticalScroller(this));
        vertical.setMaximum(100);
        vertical.setMinimum(0);

        verticalSpacer.setPreferredSize(vertical.getPreferredSize());

        horizontalBar = horizontal;
        verticalBar = vertical;

        horizontalBarPanel.add(horizontalBar, xorDecode(""));
        horizontalBarPanel.add(verticalSpacer, xorDecode(""));
        this.add(verticalBar, xorDecode(""));

        this.dispatchEvent(new ComponentEvent(viewport, ComponentEvent.COMPONENT_RESIZED));
    }

    /**
     * When ActionButton.enabled2 is false, this returns early if the panel already has the
     * requested visibility, so validate and doLayout run only on a real change.
     */
    private void setHorizontalBarVisible(boolean visible) {
        if (!ActionButton.enabled2) {
            if (horizontalBarPanel.isVisible() == visible) {
                return;
            }
        }

        horizontalBarPanel.setVisible(visible);
        super.validate();
        doLayout();
    }

    public boolean isHorizontalBarVisible() {
        return horizontalBarPanel.isVisible();
    }

    /**
     * With the flag false, both the vertical bar and verticalSpacer take the new visibility,
     * keeping the bottom strip's corner in step with the bar. An unchanged visibility returns
     * before any relayout.
     */
    private void setVerticalBarVisible(boolean visible) {
        Component bar = verticalBar;
        if (!ActionButton.enabled2) {
            if (bar.isVisible() == visible) {
                return;
            }
            verticalBar.setVisible(visible);
            bar = verticalSpacer;
        }

        bar.setVisible(visible);
        super.validate();
        doLayout();
    }

    public boolean isVerticalBarVisible() {
        return verticalBar.isVisible();
    }

    /**
     * Compares the content's preferred size with this view's bounds. Once one bar is shown, the
     * other axis is tested against the space left after ScrollBar.barSize. Example with a 200x100
     * view and a 15x15 barSize: content of 250x90 needs the horizontal bar, and since 90 exceeds
     * 100-15=85 it also needs the vertical bar. Content must be non-null here; layoutContent
     * catches the exception otherwise.
     */
    protected void updateScrollBars() {
        boolean suppressException = ActionButton.enabled2;
        int currentWidth = this.getBounds().width;
        int widthBesideBar = currentWidth - ScrollBar.barSize.width;
        int currentHeight = this.getBounds().height;
        int heightAboveBar = currentHeight - ScrollBar.barSize.height;
        Dimension idealSize = content.getPreferredSize();

        // Records that the width test already turned the vertical bar on, so the last step does
        // not hide it again.
        boolean vertical = false;

        if (!suppressException) {
            if (idealSize.width <= currentWidth) {
                setHorizontalBarVisible(false);
            } else {
                setHorizontalBarVisible(true);
                if (idealSize.height > heightAboveBar) {
                    setVerticalBarVisible(true);
                    vertical = true;
                } else {
                    setVerticalBarVisible(false);
                }
            }

            // Height overflow shows the vertical bar, then rechecks width against the narrower
            // widthBesideBar. That can add a horizontal bar the first test left off.
            if (idealSize.height > currentHeight) {
                setVerticalBarVisible(true);
                if (idealSize.width > widthBesideBar) {
                    setHorizontalBarVisible(true);
                } else {
                    setHorizontalBarVisible(false);
                }
                return;
            }

            if (!vertical) {
                setVerticalBarVisible(false);
            }
        } else {
            if (idealSize.width > currentWidth) {
                setVerticalBarVisible(true);
            }
            setVerticalBarVisible(false);
            setHorizontalBarVisible(false);

            if (idealSize.height == 0) {
                setVerticalBarVisible(false);
            }
        }
    }

    public void refresh() {
        layoutContent(true);
    }

    /**
     * On each axis, content that fits is stretched to the viewport with its offset reset to 0.
     * Content that overflows is sized to its preferred extent, and its current offset becomes the
     * bar position. Example: x = -50 with content 300 wide in a 200-wide viewport gives 50*100/100
     * = 50. Any exception is swallowed, so super.validate still runs.
     */
    protected void layoutContent(boolean updateBars) {
        boolean suppressException = ActionButton.enabled2;

        try {
            if (updateBars) {
                updateScrollBars();
            }

            if (!suppressException && content != null) {
                Dimension preferred = content.getPreferredSize();

                if (viewport.getBounds().width >= preferred.width) {
                    content.setBounds(0, content.getBounds().y, viewport.getBounds().width,
                            content.getBounds().height);
                } else {
                    content.setSize(preferred.width, content.getBounds().height);
                    horizontalBar.setPosition(-content.getBounds().x * 100.0
                            / (content.getBounds().width - viewport.getBounds().width));
                }

                if (viewport.getBounds().height >= preferred.height) {
                    content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                            viewport.getBounds().height);
                } else {
                    content.setSize(content.getBounds().width, preferred.height);
                    verticalBar.setPosition(-content.getBounds().y * 100.0
                            / (content.getBounds().height - viewport.getBounds().height));
                }

                content.doLayout();
            }
        } catch (Exception e) {
        }

        super.validate();
    }

    /**
     * Overridden so that any validation of this view recomputes the bars and content bounds before
     * the standard container validation.
     */
    public void validate() {
        refresh();
    }

    /**
     * With the flag false, any previous content is removed first. The new component's background
     * is copied to the viewport and bottom strip, and it is placed at the origin. It is then sized
     * to its preferred size, which refresh compares against the viewport.
     */
    public void setContent(Component component, boolean scrollBars) {
        boolean suppressException = ActionButton.enabled2;
        Component target = content;
        if (!suppressException) {
            if (content != null) {
                viewport.remove(content);
            }

            content = component;
            viewport.add(component);
            viewport.setBackground(component.getBackground());
            horizontalBarPanel.setBackground(component.getBackground());
            component.setLocation(0, 0);
            target = component;
        }

        target.setSize(component.getPreferredSize());
        refresh();
    }

    public void setContent(Component component) {
        setContent(component, false);
    }

    /**
     * Scrolls so that a rectangle given in this view's coordinates becomes visible, and returns at
     * once when there is no content. On each axis, content that fits is snapped back to fill the
     * viewport. A rectangle starting before the viewport scrolls so its leading edge meets the
     * viewport's start. One ending past the viewport scrolls so its trailing edge meets the
     * viewport's end, limited to 0 or 100 when the rectangle reaches beyond the content.
     */
    public void propagateRepaint(Rectangle bounds) {
        boolean suppressException = ActionButton.enabled2;
        Container target = this;

        if (!suppressException) {
            if (content == null) {
                return;
            }

            // Converts the rectangle to viewport coordinates in place, so the caller's Rectangle
            // object is changed.
            bounds.x -= viewport.getBounds().x;
            bounds.y -= viewport.getBounds().y;
            target = viewport;
        }

        // On the normal path target is the viewport, so extent is the viewport width.
        int extent = target.getBounds().width;
        if (suppressException) {
            if (extent >= viewport.getBounds().width) {
                content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                        viewport.getBounds().height);
            }
            if (bounds.y < viewport.getBounds().height) {
                verticalBar.setPosition(100.0);
            }
            verticalBar.setPosition((bounds.y + bounds.height - viewport.getBounds().height - content.getBounds().y)
                    / (content.getBounds().height - viewport.getBounds().height));
            return;
        }

        // Horizontal
        if (extent >= content.getBounds().width) {
            // Content no wider than the viewport is pinned at x 0 and stretched, and no bar move
            // is needed.
            content.setBounds(0, content.getBounds().y, viewport.getBounds().width,
                    content.getBounds().height);
        } else if (bounds.x < 0) {
            // The rectangle's left edge inside the content is bounds.x - content.x, so that value
            // over the overflow becomes the percentage. If the rectangle starts before the
            // content, the bar goes to 0.
            if (content.getBounds().x < bounds.x) {
                horizontalBar.setPosition((bounds.x - content.getBounds().x) * 100.0
                        / (content.getBounds().width - viewport.getBounds().width));
            } else {
                horizontalBar.setPosition(0.0);
            }
        } else if (bounds.x + bounds.width > viewport.getBounds().width) {
            if (content.getBounds().x + content.getBounds().width < bounds.x + bounds.width) {
                horizontalBar.setPosition(100.0);
            } else {
                // Example: a 200-wide viewport and 400-wide content at x -100, with the rectangle
                // spanning 250 to 280, gives (280-200+100)*100/200 = 90.
                horizontalBar.setPosition((bounds.x + bounds.width - viewport.getBounds().width - content.getBounds().x) * 100.0
                        / (content.getBounds().width - viewport.getBounds().width));
            }
        }

        // Vertical
        if (viewport.getBounds().height >= content.getBounds().height) {
            // Content that fits vertically is pinned at y 0, stretched to the viewport height, and
            // no vertical scrolling follows.
            content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                    viewport.getBounds().height);
            return;
        }

        if (bounds.y < 0) {
            if (content.getBounds().y < bounds.y) {
                verticalBar.setPosition((bounds.y - content.getBounds().y) * 100.0
                        / (content.getBounds().height - viewport.getBounds().height));
            } else {
                verticalBar.setPosition(0.0);
            }
            return;
        }

        extent = bounds.y + bounds.height;
        // A rectangle whose bottom is already within the viewport needs no vertical scroll.
        if (extent <= viewport.getBounds().height) {
            return;
        }

        if (content.getBounds().y + content.getBounds().height < bounds.y + bounds.height) {
            verticalBar.setPosition(100.0);
            return;
        }

        // Mirrors the horizontal case, so that the rectangle's bottom edge meets the viewport's
        // bottom.
        verticalBar.setPosition((bounds.y + bounds.height - viewport.getBounds().height - content.getBounds().y) * 100.0
                / (content.getBounds().height - viewport.getBounds().height));
    }

    public ScrollBar getHorizontalBar() {
        return horizontalBar;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    /**
     * Keeps both bars' focusability in step with the view's own.
     */
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        verticalBar.setFocusable(focusable);
        horizontalBar.setFocusable(focusable);
    }

    /**
     * With the flag false, the watcher goes to this view, the viewport panel, the content when it
     * is a TextTarget, the bottom strip and verticalSpacer. setHandler is not called on the two
     * bars directly here.
     */
    public void setHandler(ComponentWatcher watcher) {
        boolean suppressException = ActionButton.enabled2;
        super.setHandler(watcher);
        viewportPanel.setHandler(watcher);

        ComponentBase target = this;
        if (!suppressException) {

            if (content != null) {
                target = this;
                if (suppressException) {
                    target.setHandler(watcher);
                    return;
                }

                if (content instanceof TextTarget) {
                    ((TextTarget) content).setHandler(watcher);
                }
            }
            horizontalBarPanel.setHandler(watcher);
            target = verticalSpacer;
        }

        target.setHandler(watcher);
    }

    /**
     * Releases the bars and bottom-strip components and nulls their fields, so later calls that
     * touch the bars meet null fields. viewportPanel and content are not released here.
     */
    public void destroyResource() {
        super.destroyResource();
        horizontalBar.destroyResource();
        horizontalBar = null;
        verticalBar.destroyResource();
        verticalBar = null;
        horizontalBarPanel.destroyResource();
        horizontalBarPanel = null;
        verticalSpacer.destroyResource();
        verticalSpacer = null;
    }

    /**
     * Static accessors give same-package code the content and viewport without exposing the
     * private fields.
     */
    static Component getContent(ScrollableView view) {
        return view.content;
    }

    static Container getViewport(ScrollableView view) {
        return view.viewport;
    }

    // Decodes a string literal
    private static String xorDecode(String value) {
        // Each char is XORed with a key char chosen by index % 5, with positions 3 and 4 sharing
        // one key, so applying the method twice returns its input.
        char[] data = value.toCharArray();
        int length = data.length;
        int index = 0;
        while (index < length) {
            char c = data[index];
            c = (char) (c ^ ((index % 5 == 0) ? 'v'
                    : (index % 5 == 1) ? '2' : (index % 5 == 2) ? 'b' : 'y'));
            data[index] = c;
            index++;
        }
        return new String(data);
    }
}
