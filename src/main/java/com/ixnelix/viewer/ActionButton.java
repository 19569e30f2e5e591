/*
 * A button component that holds a ComponentState model and a FrameBorder renderer, and keeps two
 * alternative linked panels: an idle child set through setContent and an active child built by
 * setActiveLabel. With enabled2 false and a toggle-style renderer, selectChild links one of the
 * two according to the model's active state, then repaints. Listeners live in a synchronized
 * Vector, and fireAction notifies a snapshot copy of it.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.render.FrameBorder;
import com.ixnelix.tw.render.TextView;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ActionButton extends ComponentBase{

	public static final String EMPTY = "";

	public ActionButton() {
		super();
		this.setModel(new ComponentState(this));
		this.setRenderer(new FrameBorder(this));

		
	}
	public void setModel(ComponentState model){
		this.model = model;
	}
	
	public ComponentState getModel(){
		return this.model;
	}
	
	
	public void setContent(ComponentBase panel){
		super.setContent(panel);
		// Keeps the panel as the idle alternative so selectChild can switch back to it after
		// showing the active label.
		this.idleChild = panel;
	}
	
	public void setActiveLabel(String text,Color bgColor,Color textColor){
		// Unless enabled2 is set, null or empty text clears the active child and returns without
		// building a label.
		if(ActionButton.enabled2?text.equals(EMPTY):(text==null||text.equals(EMPTY))){
			this.activeChild = null;
			if(!ActionButton.enabled2)return;
		}
		// The active label is its own ActionButton painted by a TextView in the given colours; it
		// is only stored here, and selectChild links it.
		ActionButton label = new ActionButton();
		label.setBackground(bgColor);
		FrameBorder painter = new TextView(label, false);
		painter.setTextColor(textColor);
		label.setRenderer(painter);
		label.getModel().setLabel(text);
		this.activeChild = label;
	}
	
	public void setDirty(boolean dirty){
		this.dirty = dirty;
	}
	
	public void selectChild(){
		if(!ActionButton.enabled2&&((FrameBorder)this.renderer).getButtonStyle()==FrameBorder.STYLE_TOGGLE){
			if(this.model.isActive()){
				this.linkedPanel = this.activeChild;
			}else{
				this.linkedPanel = this.idleChild;
			}
		}
		this.repaint();
	}
	
	public synchronized void addActionListener(ActionListener listener){
        listeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener){
       listeners.removeElement(listener);
    }

	protected  void fireAction(ActionEvent event){
        Object o = null;
        Vector copy;

        // Iterating a clone means a listener added or removed inside actionPerformed takes effect
        // only from the next event.
        copy=(Vector)listeners.clone();

        for(int i=0;(i==0&&ActionButton.enabled2)||i<copy.size();i++){
           ((ActionListener)copy.elementAt(i)).actionPerformed(event);
        }
    }
	
	public void destroyResource(){
		super.destroyResource();
		// Because the list is nulled below, this check makes a repeated call skip this block.
		if(this.listeners!=null){
			this.listeners.removeAllElements();
			this.listeners = null;
			this.model = null;
		}
	}

	ComponentState model = null;
	protected ComponentBase idleChild = null;
	
	protected ComponentBase activeChild = null;
	
	protected Vector listeners = new Vector();
	protected boolean dirty = true;
	public static boolean enabled2;

}
