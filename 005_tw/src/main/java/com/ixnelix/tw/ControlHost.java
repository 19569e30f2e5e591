package com.ixnelix.tw;

import com.ixnelix.tw.render2.BorderPainter;
import com.ixnelix.tw.render2.WrapTextPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Drop-down: a text field and an arrow button over a popup list. A click on either opens or
 * closes the popup; choosing a row puts its text in the field, closes the popup and fires an
 * action.
 */
public class ControlHost extends Control {

    ViewHost titleButton = new ViewHost();

    ViewHost iconHolder = new ViewHost();

    ComboBox list = new ComboBox();

    BufferedPanel panel = new BufferedPanel(this);

    private Panel content = null;

    private Vector listeners = new Vector();

    public ControlHost() {
        super();
        setLayout(new BorderLayout());
        setPainter(new BorderPainter(this));
        titleButton.setPainter(new WrapTextPanel(titleButton, false));
        titleButton.setFocusAllowed(true);
        titleButton.addKeyListener(new MenuKeyListener(this));
        titleButton.addActionListener(new PanelVisibilityListener(this));
        iconHolder.addActionListener(new PanelVisibilityListenerAlt(this));
        list.addItemListener(new SelectionChangeListener(this));
        add(titleButton, BorderLayout.CENTER);
        add(iconHolder, BorderLayout.EAST);
        panel.setLayout(new BorderLayout());
        panel.setVisible(false);
    }

    /**
     * Set the scroll panel that shows the list in the popup.
     *
     * @param content Scroll panel
     */
    public void setContent(Panel content) {
        this.content = content;
        content.setContent(list);
        panel.add(content, BorderLayout.CENTER);
    }

    public ComboBox getCombo() {
        return list;
    }

    public ViewHost getTextField() {
        return titleButton;
    }

    public ViewHost getIconHolder() {
        return iconHolder;
    }

    public Panel getBorderHolder() {
        return content;
    }

    /**
     * Returns the popup; it is added to the same container as the drop-down.
     *
     * @return The popup
     */
    public Component getContainer() {
        return panel;
    }

    /**
     * Open the popup under the drop-down, no lower than the bottom of the container, or close it.
     *
     * @param visible Open or close
     */
    public void setPanelVisible(boolean visible) {
        if (visible) {
            Rectangle bounds = getBounds();
            int height = list.getPreferredSize().height;
            if (getParent() != null) {
                height = Math.min(height, getParent().getBounds().height - bounds.y - bounds.height);
            }
            panel.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, height);
            panel.validate();
            content.validate();
        }
        panel.setVisible(visible);
    }

    public synchronized void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    public void fireActionEvent(ActionEvent event) {
        setPanelVisible(false);
        Vector targets = null;
        synchronized (this) {
            targets = (Vector) listeners.clone();
        }
        for (int i = 0, size = targets.size(); i < size; i++) {
            ((ActionListener) targets.elementAt(i)).actionPerformed(event);
        }
    }
}
