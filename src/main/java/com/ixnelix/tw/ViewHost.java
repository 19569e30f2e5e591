/*
 * Clickable control that carries a ButtonState label and can swap between a normal tip and a
 * selected tip. setTip records the normal tip, and setHoverLabel builds the selected one.
 * updateChild picks between them from the label's selection when the Decorator painter is in its
 * toggle state. Action listeners are kept in a synchronized vector and called by fireAction.
 */
package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.FramePanel;
import com.ixnelix.viewer.ImageClickListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ViewHost extends Control {

    public static final String EMPTY_TEXT = "";

    ButtonState label = null;
    /**
     * Whatever setTip last set, so updateChild can restore it.
     */
    protected Control normalTip = null;
    /**
     * Built by setHoverLabel, and shown while the label is selected in toggle state.
     */
    protected Control selectedTip = null;
    protected Vector     listeners = new Vector();

    /**
     * Shared counter that ControlPanel's constructor increments.
     */
    public static int flowCounter;

    protected boolean borderPainted = true;
    protected boolean customPainted = false;

    /**
     * The default painter is a plain Decorator; updateChild casts to Decorator, so replacement
     * painters must be Decorators too.
     */
    public ViewHost() {
        super();
        this.setLabel (new ButtonState(this));
        Decorator borderPainter = new Decorator(this);
        this.setPainter (borderPainter);
        this.addMouseListener (new ImageClickListener(this));
    }

    public void setLabel(ButtonState label) {
        this.label = label;
    }

    public ButtonState getLabel() {
        return this.label;
    }

    public void setTip(Control tip) {
        super.setTip(tip);
        this.normalTip = tip;
    }

    public void setHoverLabel(String title, Color textColor,
                              Color backgroundColor) {
        if(title==null ||title.equals(EMPTY_TEXT)){
            this.selectedTip=null;
            return;
        }else {
            // Built the same way as the tip in Control.setTextWithColors, but stored only as the
            // selected tip.
            ViewHost child = new ViewHost();
            child.setBackground(textColor);
            Decorator frame=new FramePanel(child);
            frame.setBackground(backgroundColor);
            child.setPainter (frame);
            child.getLabel().setTitle (title);

            this.selectedTip=child;
        }
    }

    public void setBorderPainted(boolean borderPainted) {
        this.borderPainted = borderPainted;
    }

    public void setCustomPainted(boolean customPainted) {
        this.customPainted = customPainted;
    }

    public void updateChild() {
        // The tip is swapped only in toggle state, and the control repaints in every state.
        if(((Decorator) this.getPainter ()).getState ()==Decorator.STATE_TOGGLE){
            if(this.label.isSelected ()){
                this.tip=this.selectedTip;
            }else{
                this.tip=this.normalTip;
            }
        }
        this.repaint ();
    }

    public synchronized void addActionListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        listeners.removeElement(listener);
    }
    public void fireAction(ActionEvent event) {
        Vector targets = null;
        // Iterating over a copy lets listeners add or remove listeners during dispatch without
        // disturbing this loop.
        targets = (Vector) listeners.clone ();
        for (int i = 0, size=targets.size (); i < size; i++) {
            ActionListener listener = (ActionListener) targets.elementAt (i);
            listener.actionPerformed (event);
        }
    }
    public void destroyResource() {
        super.destroyResource();
        // Once listeners is null, a second call skips this block.
        if(listeners!=null) {
            listeners.removeAllElements();
            listeners = null;
            label=null;
        }
    }
}
