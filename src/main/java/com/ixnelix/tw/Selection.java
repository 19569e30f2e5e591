package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.ItemStyle;
import com.ixnelix.tw.render2.WrapTextPanel;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Thumbnail item: an image over a caption, framed by its painter in the colour of its state.
 * Both parts pass their mouse state and clicks on to the item, which belongs to one
 * ItemSelectionModel.
 */
public class Selection extends ViewHost {

    private ViewHost imageButton = new ViewHost();

    private ViewHost caption = new ViewHost();

    private ItemSelectionModel selectionModel = null;

    public Selection(Image image, String text) {
        super();
        setLayout(null);
        setPainter(new ItemStyle(this));
        ImagePanel imagePainter = new ImagePanel(imageButton);
        imagePainter.setFitMode(33);
        imagePainter.setImage(image);
        imageButton.setPainter(imagePainter);
        imageButton.setLabel(new ItemToggleBridge(this, imageButton));
        imageButton.addActionListener(new ForwardActionListener(this));
        caption.setPainter(new WrapTextPanel(caption, false));
        caption.setLabel(new ItemToggleBridgeAlt(this, caption));
        caption.getLabel().setTitle(text);
        caption.addActionListener(new ForwardActionListenerAlt(this));
        caption.setVisible(false);
        add(imageButton);
        add(caption);
    }

    public void setSelectionModel(ItemSelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    /**
     * Show or hide the caption under the image.
     *
     * @param highlighted Caption shown
     */
    public void setHighlighted(boolean highlighted) {
        caption.setVisible(highlighted);
        doLayout();
    }

    /**
     * Set the caption text colour.
     *
     * @param color Text colour
     */
    public void setBorderColor(Color color) {
        ((Decorator) caption.getPainter()).setBackground(color);
    }

    public void doLayout() {
        Rectangle bounds = getBounds();
        int captionHeight = caption.isVisible() ? caption.getPreferredSize().height : 0;
        imageButton.setBounds(0, 0, bounds.width, bounds.height - captionHeight);
        caption.setBounds(0, bounds.height - captionHeight, bounds.width, captionHeight);
    }
}
