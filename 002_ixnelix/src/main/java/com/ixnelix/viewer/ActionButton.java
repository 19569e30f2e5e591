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
	public void setModel(ComponentState m){
		this.model = m;
	}
	
	public ComponentState getModel(){
		return this.model;
	}
	
	
	public void setContent(ComponentBase rp){
		super.setContent(rp);
		this.idleChild = rp;
	}
	
	public void setActiveLabel(String text,Color bgColor,Color textColor){
		if(ActionButton.enabled2?text.equals(EMPTY):(text==null||text.equals(EMPTY))){
			this.activeChild = null;
			if(!ActionButton.enabled2)return;
		}
		ActionButton css = new ActionButton();
		css.setBackground(bgColor);
		FrameBorder ctv = new TextView(css, false);
		ctv.setTextColor(textColor);
		css.setRenderer(ctv);
		css.getModel().setLabel(text);
		this.activeChild = css;
	}
	
	public void setDirty(boolean dirty){
		this.dirty = dirty;
	}
	
	public void selectChild(){
		if(!ActionButton.enabled2&&((FrameBorder)this.renderer).getButtonStyle()==32){
			if(this.model.isActive()){
				this.linkedPanel = this.activeChild;
			}else{
				this.linkedPanel = this.idleChild;
			}
		}
		this.repaint();
	}
	
	public synchronized void addActionListener(ActionListener al){
        listeners.addElement(al);
    }

    public synchronized void removeActionListener(ActionListener al){
       listeners.removeElement(al);
    }

	protected  void fireAction(ActionEvent ae){
        Object o = null;
        Vector temp;

        temp=(Vector)listeners.clone();

        for(int cnt=0;(cnt==0&&ActionButton.enabled2)||cnt<temp.size();cnt++){
           ((ActionListener)temp.elementAt(cnt)).actionPerformed(ae);
        }
    }
	
	public void destroyResource(){
		super.destroyResource();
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
