/*
 * Builds a row or column of five hosted views: an image, two wrapping text labels and two link
 * hosts that take action listeners. The constructor sets the painters and a horizontal layout,
 * then adds the five hosts. The order they are added in is their order on screen. The setters
 * afterwards change only what each host shows.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.WrapTextPanel;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionListener;

/**
 * Bar with an icon, a title, a description and two link buttons (previous and next) that fire
 * their commands. A horizontal orientation lines the parts up in a row, a vertical one in a column.
 */
public class LabelItem extends Control {

    private ViewHost icon = new ViewHost();

    private ViewHost label = new ViewHost();

    private ViewHost description = new ViewHost();

    private ViewHost primary = new ViewHost();

    private ViewHost secondary = new ViewHost();

    public LabelItem() {
        super();
        icon.setPainter(new ImagePanel(icon));
        label.setPainter(new WrapTextPanel(label, true));
        description.setPainter(new WrapTextPanel(description, true));
        // Any value other than Codes.VERTICAL gives a single row, with one column per added host.
        setOrientation(Codes.HORIZONTAL);
        add(icon);
        add(label);
        add(description);
        add(primary);
        add(secondary);
    }

    public void setOrientation(int orientation) {
        if (orientation == Codes.VERTICAL) {
            setLayout(new GridLayout(0, 1));
        } else {
            setLayout(new GridLayout(1, 0));
        }
    }

    /**
     * Relies on the icon's painter still being the render2 ImagePanel set in the constructor.
     */
    public void setImage(Image image) {
        ((ImagePanel) icon.getPainter()).setImage(image);
    }

    public void setLabel(String text) {
        label.getLabel().setTitle(text);
    }

    public void setDescription(String text) {
        description.getLabel().setTitle(text);
    }

    public void setPrimaryLink(String link) {
        primary.getLabel().setTitle(link);
    }

    public void setPrimaryHandler(ActionListener handler) {
        primary.addActionListener(handler);
    }

    public void setSecondaryLink(String link) {
        secondary.getLabel().setTitle(link);
    }

    public void setSecondaryHandler(ActionListener handler) {
        secondary.addActionListener(handler);
    }
}
