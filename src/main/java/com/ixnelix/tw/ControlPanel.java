/*
 * Panel split by a GridLayout into a content area that shows an image and a button host with five
 * left rows and five right rows. The left rows get label titles from initLabels, and the right
 * rows are set through the setName and setRightRowNText methods, with rows 4 and 5 using ModePanel
 * painters and accepting action listeners. The button host has no layout manager, so doLayout
 * first lets the grid size both halves and then layoutRows places the ten rows by hand. If
 * placement fails, a flag is left set and paint retries the placement.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.ModePanel;
import com.ixnelix.tw.render2.WrapTextPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;

public class ControlPanel extends Control {
    /**
     * Its painter is contentRenderer, which setImage reaches through a cast.
     */
    protected ViewHost contentArea = new ViewHost();
    protected ImagePanel contentRenderer = new ImagePanel(contentArea);
    private Control buttonHost = new Control();
    private ViewHost leftRow1 = new ViewHost();
    private ViewHost leftRow2 = new ViewHost();
    private ViewHost leftRow3 = new ViewHost();
    private ViewHost leftRow4 = new ViewHost();
    private ViewHost leftRow5 = new ViewHost();
    protected ViewHost rightRow1 = new ViewHost();
    protected ViewHost rightRow2 = new ViewHost();
    protected ViewHost rightRow3 = new ViewHost();
    protected ViewHost rightRow4 = new ViewHost();
    protected ViewHost rightRow5 = new ViewHost();
    /**
     * Either Codes.HORIZONTAL or Codes.VERTICAL; it starts horizontal, with content and buttons
     * side by side.
     */
    private int layoutMode = Codes.HORIZONTAL;
    protected GridLayout layout = new GridLayout(1, 2);
    /**
     * Set by doLayout and cleared only when layoutRows finishes without an exception.
     */
    private boolean layingOut = false;
    public ControlPanel() {
        super();
        // Titles are set before the painters are attached below.
        this.initLabels();
        super.setLayout(layout);
        this.setOpaque(false);
        contentRenderer.setFitMode(33);
        contentArea.setPainter(contentRenderer);
        //set border for button
        Decorator borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(leftRow1, false);
        // One zero Insets object is shared by every row decorator.
        Insets inset = new Insets(0,0,0,0);
        borderDecorator.setInsets(inset);
        leftRow1.setPainter (borderDecorator);
        borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(leftRow2, false);
        borderDecorator.setInsets(inset);
        leftRow2.setPainter (borderDecorator);
        borderDecorator = new WrapTextPanel(leftRow3, false);
        borderDecorator.setInsets(inset);
        leftRow3.setPainter (borderDecorator);
        borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(leftRow4, false);
        borderDecorator.setInsets(inset);
        leftRow4.setPainter (borderDecorator);
        borderDecorator = new WrapTextPanel(leftRow5, false);
        leftRow5.setPainter (borderDecorator);
        borderDecorator.setInsets(inset);

        borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(rightRow1, false);
        borderDecorator.setInsets(inset);
        rightRow1.setPainter (borderDecorator);
        borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(rightRow2, false);
        borderDecorator.setInsets(inset);
        rightRow2.setPainter (borderDecorator);
        borderDecorator = new com.ixnelix.tw.render2.WrapTextPanel(rightRow3, false);
        borderDecorator.setInsets(inset);
        rightRow3.setPainter (borderDecorator);
        borderDecorator = new ModePanel(rightRow4);
        borderDecorator.setInsets(inset);
        rightRow4.setPainter (borderDecorator);
        borderDecorator = new ModePanel(rightRow5);
        borderDecorator.setInsets(inset);
        rightRow5.setPainter (borderDecorator);
        //add buttons
        this.add(contentArea);
        this.add (buttonHost);
        buttonHost.setOpaque (false);
        // The null layout means the rows are placed only by layoutRows.
        buttonHost.setLayout (null);
        buttonHost.add(leftRow1);buttonHost.add(leftRow2);buttonHost.add(leftRow3);buttonHost.add(leftRow4);
        buttonHost.add(leftRow5);
        buttonHost.add(rightRow1);buttonHost.add(rightRow2);buttonHost.add(rightRow3);buttonHost.add(rightRow4);buttonHost.add(rightRow5);
        // Bumps the shared ViewHost counter once per panel built while Control.enabled is nonzero.
        if( Control.enabled !=0){
            ViewHost.flowCounter++;
        }
    }
    public void initLabels(){
        // Each title comes from decryptString.
        this.leftRow1.getLabel().setTitle(decryptString(""));
        this.leftRow2.getLabel().setTitle(decryptString(""));
        this.leftRow3.getLabel().setTitle(decryptString(""));
        this.leftRow4.getLabel().setTitle(decryptString(""));
        this.leftRow5.getLabel().setTitle(decryptString(""));
    }

    public void doLayout(){
        // The grid must size buttonHost first, because layoutRows reads its bounds.
        super.doLayout();
        this.layingOut = true;
        this.layoutRows();
    }
    public void layoutRows(){
        //position buttons
        try {
            // Each row is at least leftRow1's preferred height, and the left column is as wide as
            // the widest left row.
            Dimension size = leftRow1.getPreferredSize();
            int width = size.width;
            int height = size.height;
            // For example, a 300x200 host with leftRow1 at 80x20 and a widest left row of 90 gives
            // rowHeight 40 and a starting y of 10. Rows land at y 10, 50, 90, 130 and 170, and the
            // right column is 210 wide at x 90.
            double rowHeight = this.buttonHost.getBounds().height/5.0;
            if (rowHeight < height){
                rowHeight = height;
            }
            // Half the spare row height centres each button vertically in its slot.
            double y = (rowHeight - height)/2;
            size = leftRow2.getPreferredSize();
            width = width >= size.width ? width : size.width;
            size = leftRow3.getPreferredSize();
            width = width >= size.width ? width : size.width;
            size = leftRow4.getPreferredSize();
            width = width >= size.width ? width : size.width;
            size = leftRow5.getPreferredSize();
            width = width >= size.width ? width : size.width;
            int rightWidth = this.buttonHost.getBounds().width - width;
            this.leftRow1.setBounds(0, (int)y, width, height);
            this.rightRow1.setBounds(width, (int)y, rightWidth, height);
            y = y + rowHeight;
            this.leftRow2.setBounds(0, (int)y, width, height);
            this.rightRow2.setBounds(width, (int)y, rightWidth, height);
            y = y + rowHeight;
            this.leftRow3.setBounds(0, (int)y, width, height);
            this.rightRow3.setBounds(width, (int)y, rightWidth, height);
            y = y + rowHeight;
            this.leftRow4.setBounds(0, (int)y, width, height);
            this.rightRow4.setBounds(width, (int)y, rightWidth, height);
            y = y + rowHeight;
            this.leftRow5.setBounds(0, (int)y, width, height);
            this.rightRow5.setBounds(width, (int)y, rightWidth, height);
            // If anything above throws, the flag stays set and the next paint tries again.
            this.layingOut = false;
        } catch (Exception ex) {
        }
    }
    public void paint(Graphics g){
        if(layingOut == true){
            // Catches a placement that doLayout left unfinished.
            this.layoutRows();
        }
        super.paint(g);
    }
    public void setLayoutMode(int mode){
        // Unknown codes and the current mode are ignored.
        if(mode != layoutMode && (mode == Codes.HORIZONTAL || mode == Codes.VERTICAL)){
            layoutMode = mode;
            switch(layoutMode){
                case Codes.HORIZONTAL:
                    // The new rows and columns take effect the next time the panel is laid out.
                    this.layout.setRows(1);
                    this.layout.setColumns(2);
                    break;
                case Codes.VERTICAL:
                    this.layout.setRows(2);
                    this.layout.setColumns(1);
                    break;
            }
        }
    }

    /**
     * This sets rightRow1's title and does not change the AWT component name.
     */
    public void setName(String value){
        this.rightRow1.getLabel().setTitle(value);
    }

    public void setRightRow2Text(String value){
        this.rightRow2.getLabel().setTitle(value);
    }

    public void setRightRow3Text(String value){
        this.rightRow3.getLabel().setTitle(value);
    }

    public void setRightRow4Text(String value){
        this.rightRow4.getLabel().setTitle(value);
    }

    public void addRightRow4Listener(ActionListener listener){
        this.rightRow4.addActionListener(listener);
    }

    public void setRightRow5Text(String value){
        this.rightRow5.getLabel().setTitle(value);
    }

    public void addRightRow5Listener(ActionListener listener){
        this.rightRow5.addActionListener(listener);
    }

    public void setImage(Image image){
        ((ImagePanel)(this.contentArea.getPainter())).setImage(image);
    }

    // Strings are stored XOR-masked with a five-value key.
    private static String decryptString(String s) {
        // Each character is XORed with the key chosen by its index modulo 5, so indexes 0, 5 and
        // 10 share a key, and index 7 uses the case 2 key. Applying the same cycle a second time
        // gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
