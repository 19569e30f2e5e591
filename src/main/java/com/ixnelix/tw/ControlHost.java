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

    ViewHost textField = new ViewHost();

    ViewHost arrowButton = new ViewHost();

    ComboBox list = new ComboBox();

    BufferedPanel popup = new BufferedPanel(this);

    private Panel scrollPanel = null;

    private Vector listeners = new Vector();

    public ControlHost() {
        super();
        setLayout(new BorderLayout());
        setPainter(new BorderPainter(this));
        textField.setPainter(new WrapTextPanel(textField, false));
        textField.setFocusAllowed(true);
        textField.addKeyListener(new MenuKeyListener(this));
        textField.addActionListener(new PanelVisibilityListener(this));
        arrowButton.addActionListener(new PanelVisibilityListenerAlt(this));
        list.addItemListener(new SelectionChangeListener(this));
        add(textField, BorderLayout.CENTER);
        add(arrowButton, BorderLayout.EAST);
        popup.setLayout(new BorderLayout());
        popup.setVisible(false);
    }

    /**
     * Set the scroll panel that shows the list in the popup.
     *
     * @param content Scroll panel
     */
    public void setContent(Panel content) {
        this.scrollPanel = content;
        content.setContent(list);
        popup.add(content, BorderLayout.CENTER);
    }

    public ComboBox getCombo() {
        return list;
    }

    public ViewHost getTextField() {
        return textField;
    }

    public ViewHost getArrowButton() {
        return arrowButton;
    }

    public Panel getScrollPanel() {
        return scrollPanel;
    }

    /**
     * Returns the popup; it is added to the same container as the drop-down.
     *
     * @return The popup
     */
    public Component getPopup() {
        return popup;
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
            popup.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, height);
            popup.validate();
            scrollPanel.validate();
        }
        popup.setVisible(visible);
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
