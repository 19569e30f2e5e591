/*
 * Base AWT container for the viewer's controls, adding a pluggable painter, a hover tip, focus and
 * repaint gates, and teardown. Painting runs through the BorderDecorator set as painter: it draws
 * the background, the children are painted, and then the painter draws its overlay. The hover tip
 * is a separate Control built from text by setTextWithColors, and a background change is passed on
 * to it. destroyResource tears down the children, the painter and the tip, and leaves the control
 * unusable for painting or sizing.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.render2.BorderDecorator;
import com.ixnelix.tw.render2.ComponentPainter;
import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.FramePanel;
import com.ixnelix.viewer.FocusMouseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class of the controls.
 * A control's text (setText and the like) is the text of its hover tip.
 */
public class Control extends Container implements TextRenderer {

    /**
     * Created with this control as the event source; clone gives each copy its own instance.
     */
    protected PropertyChangeSupport propertyListeners = new PropertyChangeSupport(this);// property change listeners
    /**
     * Null means no tip; the setText methods replace or clear it.
     */
    public Control tip = null;// shown by the watcher while the pointer rests on the control
    /**
     * The painter that draws the control's look, such as its background.
     */
    protected BorderDecorator painter = null;
    protected Cursor cursor = Cursor.getDefaultCursor();// cursor
    protected boolean opaque=true;// whether the background is opaque
    protected boolean focusable = false;// whether the control can take the focus
    protected Dimension preferredSize = null;
    /**
     * Cleared to null by destroyResource.
     */
    protected Control[] children = new Control[0];
    protected boolean repaintable = true;

    /**
     * Shared by every control; ControlPanel's constructor checks it against zero.
     */
    public static int enabled = 0;

    /**
     * Read through the static getWatcher rather than an instance getter.
     */
    private ComponentWatcher watcher = null;

    /**
     * Each control gets focus-on-click and hover-tracking mouse handlers and a default
     * ComponentPainter, which subclasses usually replace.
     */
    public Control(){
        addMouseListener(new FocusMouseHandler(this));
        this.addMouseMotionListener(new HoverTrackListener(this));
        this.setPainter(new ComponentPainter(this));

    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyListeners.addPropertyChangeListener (listener);
    }

    public void removePropertyListener(PropertyChangeListener listener) {
        this.propertyListeners.removePropertyChangeListener (listener);
    }

    public void setText(String text) {
        // Defaults the tip text colour to yellow.
        setTextWithColor(text,Color.yellow);
    }

    public void setTextWithColor(
            String text,Color textColor){
        // A null background is passed on to the tip's frame.
        this.setTextWithColors(text,textColor,null);
    }

    public void setTextWithColors(String text,Color textColor,Color backgroundColor){
        // Null or empty text removes any existing tip.
        if(text==null || text.equals("")){
            tip=null;
            return;
        }else{
            // The tip is a ViewHost whose background is the text colour, framed by a FramePanel
            // that holds the backdrop colour.
            ViewHost child=new ViewHost();
            child.setBackground(textColor);
            Decorator frame=new FramePanel(child);
            frame.setBackground(backgroundColor);
            child.setPainter(frame);

            child.getLabel().setTitle(text);

            this.setTip(child);
        }

    }

    public void setTip(Control control){
        // Any control other than one equal to the current tip replaces it, and null clears it.
        if(control==null || tip==null || !tip.equals(control)){
            tip=control;
        }
    }

    public void setPainter(BorderDecorator decorator) {
        this.painter = decorator;
    }

    public BorderDecorator getPainter(){
        return this.painter;
    }

    public void setOpaque(boolean opaque){
        this.opaque=opaque;
    }

    public boolean isOpaque(){
        return opaque;
    }

    public void setBackground(Color color) {
        super.setBackground (color);
        // The tip follows the control's background colour.
        if(tip!=null){
            tip.setBackground(color);
        }
    }

    // paints without clearing the background first
    public void update(Graphics g) {
        this.paint(g);
    }

    // paints the painter's background, the children, then the painter's overlay
    public void paint(Graphics g) {
        if(this.painter != null ) {
            this.painter.paintBackground (g);
        }
        // Container.paint draws the lightweight children between the background and the overlay.
        super.paint(g);
        if(this.painter != null ) {
            this.painter.paintOverlay (g);// paint the overlay
        }
    }

    public void setCursorType(int type) {
        super.setCursor(Cursor.getPredefinedCursor (type));
    }

    // passes the area to repaint up to the enclosing control
    public void propagateRepaint(Rectangle clipRect) {
        Container parent = this.getParent ();
        // At the topmost Control, the rectangle is not passed on any further by this class.
        if(parent!=null && parent instanceof Control) {
            ((Control)parent).propagateRepaint (clipRect);
        }
    }

    protected Object clone() throws CloneNotSupportedException {
        // The shallow copy would share the listener support and the tip, so both are replaced
        // below.
        Control control=(Control)super.clone();
        control.propertyListeners=new PropertyChangeSupport(control);

        if(tip!=null){
            control.tip=(Control)this.tip.clone ();
        }

        // A fresh predefined cursor of the same type keeps the copy from sharing the cursor
        // object.
        control.cursor = Cursor.getPredefinedCursor (this.cursor.getType ());

        return control;
    }

    public Dimension getPreferredSize() {
        // An explicit preferred size wins, then the painter's size, then Container's own size when
        // the painter returns null.
        Dimension dimension=this.painter.getPreferredSize();
        if(this.preferredSize==null){
            dimension=dimension==null?super.getPreferredSize():dimension;
        }else{
            dimension=this.preferredSize;
        }
        return dimension;
    }

    public void setPreferredSize(Dimension preferredSize){
        this.preferredSize = preferredSize;
    }

    public void setFocusAllowed(boolean focusable){
        this.focusable = focusable;
    }

    public boolean isFocusAllowed(){
        return this.focusable;
    }

    public void requestFocus(){
        // Calls are ignored unless setFocusAllowed(true) was called earlier.
        if(this.focusable == true){
            super.requestFocus();
        }
    }

    public void setWatcher(ComponentWatcher watcher){
        this.watcher = watcher;
    }

    public static ComponentWatcher getWatcher(Control component){
        return component.watcher;
    }

    /**
     * AWT routes the shorter repaint overloads through this one, so clearing repaintable silences
     * all of them.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        if(this.repaintable){
            super.repaint(tm, x, y, width, height);
        }
    }

    public void setRepaintable(boolean repaintable){
        this.repaintable = repaintable;
    }
    public boolean isRepaintable(){
        return this.repaintable;
    }

    public void paintNow(){
        // getGraphics returns null when the control is not displayable, and then nothing is
        // painted.
        Graphics g = getGraphics();
        if(g != null){
            try{
                paint(g);
            }catch(Exception e){
                // painting failures are ignored
            }finally {
                // The Graphics is disposed even when painting throws.
                g.dispose ();
            }
        }
    }

    public void destroyResource() {
        try {
            // Children are torn down depth first before they are removed from this container.
            for (int i = 0, size = getComponentCount(); i < size; i++) {
                Component c = getComponent(i);
                if (c instanceof Control) ((Control) c).destroyResource();
            }
            removeAll();
            if (painter != null) {
                painter.destroyResource();
                painter = null;
            }
            if (tip != null) {
                tip.destroyResource();
                tip = null;
            }
            cursor = null;
            children = null;
            // Any exception during teardown is swallowed, so a partly torn-down control gives no
            // error.
            watcher = null;
        }catch (Exception ignored){
        }
    }
}
