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

    private Container viewport = null;
    private ComponentBase viewportPanel = new ComponentBase();
    private Component content = null;
    private ScrollBar horizontalBar = new ScrollBar();
    private ScrollBar verticalBar = new ScrollBar();
    private ComponentBase horizontalBarPanel = new ComponentBase();
    private ComponentBase verticalSpacer = new ComponentBase();

    public ScrollableView() {

        this.setLayout(new BorderLayout());
        this.setRenderer(new ComponentPainter(this));

        verticalSpacer.setOpaque(false);

        viewportPanel.setLayout(null);
        viewportPanel.setOpaque(false);
        viewport = viewportPanel;

        horizontalBarPanel.setLayout(new BorderLayout());

        this.add(viewport, xorDecode(""));
        this.add(horizontalBarPanel, xorDecode(""));

        horizontalBar.setOrientation(42);
        verticalBar.setOrientation(41);

        setScrollBars(horizontalBar, verticalBar);

        setVerticalBarVisible(false);
        setHorizontalBarVisible(false);
    }

    public void setScrollBars(ScrollBar hsb, ScrollBar vsb) {
        horizontalBarPanel.remove(horizontalBar);
        horizontalBarPanel.remove(verticalSpacer);
        this.remove(verticalBar);

        hsb.setScrollModel(new HorizontalScroller(this));
        hsb.setMaximum(100);
        hsb.setMinimum(0);

        vsb.setScrollModel(new VerticalScroller(this));
        vsb.setMaximum(100);
        vsb.setMinimum(0);

        verticalSpacer.setPreferredSize(vsb.getPreferredSize());

        horizontalBar = hsb;
        verticalBar = vsb;

        horizontalBarPanel.add(horizontalBar, xorDecode(""));
        horizontalBarPanel.add(verticalSpacer, xorDecode(""));
        this.add(verticalBar, xorDecode(""));

        this.dispatchEvent(new ComponentEvent(viewport, 101));
    }

    private void setHorizontalBarVisible(boolean b) {
        if (!ActionButton.enabled2) {
            if (horizontalBarPanel.isVisible() == b) {
                return;
            }
        }

        horizontalBarPanel.setVisible(b);
        super.validate();
        doLayout();
    }

    public boolean isHorizontalBarVisible() {
        return horizontalBarPanel.isVisible();
    }

    private void setVerticalBarVisible(boolean b) {
        Component bar = verticalBar;
        if (!ActionButton.enabled2) {
            if (bar.isVisible() == b) {
                return;
            }
            verticalBar.setVisible(b);
            bar = verticalSpacer;
        }

        bar.setVisible(b);
        super.validate();
        doLayout();
    }

    public boolean isVerticalBarVisible() {
        return verticalBar.isVisible();
    }

    protected void updateScrollBars() {
        boolean suppressException = ActionButton.enabled2;
        int currentWidth = this.getBounds().width;
        int currentWidthsb = currentWidth - ScrollBar.barSize.width;
        int currentHeight = this.getBounds().height;
        int currentHeightsb = currentHeight - ScrollBar.barSize.height;
        Dimension idealSize = content.getPreferredSize();

        boolean vertical = false;

        if (!suppressException) {
            if (idealSize.width <= currentWidth) {
                setHorizontalBarVisible(false);
            } else {
                setHorizontalBarVisible(true);
                if (idealSize.height > currentHeightsb) {
                    setVerticalBarVisible(true);
                    vertical = true;
                } else {
                    setVerticalBarVisible(false);
                }
            }

            if (idealSize.height > currentHeight) {
                setVerticalBarVisible(true);
                if (idealSize.width > currentWidthsb) {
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

    protected void layoutContent(boolean updateBars) {
        boolean suppressException = ActionButton.enabled2;

        try {
            if (updateBars) {
                updateScrollBars();
            }

            if (!suppressException && content != null) {
                Dimension d = content.getPreferredSize();

                if (viewport.getBounds().width >= d.width) {
                    content.setBounds(0, content.getBounds().y, viewport.getBounds().width,
                            content.getBounds().height);
                } else {
                    content.setSize(d.width, content.getBounds().height);
                    horizontalBar.setPosition(-content.getBounds().x * 100.0
                            / (content.getBounds().width - viewport.getBounds().width));
                }

                if (viewport.getBounds().height >= d.height) {
                    content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                            viewport.getBounds().height);
                } else {
                    content.setSize(content.getBounds().width, d.height);
                    verticalBar.setPosition(-content.getBounds().y * 100.0
                            / (content.getBounds().height - viewport.getBounds().height));
                }

                content.doLayout();
            }
        } catch (Exception e) {
        }

        super.validate();
    }

    public void validate() {
        refresh();
    }

    public void setContent(Component c, boolean scrollBars) {
        boolean suppressException = ActionButton.enabled2;
        Component comp = content;
        if (!suppressException) {
            if (content != null) {
                viewport.remove(content);
            }

            content = c;
            viewport.add(c);
            viewport.setBackground(c.getBackground());
            horizontalBarPanel.setBackground(c.getBackground());
            c.setLocation(0, 0);
            comp = c;
        }

        comp.setSize(c.getPreferredSize());
        refresh();
    }

    public void setContent(Component c) {
        setContent(c, false);
    }

    public void propagateRepaint(Rectangle r) {
        boolean suppressException = ActionButton.enabled2;
        Container comp = this;

        if (!suppressException) {
            if (content == null) {
                return;
            }

            r.x -= viewport.getBounds().x;
            r.y -= viewport.getBounds().y;
            comp = viewport;
        }

        int extent = comp.getBounds().width;
        if (suppressException) {
            if (extent >= viewport.getBounds().width) {
                content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                        viewport.getBounds().height);
            }
            if (r.y < viewport.getBounds().height) {
                verticalBar.setPosition(100.0);
            }
            verticalBar.setPosition((r.y + r.height - viewport.getBounds().height - content.getBounds().y)
                    / (content.getBounds().height - viewport.getBounds().height));
            return;
        }

        // Horizontal
        if (extent >= content.getBounds().width) {
            content.setBounds(0, content.getBounds().y, viewport.getBounds().width,
                    content.getBounds().height);
        } else if (r.x < 0) {
            if (content.getBounds().x < r.x) {
                horizontalBar.setPosition((r.x - content.getBounds().x) * 100.0
                        / (content.getBounds().width - viewport.getBounds().width));
            } else {
                horizontalBar.setPosition(0.0);
            }
        } else if (r.x + r.width > viewport.getBounds().width) {
            if (content.getBounds().x + content.getBounds().width < r.x + r.width) {
                horizontalBar.setPosition(100.0);
            } else {
                horizontalBar.setPosition((r.x + r.width - viewport.getBounds().width - content.getBounds().x) * 100.0
                        / (content.getBounds().width - viewport.getBounds().width));
            }
        }

        // Vertical
        if (viewport.getBounds().height >= content.getBounds().height) {
            content.setBounds(content.getBounds().x, 0, content.getBounds().width,
                    viewport.getBounds().height);
            return;
        }

        if (r.y < 0) {
            if (content.getBounds().y < r.y) {
                verticalBar.setPosition((r.y - content.getBounds().y) * 100.0
                        / (content.getBounds().height - viewport.getBounds().height));
            } else {
                verticalBar.setPosition(0.0);
            }
            return;
        }

        extent = r.y + r.height;
        if (extent <= viewport.getBounds().height) {
            return;
        }

        if (content.getBounds().y + content.getBounds().height < r.y + r.height) {
            verticalBar.setPosition(100.0);
            return;
        }

        verticalBar.setPosition((r.y + r.height - viewport.getBounds().height - content.getBounds().y) * 100.0
                / (content.getBounds().height - viewport.getBounds().height));
    }

    public ScrollBar getHorizontalBar() {
        return horizontalBar;
    }

    public ScrollBar getVerticalBar() {
        return verticalBar;
    }

    public void setFocusable(boolean b) {
        super.setFocusable(b);
        verticalBar.setFocusable(b);
        horizontalBar.setFocusable(b);
    }

    public void setHandler(ComponentWatcher w) {
        boolean suppressException = ActionButton.enabled2;
        super.setHandler(w);
        viewportPanel.setHandler(w);

        ComponentBase comp = this;
        if (!suppressException) {

            if (content != null) {
                comp = this;
                if (suppressException) {
                    comp.setHandler(w);
                    return;
                }

                if (content instanceof TextTarget) {
                    ((TextTarget) content).setHandler(w);
                }
            }
            horizontalBarPanel.setHandler(w);
            comp = verticalSpacer;
        }

        comp.setHandler(w);
    }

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

    static Component getContent(ScrollableView view) {
        return view.content;
    }

    static Container getViewport(ScrollableView view) {
        return view.viewport;
    }

    // Decodes a string literal
    private static String xorDecode(String value) {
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
